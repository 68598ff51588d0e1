/*
 * Maps (N - Z) / A of a Mivito using float division, so N 8, Z 6 and A 14 give about 0.143; a null
 * Mivito gives NaN.
 */
package Axis;

import Mivito.Mivito;

public class AxisTest extends AbstractAxis {
	@Override
	public String getLabel() {
		return "(N-Z)/A (MeV)";
	}

	@Override
	public float map(Mivito n) {
		if (n == null) {
			return Float.NaN;
		}
		return map((float) (n.getN() - n.getZ()) / n.getA());
	}

	@Override
	public void clear() {
		setMin(-0.5f);
		setMax(1);
	}
}
