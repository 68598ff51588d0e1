/*
 * Plots getBindingEnergy() minus the Ex of the first state returned by getStates(0, 1), divided by
 * getA(), over a default range of 3.5..9.
 */
package Axis;

import Mivito.EnergyLevels;
import Mivito.Mivito;
import Mivito.State;

import java.util.List;

public class AxisFirst0PBindingEnergy extends AbstractAxis
{
    @Override
    public String getLabel()
    {
        return "Binding Energy of the 1st 0+ State (MeV/A)";
    }

    @Override
    public float map(final Mivito mivito)
    {
        // An odd A, missing level data or an empty state list each give NaN instead of a value.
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
        // For example, a binding energy of 100, a state Ex of 4 and A=12 give (100-4)/12 = 8.
        return map((mivito.getBindingEnergy() - states.get(0).getEx())/mivito.getA());
    }

    @Override
    public void clear()
    {
        setMin(3.5f);
        setMax(9);
    }
}
