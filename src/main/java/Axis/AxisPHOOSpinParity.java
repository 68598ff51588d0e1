/*
 * Places a Mivito at the signed spin of the SingleParticleOrbit for its Z, found as spin times
 * parity, so a parity of -1 puts it below zero.
 */
package Axis;

import Mivito.Mivito;
import Mivito.SingleParticleOrbit;
import Mivito.SpinParity;

public class AxisPHOOSpinParity extends AbstractAxis {
	@Override
	public String getLabel() {
		return "Proton Highest Occupied Orbit Spin Parity";
	}

	@Override
	public float map(Mivito n) {
		SingleParticleOrbit spo = SingleParticleOrbit.getSingleParticleOrbit(n.getZ());
		if (spo == null) {
			return Float.NaN;
		}
		SpinParity sp = spo.getSpinParity();
		// The result is NaN when there is no orbit, or when its spin or its parity is not valid.
		if (!sp.isSpinValid()) {
			return Float.NaN;
		}
		if (!sp.isParityValid()) {
			return Float.NaN;
		}
		return map(sp.getSpin() * sp.getParity());
	}

	@Override
	public void clear() {
		setMin(-6);
		setMax(7);
	}

	@Override
	public float getBoxSize() {
		return 1.0f / getWidth();
	}
}
