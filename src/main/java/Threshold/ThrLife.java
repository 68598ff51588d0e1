/*
 * Colors mivitos by half-life band and can hide those in bands shorter than a chosen one. The
 * bands are Life entries ordered from longest to shortest, ending in a Null entry. getThreshold
 * gives a mivito's band index, which picks its colors from two lists parallel to the bands, while
 * the selected index sets the cutoff.
 */
package Threshold;

import Mivito.Life;
import Mivito.MivitoParameter;
import Mivito.Mivito;
import Mivito.Selection;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ThrLife extends AbstractThreshold {
	private final Selection<Life> _lifes=new Selection<>(Arrays.asList(
			new Life(1.0E+20F, "year"),
			new Life(1.0E+10F, "year"),
			new Life(1f, "year"),
			new Life(5f, "day"),
			new Life(1f, "min"),
			new Life(1f, "sec"),
			new Life(1f, "ms"),
			new Life(0f),
			Life.newNull()
			));
	/**
	 * There is one more color than there are bands, so the index size() that getThreshold can
	 * return still has a color.
	 */
	private List<Integer> _colorsBG = new LinkedList<>(Arrays.asList(
			color( 50, 50, 50, 200),
			color(100,100,100, 200),
			color( 99,197,222, 200),
			color( 83,181, 82, 200),
			color(254,255, 65, 200),
			color(255,148,114, 200),
			color(155,123,188, 200),
			color(231,140,199, 200),
			color(224,224,224, 200),
			color(190,197,223, 200)
	));
	
	private List<Integer> _colorsFG=new LinkedList<>(Arrays.asList(
			color(255,255,255),
			color(255,255,255),
			color(  0,  0,  0),
			color(  0,  0,  0),
			color(  0,  0,  0),
			color(  0,  0,  0),
			color(  0,  0,  0),
			color(  0,  0,  0),
			color(  0,  0,  0),
			color(  0,  0,  0)
	));
	
	public ThrLife() {
		prev();
	}
	
	@Override
	public String toString() {
		return "Half Life";
	}
	
	@Override
	public void next() {
		_lifes.next();
	}
	
	@Override
	public void prev() {
		_lifes.prev();
	}
	
	@Override
	public void sel(final int sel) {
		_lifes.sel(sel);
	}
	
	@Override
	public int size() {
		return _lifes.size();
	}
	
	@Override
	public void reset() {
		// The last entry is the Null one, shown as "(All)". Every band index is at or below it, so
		// every mivito is colored.
		_lifes.sel(_lifes.size()-1);
	}
	
	@Override
	public String getThresholdString() {
		if(_lifes.get().isNull()) {
			return "Half life (All)";
		}
		return "Half life > " + _lifes.get().getHalfLifeString();
	}
	
	@Override
	public void setParameter(final Mivito mivito, final MivitoParameter parameter) {
		assert(_colorsFG.size()>=_lifes.size());
		assert(_colorsBG.size()>=_lifes.size());
		final int thr = _lifes.getNumber();
		final int nt = getThreshold(mivito);
		// A mivito is colored only if its band is at or above the selected level. For example,
		// selecting index 2 (1 year) colors nuclides longer than 1 year.
		if (nt > thr) {
			parameter.setUncolored();
		} else {
			parameter.setColorFG(_colorsFG.get(nt));
			parameter.setColorBG(_colorsBG.get(nt));
		}
	}
	
	/**
	 * Returns the index of the first, longest threshold the mivito's life exceeds. A mivito with
	 * a null life falls through to the Null entry.
	 */
	private int getThreshold(final Mivito mivito) {
		// Entries are tried in order and the first match wins. For example, a life for which
		// isLonger is false against the first four entries but true against "1 min" gets index 4.
		// That gives background color(254,255,65,200) and black text, and it is uncolored if index
		// 3 is selected.
		for (int i=0;i<_lifes.size();++i) {
			final Life tl = _lifes.get(i);
			if (tl.isNull()) return i;
			else if(!mivito.getLife().isNull() && mivito.getLife().isLonger(tl)) return i;
		}
		// This line is reached only if the list held no Null entry.
		return _lifes.size();
	}
}
