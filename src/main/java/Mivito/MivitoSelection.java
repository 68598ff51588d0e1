/*
 * Keeps a list of selected Mivito entries and a combination mode, and applies that selection to a
 * map of display parameters. With OR, each selected entry found in the map is highlighted; with
 * EOR, its highlight is flipped, so applying twice restores the earlier state. Changes and hilite
 * run under the object's lock, while getNuclides reads the copy-on-write list without it.
 */
package Mivito;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.jcip.annotations.GuardedBy;
import net.jcip.annotations.ThreadSafe;

@ThreadSafe
public class MivitoSelection {

    public static enum SelectionType {
        OR,
        EOR
    }

    private final List<Mivito> _selected = new CopyOnWriteArrayList<Mivito>();
    @GuardedBy("this") private SelectionType _type;

    public MivitoSelection () {
        // A selection built without arguments starts empty in OR mode.
        _type = SelectionType.OR;
    }

    public MivitoSelection (List<Mivito> list, SelectionType type) {
        _selected.addAll(list);
        setType(type);
    }

    public MivitoSelection (List<Mivito> list) {
        this(list, SelectionType.OR);
    }

    public synchronized void clear () {
        _selected.clear();
    }

    public synchronized void replaceSelection (List<Mivito> list) {
        // Clearing and refilling are separate steps, so a getNuclides reader in between can see an
        // empty list; hilite holds the same lock and cannot.
        clear();
        _selected.addAll(list);
    }

    public synchronized void replaceSelection (List<Mivito> list, SelectionType type) {
        clear();
        _selected.addAll(list);
        setType(type);
    }

    private synchronized void setType (SelectionType type) {
        _type = type;
    }

    /**
     * Entries that have no parameter in the map are skipped rather than added.
     */
    public synchronized void hilite (Map<Mivito, MivitoParameter> map) {

        if (_type == SelectionType.OR) {

            for (Mivito mivito : _selected) {
                MivitoParameter param = map.get(mivito);
                if (param != null) param.setHilited(true);
            }

        } else if (_type == SelectionType.EOR) {

            for (Mivito mivito : _selected) {
                MivitoParameter param = map.get(mivito);
                if (param != null) param.toggleHilite();
            }
        }
    }

    /**
     * Returns a read-only view of the live list, not a snapshot: later replacements show through
     * it, though each iteration walks a fixed copy.
     */
    public List<Mivito> getNuclides () {
        return Collections.unmodifiableList(_selected);
    }
}
