/*
 * Plots getN() minus getZ() over a default range of -10..70, with box size 1/width. That range
 * gives major ticks at 0, 20, 40 and 60.
 */
package Axis;

import Mivito.Mivito;

public class AxisNMinusZ extends AbstractAxis
{
    @Override
    public String getLabel()
    {
        return "N-Z";
    }

    @Override
    public float map(final Mivito mivito)
    {
        return map(mivito.getN() - mivito.getZ());
    }

    @Override
    public void clear()
    {
        setMin(-10);
        setMax(70);
    }

    @Override
    public float getBoxSize()
    {
        return 1f/getWidth();
    }
}
