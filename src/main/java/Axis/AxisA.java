/*
 * Plots each mivito's getA() value on the axis labelled A. clear resets the range to 0..300, and
 * the box size is 1/width (1/300 at that range).
 */
package Axis;

import Mivito.Mivito;

public class AxisA extends AbstractAxis
{
    @Override
    public String getLabel()
    {
        return "A";
    }

    @Override
    public float map(final Mivito mivito)
    {
        return map(mivito.getA());
    }

    @Override
    public void clear()
    {
        setMin(0);
        setMax(300);
    }

    @Override
    public float getBoxSize()
    {
        return 1f/getWidth();
    }
}
