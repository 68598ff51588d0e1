/*
 * Maps getSp of a Mivito through the inherited map(float); the default range is -5 to 30.
 */
package Axis;

import Mivito.Mivito;

public class AxisSp extends AbstractAxis {
	@Override
	public String getLabel() {
		return "S_p (MeV)";
	}

	@Override
	public float map(Mivito n) {
		return map(n.getSp());
	}

	@Override
	public void clear() {
		setMin(-5);
		setMax(30);
	}
}
