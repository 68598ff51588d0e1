/*
 * Counts a Mivito's states whose parity is valid and equals +1, and passes that count through the
 * inherited map(float); clear sets the default range from -10 to 300.
 */
package Axis;

import Mivito.EnergyLevels;
import Mivito.Mivito;
import Mivito.SpinParity;
import Mivito.State;

import java.util.List;

public class AxisNumPosParityStates
		extends
			AbstractAxis {
	public AxisNumPosParityStates() {
	}

	@Override
	public String getLabel() {
		return "Number of Known Positive Parity States";
	}

	@Override
	public float map(Mivito n) {
		EnergyLevels elvls = n.getEnergyLevels();
		// With no EnergyLevels the raw 0.0f is returned, not map(0).
		if (elvls == null) {
			return 0.0f;
		}
		List<State> states = elvls.getStates();
		int num = 0;
		for (State s : states) {
			SpinParity j = s.getSpinParity();
			if (j.isParityValid() && j.getParity() == 1) {
				num++;
			}
		}

		return map(num);
	}

	@Override
	public void clear() {
		setMin(-10);
		setMax(300);
	}
}
