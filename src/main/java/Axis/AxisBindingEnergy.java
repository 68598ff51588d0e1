/*
 * Plots getBindingEnergy() divided by getA() over a default range of 0..10; for example, 120 with
 * A=15 gives 8.
 */
package Axis;

import Mivito.Mivito;

public class AxisBindingEnergy extends AbstractAxis
{
    @Override
    public String getLabel()
    {
        return "Binding Energy (MeV/A)";
    }

    @Override
    public float map(final Mivito mivito)
    {
        final float be = mivito.getBindingEnergy();
        return map(be/mivito.getA());
    }

    @Override
    public void clear()
    {
        setMin(0);
        setMax(10);
    }
}
