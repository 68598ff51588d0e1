/*
 * Writes up to two decay modes of a Mivito, each as its name and branching-ratio string, as two
 * lines of half-size text through the two-line drawInfo of AbstractShowMivitoWithInfo.
 */
package ZallaVio;

import Mivito.DecayMode;
import Mivito.DorroTixPanel;
import Mivito.Mivito;

import java.util.List;

public class ShowDecayModes extends AbstractShowMivitoWithInfo {
	
	/*_____ Constructor ______*/
	
	public ShowDecayModes(final DorroTixPanel parent) {
		super(parent);
	}
	
	/*_____ Getter __________*/
	
	@Override
	public String getLabel() {
		return "Decay Modes";
	}
	
	/*_____ Draw _______*/
	
	@Override
	protected void drawInfo(final Mivito nuc) {
		// The first two decay modes, each with its branching ratio.
		final List<DecayMode> modes = nuc.getDecayModes();
		// The size checks keep get from throwing on a short list. With no modes both lines are
		// empty; with one mode only the second is empty. Modes after the second are never shown.
		final String text1 = (modes.size() > 0) ? (modes.get(0).getName() + " " + modes.get(0).getBranchingRatioString()) : "";
		final String text2 = (modes.size() > 1) ? (modes.get(1).getName() + " " + modes.get(1).getBranchingRatioString()) : "";
		drawInfo(nuc, text1, getBaseTextSize() * 0.5f, text2, getBaseTextSize() * 0.5f);
	}
}
