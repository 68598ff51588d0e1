/*
 * Places a Mivito by the orbit number of the SingleParticleOrbit found for its Z, and labels each
 * whole-number tick with the name of the orbit that has that number.
 */
package Axis;

import Mivito.Mivito;
import Mivito.SingleParticleOrbit;

import java.util.LinkedList;
import java.util.List;

public class AxisPHOONumber extends AbstractAxis {
	@Override
	public String getLabel() {
		return "Proton Highest Occupied Orbit Number";
	}

	@Override
	public float map(Mivito n) {
		SingleParticleOrbit spo = SingleParticleOrbit.getSingleParticleOrbit(n.getZ());
		// When no orbit is found for this Z, the result is NaN instead of a mapped value.
		if (spo == null) {
			return Float.NaN;
		}
		return map(spo.getOrbitNumber());
	}

	@Override
	public float getBoxSize() {
		return 1.0f / getWidth();
	}

	@Override
	public void clear() {
		setMin(0);
		setMax(30);
	}

	@Override
	public List<Float> getMajorValues() {
		List<Float> marks = new LinkedList<Float>();
		// Bounds are rounded inward, so a min of 0.5 and a max of 3.2 give ticks 1, 2 and 3.
		for (int i = (int) Math.ceil(getMin()); i <= (int) Math.floor(getMax()); i++) {
			marks.add((float) i);
		}
		return marks;
	}

	@Override
	public List<Float> getMinorValues() {
		return getMajorValues();
	}

	@Override
	public String getValueString(float v) {
		SingleParticleOrbit spo = SingleParticleOrbit.getSingleParticleOrbitForNumber(Math.round(v));
		if (spo == null) {
			return "";
		}
		return spo.getName();
	}
}
