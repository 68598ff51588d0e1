/*
 * Writes the half-life string that the Mivito's life object formats, as one line of half the base
 * text size, through the shared drawInfo of AbstractShowMivitoWithInfo.
 */
package ZallaVio;

import Mivito.DorroTixPanel;
import Mivito.Mivito;

public class ShowHalfLife extends AbstractShowMivitoWithInfo {
	
	/*_____ Constructor ______*/
	
	public ShowHalfLife(final DorroTixPanel parent) {
		super(parent);
	}
	
	/*_____ Getter __________*/
	
	@Override
	public String getLabel() {
		return "Half Life";
	}
	
	/*_____ Draw _______*/
	
	@Override
	protected void drawInfo(final Mivito nuc) {
		drawInfo(nuc, nuc.getLife().getHalfLifeString(), getBaseTextSize() * 0.5f);
	}
}
