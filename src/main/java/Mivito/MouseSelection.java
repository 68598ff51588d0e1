/*
 * Collects the Mivito entries whose mapped positions fall inside a rectangle given in visible axis
 * coordinates, replacing the previous selection on each call. Readers get a read-only view of the
 * live list, which may briefly be empty while a new rectangle is being applied.
 */
package Mivito;

import Axis.Axis;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.jcip.annotations.GuardedBy;
import net.jcip.annotations.ThreadSafe;

@ThreadSafe
public class MouseSelection {

    @GuardedBy("this") private final List<Mivito> _selected = new CopyOnWriteArrayList<Mivito>();

    public synchronized void clear () {
        _selected.clear();
    }

    public List<Mivito> getSelectedNuclides () {
        return Collections.unmodifiableList(_selected);
    }

    public synchronized void mouseSelection (Axis xAxis, Axis yAxis, float x1vis, float y1vis, float x2vis, float y2vis) {

        // Corners may arrive in either order; sorting them lets a drag in any direction work, e.g.
        // x1vis=5, x2vis=2 gives the range 2 to 5.
        final float x1p = Math.min(x1vis,x2vis);
        final float x2p = Math.max(x1vis,x2vis);
        final float y1p = Math.min(y1vis,y2vis);
        final float y2p = Math.max(y1vis,y2vis);

        _selected.clear();

        for (Mivito mivito : Mivito.getNuclides()) {

            final float x = xAxis.map(mivito);

            // NaN means the mivito has no position on this axis. y is mapped only for nuclides
            // that fall inside the x range.
            if (Float.isNaN(x)) continue;
            // Bounds are inclusive, so a point lying exactly on an edge of the rectangle is kept.
            if (x < x1p || x2p < x) continue;

            final float y = yAxis.map(mivito);

            if (Float.isNaN(y)) continue;
            if (y < y1p || y2p < y) continue;

            _selected.add(mivito);
        }
    }
}
