/*
 * Plots the Ex of the first state from getStates(2, 1), but only for mivitos whose own
 * getSpinParity() passes isSpinParity(0, 1). The default range is 0..25.
 */
package Axis;

import Mivito.EnergyLevels;
import Mivito.Mivito;
import Mivito.SpinParity;
import Mivito.State;

import java.util.List;

public class AxisFirst2PEx extends AbstractAxis
{
    @Override
    public String getLabel()
    {
        return "Ex of the 1st 2+ State of 0+ Nuclei (MeV)";
    }

    @Override
    public float map(final Mivito mivito)
    {
        final SpinParity gs = mivito.getSpinParity();
        // A failed spin-parity check, missing level data or no matching state each give NaN.
        if(!gs.isSpinParity(0, 1))
        {
            return Float.NaN;
        }
        final EnergyLevels energyLevels = mivito.getEnergyLevels();
        if(energyLevels == null)
        {
            return Float.NaN;
        }
        final List<State> states = energyLevels.getStates(2, 1);
        if(states.size() <= 0)
        {
            return Float.NaN;
        }
        // Only the first matching state is used.
        return map(states.get(0).getEx());
    }

    @Override
    public void clear()
    {
        setMin(0);
        setMax(25);
    }
}
