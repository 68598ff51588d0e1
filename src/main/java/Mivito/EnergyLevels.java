/*
 * Loads one mivito's level scheme from data/levels/<lower-cased name>.dat when constructed. Rows
 * up to and including the first one containing "E_x" are skipped as header. Each later row is cut
 * at fixed columns: characters 0-9 hold the excitation energy and 10-29 the spin-parity text, and
 * the full row is also handed to State. getStates(spin, parity) filters the loaded states through
 * each State's SpinParity.
 */
package Mivito;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class EnergyLevels {
    
    private final String _mivitoName;
    private List<State> _states = new LinkedList<State>();

    public EnergyLevels(String mivitoName) {
        _mivitoName = mivitoName;        
        readFile(_mivitoName);
    }
    
    private void readFile(String mivitoName)
    {
        final String FS = System.getProperty("file.separator");
        
        String fileName = "data" + FS + "levels" + FS + mivitoName.toLowerCase() + ".dat";
        String [] rows = ProcessingFunc._loadStrings(fileName);
        // When loading yields null, the list stays empty and the getters return empty lists.
        if (rows == null) return;
                
        boolean started = false;
        
        for (int i = 0; i < rows.length; i++) {
            
            if (!started) {
                if (rows[i].contains("E_x")) {
                    started = true;
                }
                continue;
            }
            
            int len = rows[i].length();
            
            // Rows shorter than 10 characters give an empty energy string, which parseFloat
            // rejects, so those rows are reported and skipped.
            String ex = len >= 10? rows[i].substring(0, 10) : "";
            String jpi = len >= 11? rows[i].substring(10, Math.min(30, len)) : "";
            String width = len >= 31? rows[i].substring(30) : "";
            
            try {
                _states.add(new State(Float.parseFloat(ex), jpi, rows[i]));
            } catch(NumberFormatException e) {
                // i is the zero-based row index in the whole file, header included.
                System.out.println("Could not parse file '" + fileName + "' line " + i + ":" + rows[i]);
            }
        }
    }
    
    public List<State> getStates() {
        return Collections.unmodifiableList(_states);
    }
    
    /**
     * Scans every state on each call and returns a new mutable list, empty when nothing matches.
     */
    public List<State> getStates(float spin, int parity) {
        List<State> selected = new LinkedList<State>();
                
        for (State state : _states) {            
            SpinParity spinParity = state.getSpinParity();                     
            if (spinParity.isSpinParity(spin, parity)) {
                selected.add(state);
            }
        }
        
        return selected;
    }
}
