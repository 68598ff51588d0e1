/*
 * Plots the orbit number of the SingleParticleOrbit found for getN(), and labels integer ticks
 * with orbit names instead of formatted numbers. The default range is 0..30, and the box size is
 * 1/width.
 */
package Axis;

import Mivito.Mivito;
import Mivito.SingleParticleOrbit;

import java.util.LinkedList;
import java.util.List;

public class AxisNHOONumber extends AbstractAxis
{
    @Override
    public String getLabel()
    {
        return "Neutron Highest Occupied Orbit Number";
    }

    @Override
    public float map(final Mivito mivito)
    {
        // When no orbit is found for this N, the result is NaN.
        final SingleParticleOrbit orbit = SingleParticleOrbit.getSingleParticleOrbit(mivito.getN());
        if(orbit == null)
        {
            return Float.NaN;
        }
        return map(orbit.getOrbitNumber());
    }

    @Override
    public void clear()
    {
        setMin(0);
        setMax(30);
    }

    @Override
    public float getBoxSize()
    {
        return 1f/getWidth();
    }

    @Override
    public List<Float> getMajorValues()
    {
        final List<Float> list = new LinkedList<Float>();
        // Builds a fresh list of every integer from ceil(min) to floor(max), ignoring the lists
        // kept by recalcLabels; a range of -0.5..3.2 gives 0, 1, 2 and 3.
        for(int i=(int)Math.ceil(getMin());i<=(int)Math.floor(getMax());++i)
        {
            list.add((float)i);
        }
        return list;
    }

    @Override
    public List<Float> getMinorValues()
    {
        // Minor ticks are the same integers as the majors.
        return getMajorValues();
    }

    @Override
    public String getValueString(final float value)
    {
        // The value is rounded to the nearest integer before lookup, and a number with no matching
        // orbit gets an empty label.
        final SingleParticleOrbit orbit = SingleParticleOrbit.getSingleParticleOrbitForNumber(Math.round(value));
        if(orbit == null)
        {
            return "";
        }
        return orbit.getName();
    }
}
