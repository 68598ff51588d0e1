/*
 * Maps a Mivito's parity; an invalid parity is mapped as -10, outside the default range of -2 to
 * 2.
 */
package Axis;

import Mivito.Mivito;

public class AxisParity extends AbstractAxis {
	@Override
	public String getLabel() {
		return "Parity";
	}

	@Override
	public float map(Mivito n) {
		if (!n.isParityValid()) {
			return map(-10);
		}
		return map(n.getParity());
	}

	@Override
	public void clear() {
		setMin(-2);
		setMax(2);
	}
}
