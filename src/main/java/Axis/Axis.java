/*
 * Declares a chart axis: a min/max window that can be cleared, set, shifted, scaled, and pushed
 * and popped. It converts plain values and mivitos through map and mapInv, and supplies box size,
 * major and minor tick values, and value labels.
 */
package Axis;

import Mivito.Mivito;

import java.util.List;

/**
 * Each axis maps a mivito to a float. The implementations here use NaN for values that cannot be
 * worked out.
 */
public interface Axis {

	/**
	 * Every implementation here resets min and max to its own default window.
	 */
	public void clear();

	public String getLabel();

	public void setMin(float min);

	public void setMax(float max);

	public float getMin();

	public float getMax();

	public float getWidth();

	public void shift(float diff);

	public void scale(float offset, float factor);

	public float map(float v);

	public float map(Mivito n);

	public float mapInv(float v);

	/**
	 * This is the size of the boxes to draw in the chart.
	 */
	public float getBoxSize();

	public void pushRange();

	public void popRange();

	public String getValueString(float v);

	public List<Float> getMajorValues();

	public List<Float> getMinorValues();
}
