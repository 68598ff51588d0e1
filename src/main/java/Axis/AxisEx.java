/*
 * Plots getEx() on the axis labelled Excitation Energy (MeV). Its default range of 0..8 gives
 * major ticks at 0, 2, 4 and 6.
 */
package Axis;

import Mivito.Mivito;

public class AxisEx extends AbstractAxis
{
    @Override
    public String getLabel()
    {
        return "Excitation Energy (MeV)";
    }

    @Override
    public float map(final Mivito mivito)
    {
        return map(mivito.getEx());
    }

    @Override
    public void clear()
    {
        setMin(0);
        setMax(8);
    }
}
