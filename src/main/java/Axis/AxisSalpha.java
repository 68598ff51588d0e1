/*
 * Maps getSalpha of a Mivito through the inherited map(float); the default range is -20 to 20.
 */
package Axis;

import Mivito.Mivito;

public class AxisSalpha extends AbstractAxis {
	@Override
	public String getLabel() {
		return "S_\u03B1 (MeV)";
	}

	@Override
	public float map(Mivito n) {
		return map(n.getSalpha());
	}

	@Override
	public void clear() {
		setMin(-20);
		setMax(20);
	}
}
