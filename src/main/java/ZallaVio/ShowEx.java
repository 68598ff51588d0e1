/*
 * Writes the excitation energy of a Mivito as one line of half-size text, formatted by _df3.
 */
package ZallaVio;

import Mivito.DorroTixPanel;
import Mivito.Mivito;

public class ShowEx extends AbstractShowMivitoWithInfo {
	
	/*_____ Constructor ______*/
	
	public ShowEx(final DorroTixPanel parent) {
		super(parent);
	}
	
	/*_____ Getter __________*/
	
	@Override
	public String getLabel() {
		return "E_x  (MeV)";
	}
	
	/*_____ Draw _______*/
	
	@Override
	protected void drawInfo(final Mivito nuc) {
		// The excitation energy above the ground state, 0 for the ground state itself.
		final float ex = nuc.getEx();
		// A NaN energy, meaning there is no value, shows as "-" instead of a formatted number.
		drawInfo(nuc, (Float.isNaN(ex) ? "-" : _df3.format(ex)), getBaseTextSize() * 0.5f);
	}
}
