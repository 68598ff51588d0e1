/*
 * Maps getS2p of a Mivito through the inherited map(float); the default range is -5 to 40.
 */
package Axis;

import Mivito.Mivito;

public class AxisS2p extends AbstractAxis {
	@Override
	public String getLabel() {
		return "S_2p (MeV)";
	}

	@Override
	public float map(Mivito n) {
		return map(n.getS2p());
	}

	@Override
	public void clear() {
		setMin(-5);
		setMax(40);
	}
}
