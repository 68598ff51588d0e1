package Mivito;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * A sequence of nuclides drawn as connected lines.
 */
public class ChainSeq extends Chain {
  /**
   * Filled only by newSeqChain, with one entry per TITLE line across all loaded files.
   */
  private static final List<ChainSeq> _values = new ArrayList<>();
  
  private final List<Seq> _sequences = new ArrayList<>();
  private final Map<String, Line> _lineMap = new HashMap<>();
  private static final Line _defaultLine = new Line(1, Color.BLACK, false);
  
  public ChainSeq(String name) {
    super(name);
  }
  
  /** @return all in _values. */
  public static List<ChainSeq> getValues() {
    return Collections.unmodifiableList(_values);
  }
  
  /**
   * Create a new chain using the information in fileName.
   * 
   * <p> The format for the input file is:
   * 
   * <p> TITLE: Name of the contour shown on the ui
   * <p> LINE: label of the line type: thickness : Color hex value: Arrow (starts with 'a' for an arrow)
   * <p> from N : from Z : to N : to Z : label of the line type (optional)
   * 
   * <p> Lines starting with // and empty lines are ignored.
   * 
   * <p> Missing or blank start arguments will carry over the end values of the previous entry.
   * Defaults to 0.
   * 
   * <p> _sequences will contain a collection of all the instances created. _lineMap is a map of all the line
   * instances created with their names.
   * 
   * @param pathName the path to the file to load
   */
  public static void newSeqChain(String pathName) {
    getValues();
    final String TITLE = "TITLE:";
    final String LINE = "LINE:";
    // Stuff for parsing the input file
    ChainSeq chain = new ChainSeq("dummy");
    Seq lastSeq = null;
    int n = 0;
    String[] data;
    try {
      data = ProcessingFunc._loadStrings(pathName);
    } catch (Exception ex) {
      // If the file cannot be loaded, the method returns without adding anything and without
      // reporting.
      return;
    }
    for (String tstr: data) {    // get the next line in the file and continue
      n++;
      // The line is trimmed before the tests, so indented comments and keywords are accepted.
      // Keywords match in any case.
      final String str = tstr.trim();
      try {
        if (str.trim().startsWith("//") || str.trim().isEmpty()) {    // comment line; ignore
          continue;
        } else if (str.toUpperCase().startsWith(TITLE)) {                    // new chain title
          chain = new ChainSeq(str.substring(TITLE.length()).trim());  // the name
          _values.add(chain);
        } else if (str.toUpperCase().startsWith(LINE)) {                    // new line description
          // Fields are split on ':' and the spaces around it, so a label stored here matches the
          // lookup text whatever the spacing.
          String[] parts = str.split("\\s*:\\s*");
          String name = parts[1];
          float strokeWeight = _defaultLine.getStrokeWeight();
          Color color = _defaultLine.getColor();
          boolean isArrow = _defaultLine.getIsArrow();
          if (parts.length > 2  && !parts[2].isEmpty()) {   // line thickness
            strokeWeight = Float.parseFloat(parts[2]);
          }
          if (parts.length > 3  && !parts[3].isEmpty()) {   // line color
            // Color.decode throws NumberFormatException on bad text, which the catch below
            // reports.
            Color c = Color.decode(parts[3]);
            if (c != null) color = c;
          }
          if (parts.length > 4  && !parts[4].isEmpty()) {   // handle arrows?
            isArrow = parts[4].toLowerCase().startsWith("a"); // if starts with 'A', true
          }
          Line line = new Line(strokeWeight, color, isArrow);        // new line
          // Line types belong to the current chain. A later LINE with the same name replaces the
          // earlier one.
          chain._lineMap.put(name, line); // add it to the map
        } else {                            // chain parameters
          String[] parts = str.split("\\s*:\\s*");
          // At least fromN:fromZ:toN:toZ is required. Shorter lines are reported and skipped.
          if (parts.length < 4) {
            System.err.println("Not enough argument given in line: " + n + " in file: " + pathName + ": " + str);
            continue;
          }
          int fromN = 0;
          int fromZ = 0;
          Line line = _defaultLine;
          // Blank start fields continue from the previous end. After "10:8:12:8", the line
          // "::14:8" runs from 12,8 to 14,8. lastSeq is not reset at a TITLE line.
          if (lastSeq != null) {    // setup defaults
            fromN = lastSeq.getToN();
            fromZ = lastSeq.getToZ();
            line = lastSeq.getLine();
          }
          if (!parts[0].trim().isEmpty()) {   // start the line from this number of neutrons
            fromN = Integer.parseInt(parts[0]);
          }
          if (!parts[1].trim().isEmpty()) {   // start the line from this number of protons
            fromZ = Integer.parseInt(parts[1]);
          }
          // The end fields have no blank check, so an empty end value raises NumberFormatException
          // and the line is reported.
          final int toN = Integer.parseInt(parts[2]);   // end the line at this number of neutrons
          final int toZ = Integer.parseInt(parts[3]);   // end the line at this number of protons
          if (parts.length > 4 && !parts[4].trim().isEmpty() ) {
            Line l = chain._lineMap.get(parts[4]);    // get it from the map
            // An unknown label keeps the carried-over line type.
            if (l != null) line = l;            // change a non-empty line description
          }
          lastSeq = new Seq(fromN, fromZ, toN, toZ, line); // create a new entry
          chain.addSeq(lastSeq);           // add it to the chain
        } 
      } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
        // A parse error drops only the current line, and reading continues with the next one.
        System.err.println("Error on parsing line " + n + " in file: " + pathName + ": " + str);
      }
    }
  }
  
  /**
   * Add seq as the next instance in the chain.
   * 
   * @param seq the sequence to add
   */
  public void addSeq(Seq seq) {
    _sequences.add(seq);
  }
  /**
   * Get an unmodifiable list of the sequences.
   * @return the list
   */
  public List<Seq> getSeq() {return Collections.unmodifiableList(_sequences);}
  
  /**
   * The Seq tells the positions and line type for a section of the chain.
   */
  @Immutable
  public static class Seq {
    private final int  _fromN;
    private final int  _fromZ;
    private final int  _toN;
    private final int  _toZ;
    private final Line _line;
    
    /**
     * @param fromN the first neutron number
     * @param fromZ the first proton number
     * @param toN the last neutron number
     * @param toZ the last proton number
     * @param line the line type
     */
    public Seq(int fromN, int fromZ, int toN, int toZ, Line line) {
      _fromN       = fromN;
      _fromZ       = fromZ;
      _toN         = toN;
      _toZ         = toZ;
      _line        = line;
    }
    
    /** @return the line from N */
    public int getFromN() {return _fromN;}
    /** @return the line from Z */
    public int getFromZ() {return _fromZ;}
    /** @return the line end N */
    public int getToN() {return _toN;}
    /** @return the line end Z */
    public int getToZ() {return _toZ;}
    /** @return the stroke weight */
    public float getStrokeWeight() {return _line.getStrokeWeight();}
    /** @return the color */
    public Color getColor() {return _line.getColor();}
    /** @return the line type */
    public Line getLine() {return _line;}
    /** @return true for drawing an arrow */
    public boolean getArrow() {return _line.getIsArrow();}
  }
}
