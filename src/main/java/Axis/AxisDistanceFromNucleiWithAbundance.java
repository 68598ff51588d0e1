/*
 * Plots getDistanceFromMivitoWithAbundance() directly, with no conversion. The default range is
 * -30..30, which centres zero on the axis.
 */
package Axis;

import Mivito.Mivito;

public class AxisDistanceFromNucleiWithAbundance extends AbstractAxis
{
    @Override
    public String getLabel()
    {
        return "Distance from Nuclei With Abundance";
    }

    @Override
    public float map(final Mivito mivito)
    {
        return map(mivito.getDistanceFromMivitoWithAbundance());
    }

    @Override
    public void clear()
    {
        setMin(-30);
        setMax(30);
    }
}
