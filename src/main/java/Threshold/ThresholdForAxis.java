package Threshold;

import Axis.Axis;

import Mivito.MivitoParameter;
import Mivito.Mivito;
import Mivito.Selection;

import java.text.DecimalFormat;
import java.util.Arrays;

public class ThresholdForAxis extends AbstractThreshold {
	/*_____ Primary Member ______*/
	
	private final Selection<Float> _selections = new Selection<>(Arrays.asList(Float.NaN,0f,0.1f,0.2f,0.3f,0.4f,0.5f,0.6f,0.7f,0.8f,0.9f,1f));
	
	/*_____ Member ______*/
	
	private final Axis _axis;
	/**
	 * Static, so it is shared by all instances. It prints at most three decimals.
	 */
	private static final DecimalFormat _df3 = new DecimalFormat();
	static {
		_df3.applyPattern("0.###");
	}
	private boolean _signed;
	
	/*_____ Constructor _______*/
	
	public ThresholdForAxis(final Axis axis) {
		_signed = false;
		_axis = axis;
		setMinorThresholds();
	}
	
	public ThresholdForAxis(final Axis axis, final float min, final float max) {
		this(axis);
		_axis.setMin(min);
		_axis.setMax(max);
		// The thresholds are taken again from the minor values of the new range, mapped with it.
		setMinorThresholds();
	}
	
	public ThresholdForAxis(final Axis axis, final float min, final float max, final int ndiv) {
		this(axis, min, max);
		_selections.clear();
		_selections.add(Float.NaN);
		// Thresholds are spaced evenly from 0 to 1, both included. For example, ndiv 4 gives 0,
		// 0.25, 0.5, 0.75 and 1. An ndiv of 0 yields NaN.
		for(int i=0;i<=ndiv;++i) {
			_selections.add((float)i/ndiv);
		}
	}
	
	public ThresholdForAxis(final Axis axis, final float min, final float max, final Float[] values) {
		this(axis, min, max);
		_selections.clear();
		_selections.add(Float.NaN);
		for (Float f : values) {
			// The given values are in axis units and are mapped like the minor values.
			_selections.add(axis.map(f));
		}
	}
	
	/**
	 * Returns this so the call can be chained. In signed mode a mivito must have |z| at or below
	 * the threshold.
	 */
	public ThresholdForAxis setSigned(final boolean signed) {
		_signed = signed;
		return this;
	}
	
	/**
	 * NaN, then one threshold at each minor value of the axis.
	 */
	private void setMinorThresholds() {
		_selections.clear();
		_selections.add(Float.NaN);
		for (Float val : _axis.getMinorValues()) {
			// Thresholds are stored as mapped values, the same form setParameter gets from
			// _axis.map.
			_selections.add(_axis.map(val));
		}
	}
	
	/*_____ Getter _______*/
	
	public Axis getAxis() {
		return _axis;
	}
	
	protected Selection<Float> getSelections() {
		return _selections;
	}
	
	/*_____ Method _______*/
	
	@Override
	public String toString() {
		return _axis.toString();
	}
	
	@Override
	public void next() {
		_selections.next();
	}
	
	@Override
	public void prev() {
		_selections.prev();
	}
	
	@Override
	public void sel(final int sel) {
		_selections.sel(sel);
	}
	
	@Override
	public int size() {
		return _selections.size();
	}
	
	@Override
	public void reset() {
		_selections.sel(0);
	}
	
	@Override
	public String getThresholdString() {
		// Converts the threshold back to axis units for display.
		final float value = _axis.mapInv(_selections.get());
		if (_signed) {
			return _axis.toString() + (Float.isNaN(value) ? " (All)" : (" (abs) <= " + _df3.format(value)));
		}
		else {
			return _axis.toString() + (Float.isNaN(value) ? " (All)" : (" >= " + _df3.format(value)));
		}
	}
	
	@Override
	public void setParameter(final Mivito mivito, final MivitoParameter parameter) {
		final float z = _axis.map(mivito);
		if (_signed) {
			// Comparisons with a NaN threshold are false, so at index 0 every mivito with a
			// defined z is colored.
			if (Float.isNaN(z) || Math.abs(z) > _selections.get()) {
				parameter.setUncolored();
			}
			else {
				parameter.setColorBG(getGraduationBGSigned(z));
				parameter.setColorFG(getGraduationFG(z));
			}
		}
		else {
			// z < NaN is false, so at index 0 every mivito with a defined z is colored.
			if (Float.isNaN(z) || z < _selections.get()) {
				parameter.setUncolored();
			}
			else {
				parameter.setColorBG(getGraduationBG(z));
				parameter.setColorFG(getGraduationFG(z));
			}
		}
	}
}
