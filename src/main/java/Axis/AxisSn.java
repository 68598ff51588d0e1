/*
 * Maps getSn of a Mivito through the inherited map(float); the default range is -5 to 25.
 */
package Axis;

import Mivito.Mivito;

public class AxisSn extends AbstractAxis {
	@Override
	public String getLabel() {
		return "S_n (MeV)";
	}

	@Override
	public float map(Mivito n) {
		return map(n.getSn());
	}

	@Override
	public void clear() {
		setMin(-5);
		setMax(25);
	}
}
