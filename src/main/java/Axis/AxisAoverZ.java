/*
 * Plots the ratio getA()/getZ() over a default range of 1..4.
 */
package Axis;

import Mivito.Mivito;

public class AxisAoverZ extends AbstractAxis
{
    @Override
    public String getLabel()
    {
        return "A/Z";
    }

    @Override
    public float map(final Mivito mivito)
    {
        // The cast makes this a float division, so A=7 and Z=3 give 2.333 rather than 2.
        return map((float)mivito.getA()/mivito.getZ());
    }

    @Override
    public void clear()
    {
        setMin(1);
        setMax(4);
    }
}
