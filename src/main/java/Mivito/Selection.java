/*
 * Holds a list of items and a cursor that steps forward or back with wrap-around, or jumps
 * straight to an index, and after every move tells each registered listener the new index. There
 * is no locking. The cursor starts at 0 and clear does not reset it, so get on an emptied or
 * shrunk list throws.
 */
package Mivito;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

public class Selection<T> {

    List<T> _selections = new LinkedList<T>();

    private final List<Listener> _listeners = new LinkedList<Listener>();
    private int _curSelection = 0;

    public Selection () {}

    public Selection (List<T> list) {
        _selections.addAll(list);
    }

    public Selection (T[] array) {
        _selections.addAll(Arrays.asList(array));
    }

    public void add (T elem) {
        _selections.add(elem);
    }

    public void addAll (List<T> list) {
        _selections.addAll(list);
    }

    public void addAll (T[] list) {
        addAll(Arrays.asList(list));
    }

    public void clear () {
        _selections.clear();
    }

    /**
     * Throws IndexOutOfBoundsException when the cursor is past the end, unlike get(int), which
     * throws NoSuchElementException.
     */
    public T get () {
        return _selections.get(_curSelection);
    }

    public T get (int i) {
        if (0<=i && size()>i) {
            return _selections.get(i);
        } else {
            throw new NoSuchElementException("Index out of range: " + i);
        }
    }

    public int getNumber () {
        return _curSelection;
    }

    public int size () {
        return _selections.size();
    }

    public T next () {
        _curSelection++;
        // Wraps from the last index to 0, e.g. with 3 items cursor 2 becomes 0. On an empty list
        // the cursor goes to 0 and get then throws, after listeners have already been told.
        if (_curSelection>=size()) _curSelection = 0;
        notifyListeners();
        return get();
    }

    public T prev () {
        _curSelection--;
        // With 3 items cursor 0 becomes 2; on an empty list it becomes -1 and get throws.
        if (_curSelection<0) _curSelection = size() - 1;
        notifyListeners();
        return get();
    }

    public T sel (int i) {
        if (0<=i && size()>i) {
            _curSelection = i;
            notifyListeners();
            return get();
        } else {
            throw new NoSuchElementException("Index out of range: " + i);
        }
    }

    /**
     * Listeners run in the order they were added and receive only the index, not the item.
     */
    private void notifyListeners () {
        for (Listener listener : _listeners) {
            listener.selectionChanged(_curSelection);
        }
    }

    public void addSelectionListener (Listener listener) {
        _listeners.add(listener);
    }

    public interface Listener {
        public void selectionChanged (int sel);
    }
}
