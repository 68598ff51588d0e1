/*
 * Plots each mivito's getN() value on the axis labelled N. The default range is 0..180, and the
 * box size is 1/width (1/180 at that range).
 */
package Axis;

import Mivito.Mivito;

public class AxisN extends AbstractAxis
{
    @Override
    public String getLabel()
    {
        return "N";
    }

    @Override
    public float map(final Mivito mivito)
    {
        return map(mivito.getN());
    }

    @Override
    public void clear()
    {
        setMin(0);
        setMax(180);
    }

    @Override
    public float getBoxSize()
    {
        return 1f/getWidth();
    }
}
