/*
 * Keeps a table of elements keyed by Z, filled once by init from "elements.txt" lines of the form
 * "Z:name". Lookups by Z are map gets, while lookup by name scans every entry. getElementName
 * falls back to the number itself when Z is absent. Every lookup finds nothing until init has run.
 */
package Mivito;

import java.util.HashMap;
import java.util.Map;

public class Element 
{
    private final static Map<Integer, Element> _elements = new HashMap<>();
    private static volatile boolean _initialized = false;

    /**
     * Synchronized together with the volatile flag, so concurrent first calls load the file once
     * and later calls return early.
     */
    public static synchronized void init() {
        if (_initialized) return;
        
        readElementData("elements.txt");
        _initialized = true;
    }
    
    private final int _Z;
    private final String _name;
    
    public Element() {
        _Z = 0;
        _name = "Anonymous";
    }
    
    public Element(int Z, String name) {
        _Z = Z;
        _name = name;
    }
    
    public int getZ() {
        return _Z;
    }
    
    public String getName() {
        return _name;
    }
    
    public static Map getElements() { return _elements; }
    
    public static Element getElement(int Z) {
        return _elements.get(Z);
    }
    
    /**
     * Linear scan with a case-insensitive compare; the first match in HashMap iteration order is
     * returned, or null if none matches.
     */
    public static Element getElement(String name) {
        
        for (Map.Entry<Integer, Element> entry : _elements.entrySet()) {
            Element e = entry.getValue();
            if (e.getName().equalsIgnoreCase(name)) {
                return e;
            }
        }
        
        return null;
    }

    private static void readElementData(String fileName) {
        String [] rows = ProcessingFunc._loadStrings(fileName);
        for (int i = 0; i < rows.length; i++) {
            String [] pieces = ProcessingFunc._split(rows[i], ':');
            // Rows that do not split into exactly two pieces are skipped. A non-numeric Z throws
            // NumberFormatException out of init before the flag is set, and a repeated Z replaces
            // the earlier entry.
            if (pieces.length == 2) {
                int Z = Integer.parseInt(pieces[0]);
                String name = pieces[1];
                Element element = new Element(Z, name);
                _elements.put(Z, element);
            }            
        }        
    }

    /**
     * Example: Z = 200 with no table entry gives "200".
     */
    public static String getElementName(int Z) {
        Element element = getElement(Z);
        if (element != null) {
            return element.getName();
        }
        else {
            return Integer.toString(Z);
        }
    }
}
