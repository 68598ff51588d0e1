/*
 * Keeps the per-cell drawing of ShowMivito and adds neutron numbers and element names along the
 * edge of the shown cells, once a frame in drawByShown. It first scans the shown list to keep, for
 * each N, the cell drawn lowest and, for each Z, the cell drawn leftmost. It then writes one label
 * beside each kept cell.
 */
package ZallaVio;

import Mivito.DorroTixPanel;
import Mivito.Element;
import Mivito.Mivito;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import processing.core.PConstants;

public class ShowMivitoWithNZ extends ShowMivito {
	
	/*_____ Constructor ______*/
	
	public ShowMivitoWithNZ(final DorroTixPanel parent) {
		super(parent);
	}
	
	/*_____ Getter __________*/
	
	@Override
	public String getLabel() {
		return "Mivito with N, Z";
	}
	
	/*_____ Draw _______*/
	
	/**
	 * As on a printed chart: the neutron number under the lowest shown cell of each column, and
	 * the element name left of the leftmost shown cell of each row.
	 */
	@Override
	public void drawByShown(final List<Mivito> shown) {
		final float size = getBaseTextSize();
		// Below MIN_TEXT_SIZE nothing is written, so small cells get no margin labels at all.
		if (size < MIN_TEXT_SIZE) return;
		// The TreeMaps hold one cell per N and one per Z, so no column or row is labelled twice,
		// and labels are written in ascending key order.
		final Map<Integer, Mivito> lowest = new TreeMap<>();
		final Map<Integer, Mivito> leftmost = new TreeMap<>();
		for (final Mivito nuc : shown) {
			final Mivito low = lowest.get(nuc.getN());
			// The cell with the greatest chart y is kept as the lowest. On equal y the cell seen
			// first stays.
			if (low == null || _parent.getYOnChart(low) < _parent.getYOnChart(nuc)) {
				lowest.put(nuc.getN(), nuc);
			}
			final Mivito left = leftmost.get(nuc.getZ());
			// Leftmost means the smallest chart x. On a tie the first cell seen stays.
			if (left == null || _parent.getXOnChart(nuc) < _parent.getXOnChart(left)) {
				leftmost.put(nuc.getZ(), nuc);
			}
		}
		final float boxSize = _parent.getBoxSize();
		_parent.textFont(_parent.getTextFont());
		_parent.textSize(size);
		_parent.fill(0);
		_parent.textAlign(PConstants.CENTER, PConstants.TOP);
		for (final Mivito nuc : lowest.values()) {
			// Centred on the cell's x and hung from its bottom edge, half a box below the centre.
			_parent.text(Integer.toString(nuc.getN()), _parent.getXOnChart(nuc), _parent.getYOnChart(nuc) + boxSize / 2);
		}
		_parent.textAlign(PConstants.RIGHT, PConstants.CENTER);
		for (final Mivito nuc : leftmost.values()) {
			// Right-aligned 0.6 of a box left of the centre, which leaves a tenth of a box between
			// the name and the cell's left edge.
			_parent.text(Element.getElementName(nuc.getZ()), _parent.getXOnChart(nuc) - boxSize * 0.6f, _parent.getYOnChart(nuc));
		}
	}
}
