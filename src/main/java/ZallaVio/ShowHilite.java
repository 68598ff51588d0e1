/*
 * Outlines in red each cell whose panel parameter is hilited, and leaves every other cell
 * untouched.
 */
package ZallaVio;

import Mivito.DorroTixPanel;
import Mivito.Mivito;

public class ShowHilite extends ZallaVio {
	
	/*_____ Constructor ______*/
	
	public ShowHilite(final DorroTixPanel parent) {
		super(parent);
	}
	
	/*_____ Getter __________*/
	
	@Override
	public String getLabel() {
		return "Selections";
	}
	
	/*_____ Draw _______*/
	
	/**
	 * Borders a selected (hilited) cell in red.
	 */
	@Override
	public void draw(final Mivito nuc) {
		// Cells that are not hilited return before any style call, so for them this view leaves
		// the panel's stroke and fill as they were.
		if (!_parent.getParameter(nuc).isHilited()) return;
		final float boxSize = _parent.getBoxSize();
		_parent.noFill();
		_parent.stroke(255, 0, 0);
		// The line is a tenth of the cell wide, but never under one pixel: a 40-pixel cell gets 4,
		// a 5-pixel cell gets 1.
		_parent.strokeWeight(Math.max(1, boxSize / 10));
		_parent.rect(-boxSize / 2, -boxSize / 2, boxSize, boxSize);
	}
}
