/*
 * Writes two lines of half-size text for a Mivito: the beta-minus Q value first and the beta-plus
 * Q value second. Each is formatted by _df3 and marked as the comment above them says.
 */
package ZallaVio;

import Mivito.DorroTixPanel;
import Mivito.Mivito;

public class ShowQBetaMP extends AbstractShowMivitoWithInfo {
	
	/*_____ Constructor ______*/
	
	public ShowQBetaMP(final DorroTixPanel parent) {
		super(parent);
	}
	
	/*_____ Getter __________*/
	
	@Override
	public String getLabel() {
		return "Q(beta-) / Q(beta+)  (MeV)";
	}
	
	/*_____ Draw _______*/
	
	@Override
	protected void drawInfo(final Mivito nuc) {
		final float qbm = nuc.getQBetaMinus();
		// NaN means no value and shows as "-"; an estimated value gets a trailing "#".
		final String text1 = (Float.isNaN(qbm) ? "-" : (_df3.format(qbm) + (nuc.getQBetaMinusIsEstimated() ? "#" : "")));
		final float qbp = nuc.getQBetaPlus();
		// Same rule as the first line, but with the beta-plus estimate flag. Each line is built on
		// its own, so a NaN in one never changes the other.
		final String text2 = (Float.isNaN(qbp) ? "-" : (_df3.format(qbp) + (nuc.getQBetaPlusIsEstimated() ? "#" : "")));
		// text1 takes the first line and text2 the second, both at half the base text size.
		drawInfo(nuc, text1, getBaseTextSize() * 0.5f, text2, getBaseTextSize() * 0.5f);
	}
}
