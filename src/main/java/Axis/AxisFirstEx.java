/*
 * Plots the Ex of the second entry in getStates() over a default range of 0..25.
 */
package Axis;

import Mivito.EnergyLevels;
import Mivito.Mivito;
import Mivito.State;

import java.util.List;

public class AxisFirstEx extends AbstractAxis
{
    @Override
    public String getLabel()
    {
        return "Ex of the 1st Excited State (MeV)";
    }

    @Override
    public float map(final Mivito mivito)
    {
        // A mivito without level data returns NaN.
        final EnergyLevels energyLevels = mivito.getEnergyLevels();
        if(energyLevels == null)
        {
            return Float.NaN;
        }
        final List<State> states = energyLevels.getStates();
        // The code reads index 1, so at least two states are needed. A list with only one state
        // gives NaN.
        if(states.size() <= 1)
        {
            return Float.NaN;
        }
        return map(states.get(1).getEx());
    }

    @Override
    public void clear()
    {
        setMin(0);
        setMax(25);
    }
}
