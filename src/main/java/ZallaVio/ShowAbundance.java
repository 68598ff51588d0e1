/*
 * Shows each cell's natural abundance as a percentage, formatted by _df3, through the shared
 * one-line drawInfo of AbstractShowMivitoWithInfo.
 */
package ZallaVio;

import Mivito.DorroTixPanel;
import Mivito.Mivito;

public class ShowAbundance extends AbstractShowMivitoWithInfo {
	
	/*_____ Constructor ______*/
	
	public ShowAbundance(final DorroTixPanel parent) {
		super(parent);
	}
	
	/*_____ Getter __________*/
	
	@Override
	public String getLabel() {
		return "Natural Abundance (%)";
	}
	
	/*_____ Draw _______*/
	
	@Override
	protected void drawInfo(final Mivito nuc) {
		// Scaled by 100 as AxisAbundance does; a mivito not found in nature shows "-".
		final float abundance = nuc.getAbundance() * 100f;
		// The text is half the base text size; for example, getAbundance() of 0.989 gives 98.9
		// before _df3 formats it.
		drawInfo(nuc, (abundance > 0 ? _df3.format(abundance) : "-"), getBaseTextSize() * 0.5f);
	}
}
