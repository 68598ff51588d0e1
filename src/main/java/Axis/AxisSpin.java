/*
 * Maps a Mivito's spin; an invalid spin is mapped as -10, below the default range of -1 to 10.
 */
package Axis;

import Mivito.Mivito;

public class AxisSpin
		extends
			AbstractAxis {
	@Override
	public String getLabel() {
		return "Spin (h-bar)";
	}

	@Override
	public float map(Mivito n) {
		if (!n.isSpinValid()) {
			return map(-10);
		}
		return map(n.getSpin());
	}

	@Override
	public void clear() {
		setMin(-1);
		setMax(10);
	}
}
