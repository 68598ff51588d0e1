/*
 * Plots the Ex of the first state returned by getStates(0, 1), over a default range of 0..25.
 */
package Axis;

import Mivito.EnergyLevels;
import Mivito.Mivito;
import Mivito.State;

import java.util.List;

public class AxisFirst0PEx extends AbstractAxis
{
    @Override
    public String getLabel()
    {
        return "Ex of the 1st 0+ State (MeV)";
    }

    @Override
    public float map(final Mivito mivito)
    {
        // The low bit of A being set means A is odd, and such mivitos give NaN, as do missing
        // levels and an empty state list.
        if((mivito.getA()&1) == 1)
        {
            return Float.NaN;
        }
        final EnergyLevels energyLevels = mivito.getEnergyLevels();
        if(energyLevels == null)
        {
            return Float.NaN;
        }
        final List<State> states = energyLevels.getStates(0, 1);
        if(states.size() <= 0)
        {
            return Float.NaN;
        }
        // Only the first matching state is used; later ones are ignored.
        return map(states.get(0).getEx());
    }

    @Override
    public void clear()
    {
        setMin(0);
        setMax(25);
    }
}
