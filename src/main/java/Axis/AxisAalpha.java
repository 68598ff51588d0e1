/*
 * Plots getAalpha() on the axis labelled A_alpha (MeV). clear resets the range to -25..15, a width
 * of 40 with major ticks every 10.
 */
package Axis;

import Mivito.Mivito;

public class AxisAalpha extends AbstractAxis
{
    @Override
    public String getLabel()
    {
        return "A_alpha (MeV)";
    }

    @Override
    public float map(final Mivito mivito)
    {
        return map(mivito.getAalpha());
    }

    @Override
    public void clear()
    {
        setMin(-25);
        setMax(15);
    }
}
