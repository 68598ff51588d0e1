/*
 * Writes the mass excess of a Mivito as one line of half-size text, formatted by _df3, with a
 * missing value and an estimate marked as the comment below says.
 */
package ZallaVio;

import Mivito.DorroTixPanel;
import Mivito.Mivito;

public class ShowMassExcess extends AbstractShowMivitoWithInfo {
	
	/*_____ Constructor ______*/
	
	public ShowMassExcess(final DorroTixPanel parent) {
		super(parent);
	}
	
	/*_____ Getter __________*/
	
	@Override
	public String getLabel() {
		return "Mass Excess (MeV)";
	}
	
	/*_____ Draw _______*/
	
	@Override
	protected void drawInfo(final Mivito nuc) {
		final float me = nuc.getMassExcess();
		// NaN means no value and shows as "-"; an estimated value gets a trailing "#".
		final String text = (Float.isNaN(me) ? "-" : (_df3.format(me) + (nuc.isMassEstimated() ? "#" : "")));
		// For example, an estimated value shows as the _df3 text followed by "#", and NaN shows as
		// "-" alone.
		drawInfo(nuc, text, getBaseTextSize() * 0.5f);
	}
}
