/*
 * Shows each mivito's Sp and S2p values as two texts, each at half the base text size, through the
 * inherited drawInfo. A NaN value shows "-" and an estimated value gets a "#" suffix.
 */
package ZallaVio;

import Mivito.DorroTixPanel;
import Mivito.Mivito;

public class ShowSpS2p extends AbstractShowMivitoWithInfo {
	
	/*_____ Constructor ______*/
	
	public ShowSpS2p(final DorroTixPanel parent) {
		super(parent);
	}
	
	/*_____ Getter __________*/
	
	@Override
	public String getLabel() {
		return "S_p / S_2p  (MeV)";
	}
	
	/*_____ Draw _______*/
	
	@Override
	protected void drawInfo(final Mivito nuc) {
		final float sp = nuc.getSp();
		final String text1 = (Float.isNaN(sp) ? "-" : (_df3.format(sp) + (nuc.getSpIsEstimated() ? "#" : "")));
		final float s2p = nuc.getS2p();
		// S2p is checked for NaN on its own, so one value can be "-" while the other is shown.
		final String text2 = (Float.isNaN(s2p) ? "-" : (_df3.format(s2p) + (nuc.getS2pIsEstimated() ? "#" : "")));
		drawInfo(nuc, text1, getBaseTextSize() * 0.5f, text2, getBaseTextSize() * 0.5f);
	}
}
