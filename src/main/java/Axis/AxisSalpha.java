package Axis;

import Mivito.Mivito_2;

public class AxisSalpha extends AbstractAxis {
	@Override
	public String getLabel() {
		return "S_\u03B1 (MeV)";
	}

	@Override
	public float map(Mivito_2 n) {
		return map(n.getSalpha());
	}

	@Override
	public void clear() {
		// Default window is -20 to 20 MeV, covering both signs of the value.
		setMin(-20);
		setMax(20);
	}
}
