/*
 * Plots getAd() on the axis labelled A_d (MeV), and clear resets the range to -30..0.
 */
package Axis;

import Mivito.Mivito;

public class AxisAd extends AbstractAxis
{
    @Override
    public String getLabel()
    {
        return "A_d (MeV)";
    }

    @Override
    public float map(final Mivito mivito)
    {
        return map(mivito.getAd());
    }

    @Override
    public void clear()
    {
        setMin(-30);
        setMax(0);
    }
}
