/*
 * Plots log10 of getLife().getHalfLifeInSec() over a default range of -20..20, so a half-life of
 * 1000 s lands at 3.
 */
package Axis;

import Mivito.Mivito;

public class AxisHalfLife extends AbstractAxis
{
    @Override
    public String getLabel()
    {
        return "log Half Life (log sec) ";
    }

    @Override
    public float map(final Mivito mivito)
    {
        return map((float)Math.log10(mivito.getLife().getHalfLifeInSec()));
    }

    @Override
    public void clear()
    {
        setMin(-20);
        setMax(20);
    }
}
