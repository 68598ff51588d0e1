/*
 * Plots the spin times the parity of the SingleParticleOrbit found for getN() over a default range
 * of -6..7, with box size 1/width.
 */
package Axis;

import Mivito.Mivito;
import Mivito.SingleParticleOrbit;
import Mivito.SpinParity;

public class AxisNHOOSpinParity extends AbstractAxis
{
    @Override
    public String getLabel()
    {
        return "Neutron Highest Occupied Orbit Spin Parity";
    }

    @Override
    public float map(final Mivito mivito)
    {
        final SingleParticleOrbit orbit = SingleParticleOrbit.getSingleParticleOrbit(mivito.getN());
        if(orbit == null)
        {
            return Float.NaN;
        }
        final SpinParity spinParity = orbit.getSpinParity();
        // A missing orbit, an invalid spin or an invalid parity each give NaN.
        if(!spinParity.isSpinValid())
        {
            return Float.NaN;
        }
        if(!spinParity.isParityValid())
        {
            return Float.NaN;
        }
        // For example, spin 3 with parity -1 plots at -3, so the sign carries the parity.
        return map(spinParity.getSpin()*spinParity.getParity());
    }

    @Override
    public void clear()
    {
        setMin(-6);
        setMax(7);
    }

    @Override
    public float getBoxSize()
    {
        return 1f/getWidth();
    }
}
