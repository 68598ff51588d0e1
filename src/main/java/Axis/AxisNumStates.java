/*
 * Maps how many states a Mivito lists, with no parity filter, through the inherited map(float);
 * the default range is -10 to 600.
 */
package Axis;

import Mivito.EnergyLevels;
import Mivito.Mivito;
import Mivito.State;

import java.util.List;

public class AxisNumStates
		extends
			AbstractAxis {
	public AxisNumStates() {
	}

	@Override
	public String getLabel() {
		return "Number of Known States";
	}

	@Override
	public float map(Mivito n) {
		EnergyLevels elvls = n.getEnergyLevels();
		// With no EnergyLevels the raw 0.0f is returned, not map(0).
		if (elvls == null) {
			return 0.0f;
		}
		List<State> states = elvls.getStates();
		return map(states.size());
	}

	@Override
	public void clear() {
		setMin(-10);
		setMax(600);
	}
}
