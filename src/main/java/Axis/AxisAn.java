/*
 * Plots getAn() on the axis labelled A_n (MeV), and clear resets the range to -25..5.
 */
package Axis;

import Mivito.Mivito;

public class AxisAn extends AbstractAxis
{
    @Override
    public String getLabel()
    {
        return "A_n (MeV)";
    }

    @Override
    public float map(final Mivito mivito)
    {
        return map(mivito.getAn());
    }

    @Override
    public void clear()
    {
        setMin(-25);
        setMax(5);
    }
}
