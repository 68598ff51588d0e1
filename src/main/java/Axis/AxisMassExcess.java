/*
 * Plots getMassExcess() on the axis labelled Mass Excess (MeV), and clear resets the range to
 * -100..200.
 */
package Axis;

import Mivito.Mivito;

public class AxisMassExcess extends AbstractAxis
{
    @Override
    public String getLabel()
    {
        return "Mass Excess (MeV)";
    }

    @Override
    public float map(final Mivito mivito)
    {
        return map(mivito.getMassExcess());
    }

    @Override
    public void clear()
    {
        setMin(-100);
        setMax(200);
    }
}
