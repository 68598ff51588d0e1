/*
 * Plots getA2p() on the axis labelled A_2p (MeV). clear resets the range to -50..5, which gives
 * major ticks every 10.
 */
package Axis;

import Mivito.Mivito;

public class AxisA2p extends AbstractAxis
{
    @Override
    public String getLabel()
    {
        return "A_2p (MeV)";
    }

    @Override
    public float map(final Mivito mivito)
    {
        return map(mivito.getA2p());
    }

    @Override
    public void clear()
    {
        setMin(-50);
        setMax(5);
    }
}
