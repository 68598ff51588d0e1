/*
 * Draws dark blue lines on the edges of cells whose N or Z is a magic number, as
 * SingleParticleOrbit.isMagicNumber decides. A cell where both are magic gets all four edges.
 */
package ZallaVio;

import Mivito.DorroTixPanel;
import Mivito.Mivito;
import Mivito.SingleParticleOrbit;

public class ShowMagic extends ZallaVio {
	
	/*_____ Constructor ______*/
	
	public ShowMagic(final DorroTixPanel parent) {
		super(parent);
	}
	
	/*_____ Getter __________*/
	
	@Override
	public String getLabel() {
		return "Magic Numbers";
	}
	
	/*_____ Draw _______*/
	
	/**
	 * A magic N marks the left and right edges of the cell and a magic Z its top and bottom edges,
	 * so that the cells of a magic column or row are framed together.
	 */
	@Override
	public void draw(final Mivito nuc) {
		final float h = _parent.getBoxSize() / 2;
		_parent.stroke(0, 0, 160);
		// h is half the cell, so the width is a tenth of the cell and at least one pixel: a
		// 30-pixel cell gives h 15 and a width of 3. The stroke is set even when no line follows.
		_parent.strokeWeight(Math.max(1, h / 5));
		if (SingleParticleOrbit.isMagicNumber(nuc.getN())) {
			_parent.line(-h, -h, -h, h);
			_parent.line(h, -h, h, h);
		}
		if (SingleParticleOrbit.isMagicNumber(nuc.getZ())) {
			_parent.line(-h, -h, h, -h);
			_parent.line(-h, h, h, h);
		}
	}
}
