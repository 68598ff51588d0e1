/*
 * Plots getAbundance() times 100, so 0.25 lands at 25. The default range is -10..110, which gives
 * major ticks at 0, 50 and 100.
 */
package Axis;

import Mivito.Mivito;

public class AxisAbundance extends AbstractAxis
{
    @Override
    public String getLabel()
    {
        return "Natural Abundance (%)";
    }

    @Override
    public float map(final Mivito mivito)
    {
        return map(mivito.getAbundance()*100f);
    }

    @Override
    public void clear()
    {
        setMin(-10);
        setMax(110);
    }
}
