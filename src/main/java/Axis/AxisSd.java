package Axis;

import Mivito.Mivito;

public class AxisSd extends AbstractAxis {
	@Override
	public String getLabel() {
		return "S_d (MeV)";
	}

	@Override
	public float map(Mivito n) {
		// Minus the Q value of splitting into getMivitoByDiff(-1, -1) and HYDROGEN2.
		return map(-n.getQValue(new Mivito[] { n.getMivitoByDiff(-1, -1), Mivito.HYDROGEN2 }));
	}

	@Override
	public void clear() {
		setMin(-10);
		setMax(30);
	}
}
