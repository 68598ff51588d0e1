/*
 * Plots getA2n() on the axis labelled A_2n (MeV). clear resets the range to -40..5, which gives
 * major ticks every 10.
 */
package Axis;

import Mivito.Mivito;

public class AxisA2n extends AbstractAxis
{
    @Override
    public String getLabel()
    {
        return "A_2n (MeV)";
    }

    @Override
    public float map(final Mivito mivito)
    {
        return map(mivito.getA2n());
    }

    @Override
    public void clear()
    {
        setMin(-40);
        setMax(5);
    }
}
