/*
 * Maps getQBetaPlus of a Mivito through the inherited map(float); the default range is -30 to 30.
 */
package Axis;

import Mivito.Mivito;

public class AxisQBetaPlus extends AbstractAxis {
	@Override
	public String getLabel() {
		return "Q(\u03B2+) (MeV)";
	}

	@Override
	public float map(Mivito n) {
		return map(n.getQBetaPlus());
	}

	@Override
	public void clear() {
		setMin(-30);
		setMax(30);
	}
}
