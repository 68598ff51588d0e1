/*
 * Maps a Mivito's Z directly; the box size is the reciprocal of the axis width, and the default
 * range is 0 to 120.
 */
package Axis;

import Mivito.Mivito;

public class AxisZ extends AbstractAxis {

	@Override
	public String getLabel() {
		return "Z";
	}

	@Override
	public float map(Mivito n) {
		return map(n.getZ());
	}

	@Override
	public float getBoxSize() {
		return 1.0f / getWidth();
	}

	@Override
	public void clear() {
		setMin(0);
		setMax(120);
	}

}
