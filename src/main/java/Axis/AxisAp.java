/*
 * Plots getAp() on the axis labelled A_p (MeV). clear resets the range to -35..5, with major ticks
 * every 10.
 */
package Axis;

import Mivito.Mivito;

public class AxisAp extends AbstractAxis
{
    @Override
    public String getLabel()
    {
        return "A_p (MeV)";
    }

    @Override
    public float map(final Mivito mivito)
    {
        return map(mivito.getAp());
    }

    @Override
    public void clear()
    {
        setMin(-35);
        setMax(5);
    }
}
