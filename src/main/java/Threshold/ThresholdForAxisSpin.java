/*
 * Colors only mivitos whose mapped axis value matches the selected threshold, rather than reaching
 * it, reusing the selections and graduation colors of ThresholdForAxis.
 */
package Threshold;

import Axis.Axis;

import Mivito.MivitoParameter;
import Mivito.Mivito;

public class ThresholdForAxisSpin extends ThresholdForAxis{
	
	/*_____ Constructor _______*/
	
	public ThresholdForAxisSpin(final Axis axis) {
		super(axis);
	}
	
	public ThresholdForAxisSpin(final Axis axis, final float min, final float max) {
		super(axis, min, max);
	}
	
	public ThresholdForAxisSpin(final Axis axis, final float min, final float max, final int ndiv) {
		super(axis, min, max, ndiv);
	}
	
	/*_____ Method _______*/
	
	@Override
	public String getThresholdString() {
		final float fval = getAxis().mapInv(getSelections().get());
		if (Float.isNaN(fval)) {
			return getAxis().toString() + ": All";
		} else {
			return getAxis().toString() + "=" + getAxis().getValueString(fval);
		}
	}
	
	@Override
	public void setParameter(final Mivito mivito, final MivitoParameter parameter) {
		final float z = getAxis().map(mivito);
		// A match means the difference times 1000 rounds to 0. With selection 0.5, z 0.5004 gives
		// 0.4 and matches, while z 0.5006 gives 0.6 and does not. A NaN z also rounds to 0 and
		// gets the white NaN background.
		if (Float.isNaN(getSelections().get()) || Math.round((z - getSelections().get())*1000)==0) {
			parameter.setColorBG(getGraduationBG(z));
			parameter.setColorFG(getGraduationFG(z));
		} else {
			parameter.setUncolored();
		}
	}
}
