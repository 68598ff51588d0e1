package Mivito;

import processing.core.PApplet;

public class ProcessingFunc extends PApplet {

    private ProcessingFunc () {}

    // Load all lines from file
    public static String[] _loadStrings (String fileName) {
        // Each call builds and initializes a new applet before loading.
        ProcessingFunc pf = new ProcessingFunc();
        pf.init();
        return pf.loadStrings(fileName);
    }

    // Split a String into pieces using a character as the divider.
    public static String[] _split (String str, char seperator) {
        // Unlike _splitTokens, adjacent dividers give empty pieces.
        return split(str,seperator);
    }

    // Split the provided String wherever any of the token characters occurs.
    public static String[] _splitTokens(String str, String tokens) {
        return splitTokens(str,tokens);
    }
}
