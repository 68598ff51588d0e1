/*
 * Shows each mivito's Sn and Sp values as two texts, each at half the base text size, through the
 * inherited drawInfo. A NaN value shows "-" and an estimated value gets a "#" suffix.
 */
package ZallaVio;

import Mivito.DorroTixPanel;
import Mivito.Mivito;

public class ShowSnSp extends AbstractShowMivitoWithInfo {
	
	/*_____ Constructor ______*/
	
	public ShowSnSp(final DorroTixPanel parent) {
		super(parent);
	}
	
	/*_____ Getter __________*/
	
	@Override
	public String getLabel() {
		return "S_n / S_p  (MeV)";
	}
	
	/*_____ Draw _______*/
	
	@Override
	protected void drawInfo(final Mivito nuc) {
		final float sn = nuc.getSn();
		final String text1 = (Float.isNaN(sn) ? "-" : (_df3.format(sn) + (nuc.getSnIsEstimated() ? "#" : "")));
		final float sp = nuc.getSp();
		// Sp has its own estimate flag, separate from Sn.
		final String text2 = (Float.isNaN(sp) ? "-" : (_df3.format(sp) + (nuc.getSpIsEstimated() ? "#" : "")));
		drawInfo(nuc, text1, getBaseTextSize() * 0.5f, text2, getBaseTextSize() * 0.5f);
	}
}
