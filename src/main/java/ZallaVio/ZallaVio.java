/*
 * Base of the cell views. It holds the panel that every view draws on, makes the label serve as
 * both menu text and toString, and gives drawByShown an empty default, so only views that draw
 * something once a frame override it.
 */
package ZallaVio;

import Mivito.DorroTixPanel;
import Mivito.Mivito;

import java.util.List;

/**
 * One way of drawing the cells of the chart. The panel moves its origin to the centre of a cell
 * before draw is called, and the cell is getBoxSize() of the panel wide.
 */
public abstract class ZallaVio {
	
	/*_____ Member ______*/
	
	protected final DorroTixPanel _parent;
	
	/*_____ Constructor ______*/
	
	public ZallaVio(final DorroTixPanel parent) {
		// The panel is kept for the view's whole life. Subclasses draw through it and read the
		// cell size and cell parameters from it.
		_parent = parent;
	}
	
	/*_____ Getter __________*/
	
	public abstract String getLabel();
	
	/**
	 * The menus list the label.
	 */
	@Override
	public String toString() {
		return getLabel();
	}
	
	/*_____ Draw _______*/
	
	public abstract void draw(final Mivito nuc);
	
	/**
	 * Called once a frame, after the cells were drawn, with the nuclides drawn in it. Most views
	 * draw nothing here.
	 */
	public void drawByShown(final List<Mivito> shown) {
	}
}
