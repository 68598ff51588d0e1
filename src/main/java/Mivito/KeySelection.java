/*
 * Builds a search query from typed keys and, after each key, refills the selected mivito list.
 * keySelection clears the selection, edits the query (backspace or one whitelisted character),
 * then offers the whole query to the pattern handlers in order. The first handler that recognises
 * its syntax appends matches straight into the shared list. Queries cover N/Z/A values, spin,
 * parity, an N-Z difference, or an element symbol with an optional mass number. All public methods
 * lock this, so the query and the list change together.
 */
package Mivito;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jcip.annotations.GuardedBy;
import net.jcip.annotations.ThreadSafe;

/**
 * Turns typed keys into a query string and rebuilds the matching mivito list after every key.
 */
@ThreadSafe
public class KeySelection {
    
    /**
     * Every access holds the lock, and getSelectedNuclides hands out a copy, so a reader never
     * sees keySelection's rebuild half done.
     */
    @GuardedBy("this") private final List<Mivito> _selected = new ArrayList<Mivito>();
    @GuardedBy("this") private String _keys = "";

    /**
     * Returns false to let the next pattern try; returns true when the query has this pattern's
     * syntax, after appending every matching mivito to the given list.
     */
    private interface SelPattern {        
        boolean sel(String sel, List<Mivito> selected);
    }
    
    private final SelPattern [] _selPatterns;
    
    public KeySelection() {
        // Order matters because the first pattern that accepts the query wins. SelMivitoName
        // comes last because its letters-only pattern would also accept "N=8" or "J=3".
        _selPatterns = new SelPattern[] {
                new SelNZA(), new SelSpin(), new SelParity(), new SelNEZ(), new SelMivitoName(),
        };                        
    }

    public synchronized String getKeys() {
        return _keys;
    }

    /**
     * Resets both the query and the selection, so the next key starts a fresh query.
     */
    public synchronized void clear() {
        _keys = "";
        _selected.clear();
    }
    
    public synchronized List<Mivito> getSelectedNuclides() {
        return Collections.unmodifiableList(new ArrayList<Mivito>(_selected));
    }
    
    /**
     * Ignored keys still cause the selection to be rebuilt from the unchanged query. Example:
     * typing "N=Z" stops at SelNEZ with difference 0, since SelNZA needs digits after "=".
     */
    public synchronized void keySelection(char key) {                
        
        // clear selected
        _selected.clear();
        
        // Backspace drops the last character; on an empty query it does nothing.
        if (key == KeyEvent.VK_BACK_SPACE) {
            if (_keys.length() > 0) {
                _keys = _keys.substring(0, _keys.length() - 1);
            }
        }
        else {
            // check white list
            String c = Character.toString(key);
            // Allowed characters are letters, digits, '+', '-', '=', '/' and ','; any other
            // character is dropped.
            Pattern allowedKeys = Pattern.compile("[a-zA-Z0-9+\\-=/,]");        
            Matcher m = allowedKeys.matcher(c);
            if (m.find()) {
                _keys = _keys + c;
            }
        }
                
        // check patterns
        try {
            // Each handler writes into _selected, so the list holds only the matches of the
            // pattern that returned true, or nothing if none did.
            for (SelPattern pat : _selPatterns) {
                if (pat.sel(_keys, _selected))
                    break;
            }
        } catch (NumberFormatException e) {
            // a number too long for an int selects nothing
            _selected.clear();
        }
    }
    
    private class SelNZA implements SelPattern {
        /**
         * Matched against the upper-cased query, so "z=8" works too.
         */
        private final Pattern pat = Pattern.compile("([NZA])=([0-9]+)");
                        
        @Override
        public boolean sel(String sel, List<Mivito> selected) {
            // -1 means unconstrained, so an explicit 0, as in "N=0", still filters. Every N=, Z=
            // or A= pair in the query is read, and a later one overrides an earlier one:
            // "Z=8,A=16" keeps Z 8 and A 16, while "N=8,N=9" keeps N 9.
            int iA = -1, iN = -1, iZ = -1;
            boolean matched = false;
            
            Matcher m = pat.matcher(sel.toUpperCase());
            while (m.find()) {
                matched = true;

                String g1 = m.group(1);
                String g2 = m.group(2);

                // A digit run too long for an int throws NumberFormatException, which keySelection
                // takes as no match.
                int num = Integer.parseInt(g2);

                if (g1.equals("N")) iN = num;
                if (g1.equals("Z")) iZ = num;
                if (g1.equals("A")) iA = num;
            }
            
            if (!matched)
                return false;
            
            for (Mivito mivito : Mivito.getNuclides()) {
                if ( (iN >= 0) && (mivito.getN() != iN) )
                    continue;
                if ( (iZ >= 0) && (mivito.getZ() != iZ) )
                    continue;
                if ( (iA >= 0) && (mivito.getA() != iA) )
                    continue;                
                selected.add(mivito);
            }
            
            // Returns true once the syntax matches, even when no mivito fits, so later patterns
            // are not tried.
            return true;
        }
    }
    
    private class SelMivitoName implements SelPattern {
        /**
         * Accepts a letter run with optional leading or trailing digits: "16O" and "O16" both give
         * symbol "O" with A 16. When digits appear on both sides, as in "16O17", the leading 16 is
         * used.
         */
        private Pattern pat = Pattern.compile("([0-9]*)([A-Z]+)([0-9]*)");
                
        @Override
        public boolean sel(String sel, List<Mivito> selected) {            
            int iA=0, iZ=0;
            
            Matcher m = pat.matcher(sel.toUpperCase());
            // A query made only of digits, such as "16", fails here too, so no pattern accepts it
            // and the selection stays empty.
            if (!m.find())
                return false;
            
            String g1 = m.group(1);
            String g2 = m.group(2);
            String g3 = m.group(3);
            
            // A mass of 0 means any A.
            iA = g1.length() > 0? Integer.parseInt(g1) : g3.length() > 0? Integer.parseInt(g3) : 0;            
            Element e = Element.getElement(g2);
            // An unknown symbol sets Z to 1000, which drops every mivito with a different Z.
            iZ = e == null? 1000 : e.getZ();
            
            for (Mivito mivito : Mivito.getNuclides()) {                
                if ( (iZ > 0) && (mivito.getZ() != iZ) )
                    continue;
                if ( (iA > 0) && (mivito.getA() != iA) )
                    continue;                
                selected.add(mivito);
            }
            
            return true;
        }
    }
    
    private class SelNEZ implements SelPattern {
        /**
         * Accepts "N=Z" alone or followed by an optional sign run and digits, e.g. "N=Z+2" or
         * "N=Z-2".
         */
        private Pattern pat = Pattern.compile("N=Z(([+-]*)([0-9]+)|)");
                
        @Override
        public boolean sel(String sel, List<Mivito> selected) {            
            Matcher m = pat.matcher(sel.toUpperCase());
            
            if (!m.find())
                return false;
            
            String g1 = m.group(1);
            String g2 = m.group(2);            
            String g3 = m.group(3);
            
            // With plain "N=Z", group 1 is empty and group 3 is null, so the length check keeps
            // parseInt from seeing null. Only a sign run equal to "-" negates: "N=Z-2" selects
            // mivitos with N = Z - 2.
            int diff = g1.length() > 0? Integer.parseInt(g3) : 0;            
            if ("-".equals(g2))
                diff = -diff;
                        
            for (Mivito mivito : Mivito.getNuclides()) {                
                if (mivito.getN() != mivito.getZ() + diff)
                    continue;

                selected.add(mivito);
            }
            
            return true;
        }
    }
    
    private class SelSpin implements SelPattern {
        /**
         * Spin is compared as twice its value: "J=3/2" gives 3 and "J=2" gives 4. While "/2" is
         * still being typed, "J=3/" matches as "J=3" and looks for 6.
         */
        private final Pattern pat = Pattern.compile("J=([0-9]+)(/2|)");
                        
        @Override
        public boolean sel(String sel, List<Mivito> selected) {
        
            Matcher m = pat.matcher(sel.toUpperCase());
            if (!m.find())
                return false;
            
            String g1 = m.group(1);     // spin value
            String g2 = m.group(2);     // "" or "/2"
            
            int num = Integer.parseInt(g1);
                        
            // Mivitos whose spin is not valid are skipped in the loop below.
            int iJ2 = g2.equals("/2")? num : num * 2;
            
            for (Mivito mivito : Mivito.getNuclides()) {                
                if (!mivito.isSpinValid())
                    continue;
                if (mivito.getSpin2() != iJ2)
                    continue;
                
                selected.add(mivito);
            }
            
            return true;
        }
    }
    
    private class SelParity implements SelPattern {
        /**
         * "P=" with no sign yet fails here and in SelNEZ, so SelMivitoName reads the letter run
         * "P" as an element symbol.
         */
        private final Pattern pat = Pattern.compile("P=(\\+|\\-)");
                        
        @Override
        public boolean sel(String sel, List<Mivito> selected) {
            
            Matcher m = pat.matcher(sel.toUpperCase());
            if (!m.find())
                return false;
            
            String g1 = m.group(1);     // + or -
                        
            // "+" maps to parity 1 and "-" to -1; mivitos without a valid parity are skipped
            // below.
            int parity = g1.equals("+")? 1 : -1;
            
            for (Mivito mivito : Mivito.getNuclides()) {                
                if (!mivito.isParityValid())
                    continue;
                if (mivito.getParity() != parity)
                    continue;                
                selected.add(mivito);
            }
            
            return true;
        }
    }    
    
}
