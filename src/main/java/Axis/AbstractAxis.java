/*
 * Base for axes that turn a float quantity into a fraction of an adjustable min to max range, and
 * keep major and minor tick values and a number format in step with that range. Every range change
 * (setMin, setMax, shift, scale, popRange) ends in recalcLabels, which rebuilds both tick lists
 * and the format pattern. pushRange and popRange save and restore ranges last-in first-out.
 * Subclasses set the starting range in clear, which the constructor calls.
 */
package Axis;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractAxis implements Axis
{
    private final Deque<Range> _rangeStack;
    private float _min, _max;
    private final DecimalFormat _df;
    private final List<Float> _majorValues, _minorValues;

    public AbstractAxis()
    {
        // The deque, the format and both lists are built before clear() runs, because a subclass
        // clear() calls setMin and setMax, and those run recalcLabels on them.
        _rangeStack = new LinkedList<Range>();
        _df = new DecimalFormat();
        _majorValues = new CopyOnWriteArrayList<Float>();
        _minorValues = new CopyOnWriteArrayList<Float>();
        clear();
    }

    @Override
    public String toString()
    {
        return getLabel();
    }

    public abstract String getLabel();

    @Override
    public void setMax(final float max)
    {
        _max = max;
        recalcLabels();
    }

    @Override
    public void setMin(final float min)
    {
        _min = min;
        recalcLabels();
    }

    @Override
    public float getMax()
    {
        return _max;
    }

    @Override
    public float getMin()
    {
        return _min;
    }

    @Override
    public float getWidth()
    {
        return getMax() - getMin();
    }

    @Override
    public void shift(final float shift)
    {
        _min += shift;
        _max += shift;
        recalcLabels();
    }

    @Override
    public void scale(final float scale, final float center)
    {
        // Each end moves toward center by dividing its distance from center by scale: 0..300 with
        // center 100 and scale 2 becomes 50..200.
        _min = center - (center - _min)/scale;
        _max = center - (center - _max)/scale;
        recalcLabels();
    }

    @Override
    public float map(final float value)
    {
        assert _max > _min;
        // Gives 0 at min, 1 at max and values outside [0,1] off the range; for example, 150 on
        // 0..300 gives 0.5, and mapInv(0.5) returns 150.
        return (value - _min)/(_max - _min);
    }

    @Override
    public float mapInv(final float value)
    {
        return _min + (_max - _min)*value;
    }

    @Override
    public float getBoxSize()
    {
        // Axes here report -1; several subclasses override this with 1/width.
        return -1;
    }

    public void recalcLabels()
    {
        float s, k;
        final float min = getMin();
        final float max = getMax();
        final float w = log10(max - min);
        int p = (int)Math.floor(w);
        // p is the decade of the width and c its leading digit: width 45 gives w=1.653, p=1 and
        // c=4, so s=1 and the step s*k is 10.
        int c = (int)(Math.floor(pow10(w - p)));
        // major tick step is 0.5, 1 or 2 times a power of ten
        if(c <= 2)
        {
            s = 5;
            --p;
        }
        else if(c <= 5)
        {
            s = 1;
        }
        else
        {
            s = 2;
        }
        k = pow10(p);
        if(p >= 0)
        {
            _df.applyPattern("#");
        }
        else
        {
            // A negative p gives -p decimals: width 0.25 gives c=2, so s=5, p=-2, a step of 0.05
            // and the pattern 0.00.
            _df.applyPattern("0." + "0000000000".substring(0, -p));
        }
        _majorValues.clear();
        _minorValues.clear();
        // Starts at the step multiple at or below min. Majors are kept from min up to but
        // excluding max. Minors split each step into fifths strictly inside the range.
        // Each tick is counted from the start, so a step below the float spacing of the values
        // still ends the loop.
        final float y0 = (float)Math.floor(min/k/s)*k*s;
        // For the range -40..5 with step 10, y0 is -40 and the majors are -40 to 0. Minors fall
        // every 2, and the last two are 2 and 4.
        for(int i=0;y0+i*s*k<max;++i)
        {
            final float y = y0 + i*s*k;
            if(y >= min)
            {
                _majorValues.add(y);
            }
            for(int j=1;j<=4;++j)
            {
                final float y2 = y + j*s*k/5;
                if((min < y2) && (y2 < max))
                {
                    _minorValues.add(y2);
                }
            }
        }
    }

    private float log10(final float val)
    {
        return (float)Math.log10(val);
    }

    private float pow10(final float fexp)
    {
        return (float)Math.pow(10.,fexp);
    }

    @Override
    public String getValueString(final float value)
    {
        return _df.format(value);
    }

    @Override
    public List<Float> getMajorValues()
    {
        // This is a read-only view of the live list, which recalcLabels clears and refills in
        // place.
        return Collections.unmodifiableList(_majorValues);
    }

    @Override
    public List<Float> getMinorValues()
    {
        return Collections.unmodifiableList(_minorValues);
    }

    @Override
    public void pushRange()
    {
        _rangeStack.addLast(new Range(_min, _max));
    }

    @Override
    public void popRange() throws NoSuchElementException
    {
        // With no saved range, the current range stays as it is.
        if(_rangeStack.size() <= 0)
        {
            return;
        }
        final Range range = _rangeStack.removeLast();
        _min = range.getMin();
        _max = range.getMax();
        recalcLabels();
    }

    /**
     * Holds a saved min and max pair, fixed when it is created.
     */
    private class Range
    {
        private final float _min, _max;

        public Range(final float min, final float max)
        {
            _min = min;
            _max = max;
        }

        public float getMin()
        {
            return _min;
        }

        public float getMax()
        {
            return _max;
        }
    }
}
