/*
 * Shows each mivito's spin-parity string as a single text at 0.8 of the base text size, through
 * the inherited single-text drawInfo.
 */
package ZallaVio;

import Mivito.DorroTixPanel;
import Mivito.Mivito;

public class ShowSpinParity extends AbstractShowMivitoWithInfo {
	
	/*_____ Constructor ______*/
	
	public ShowSpinParity(final DorroTixPanel parent) {
		super(parent);
	}
	
	/*_____ Getter __________*/
	
	@Override
	public String getLabel() {
		return "Spin Parity";
	}
	
	/*_____ Draw _______*/
	
	@Override
	protected void drawInfo(final Mivito nuc) {
		drawInfo(nuc, nuc.getSpinParityString(), getBaseTextSize() * 0.8f);
	}
}
