/*
 * Holds per-item display settings (background and foreground colours as packed ints, an uncolored
 * flag and a highlight flag), each in its own atomic field so threads can read and write them
 * without locks. Setting a background colour clears the uncolored flag, and the highlight can be
 * flipped atomically.
 */
package Mivito;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import net.jcip.annotations.ThreadSafe;

@ThreadSafe
public class MivitoParameter {

    private AtomicInteger _colorBG  = new AtomicInteger(0xFFFFFF00); // yellow
    private AtomicInteger _colorFG  = new AtomicInteger(0xFF000000); // black
    private AtomicBoolean _unColored = new AtomicBoolean(false);
    private AtomicBoolean _hilited = new AtomicBoolean(false);

    // public
    public void setColorBG (int colorBG) {
        _colorBG.set(colorBG);
        _unColored.set(false);
    }

    public int getColorBG () {
        return _colorBG.get();
    }

    public void setColorFG (int colorFG) {
        _colorFG.set(colorFG);
    }

    public int getColorFG () {
        return _colorFG.get();
    }

    public void setUncolored () {
        _unColored.set(true);
    }

    public boolean isUnColored () {
        return _unColored.get();
    }

    public void setHilited (boolean hilite) {
        _hilited.set(hilite);
    }

    public boolean isHilited () {
        return _hilited.get();
    }

    public void toggleHilite () {
        // Retries until the compare-and-set flips the value it just read, so two concurrent
        // toggles both take effect instead of collapsing into one.
        while (true) {
            final boolean curValue = isHilited();
            if (!_hilited.compareAndSet(curValue, !curValue)) continue;
            break;
        }
    }
}
