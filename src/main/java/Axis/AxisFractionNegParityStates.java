/*
 * Plots, for each mivito's levels, the share of states with valid parity whose parity is -1, over
 * a default range of 0..1.
 */
package Axis;

import Mivito.EnergyLevels;
import Mivito.Mivito;
import Mivito.SpinParity;
import Mivito.State;

import java.util.List;

public class AxisFractionNegParityStates extends AbstractAxis
{
    @Override
    public String getLabel()
    {
        return "Fraction of Neg Parity States";
    }

    @Override
    public float map(final Mivito mivito)
    {
        final EnergyLevels energyLevels = mivito.getEnergyLevels();
        if(energyLevels == null)
        {
            return Float.NaN;
        }
        final List<State> states = energyLevels.getStates();
        int cp = 0, cn = 0;
        // States whose parity is invalid, or valid but neither 1 nor -1, are counted by neither
        // counter.
        for(State state : states)
        {
            final SpinParity spinParity = state.getSpinParity();
            if(spinParity.isParityValid())
            {
                if(spinParity.getParity() == 1)
                {
                    ++cp;
                }
                if(spinParity.getParity() == -1)
                {
                    ++cn;
                }
            }
        }
        // For example, 3 positive and 1 negative state give 1/4 = 0.25. With no state counted,
        // 0/0f yields NaN.
        return map(cn/(float)(cp+cn));
    }

    @Override
    public void clear()
    {
        setMin(0);
        setMax(1);
    }
}
