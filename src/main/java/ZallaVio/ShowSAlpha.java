/*
 * Writes the S_alpha value of a Mivito, in MeV as its label says, as one line of half-size text
 * formatted by _df3, with a missing value and an estimate marked as the comment below says.
 */
package ZallaVio;

import Mivito.DorroTixPanel;
import Mivito.Mivito;

public class ShowSAlpha extends AbstractShowMivitoWithInfo {
	
	/*_____ Constructor ______*/
	
	public ShowSAlpha(final DorroTixPanel parent) {
		super(parent);
	}
	
	/*_____ Getter __________*/
	
	@Override
	public String getLabel() {
		return "S_alpha  (MeV)";
	}
	
	/*_____ Draw _______*/
	
	@Override
	protected void drawInfo(final Mivito nuc) {
		final float sa = nuc.getSalpha();
		// NaN means no value and shows as "-"; an estimated value gets a trailing "#".
		final String text = (Float.isNaN(sa) ? "-" : (_df3.format(sa) + (nuc.getSalphaIsEstimated() ? "#" : "")));
		// For example, an estimated value shows as the _df3 text plus "#", while NaN shows as "-".
		drawInfo(nuc, text, getBaseTextSize() * 0.5f);
	}
}
