/*
 * Draws each cell with no extra lines of text by passing empty text and size arrays to drawLines.
 * ShowMivitoWithNZ builds on this view to add margin labels.
 */
package ZallaVio;

import Mivito.DorroTixPanel;
import Mivito.Mivito;

public class ShowMivito extends AbstractShowMivitoWithInfo {
	
	/*_____ Constructor ______*/
	
	public ShowMivito(final DorroTixPanel parent) {
		super(parent);
	}
	
	/*_____ Getter __________*/
	
	@Override
	public String getLabel() {
		return "Mivito";
	}
	
	/*_____ Draw _______*/
	
	@Override
	protected void drawInfo(final Mivito nuc) {
		// The label alone.
		drawLines(nuc, new String[0], new float[0]);
	}
}
