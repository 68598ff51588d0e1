package Mivito;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * The boundary of a contour draw with straight lines.
 * 
 * <p>Draws the boundary of a region.
 */
public class ChainBoundary extends Chain {
  /**
   * This None entry is never added to _values, so it is not part of the loaded list.
   */
  public static final ChainBoundary   None   = new ChainBoundary("None");
  /**
   * Filled only by newSeqBoundary, with one entry per TITLE line across all loaded files.
   */
  private static final List<ChainBoundary> _values = new ArrayList<>();
  
  private final List<Seq> _sequences = new ArrayList<>();
  private final Map<String, Line> _lineMap = new HashMap<>();
  private static final Line _defaultLine = new Line(1, Color.BLACK, false);
  
  public ChainBoundary(String name) {
    super(name);
  }
  
  /** @return all in _values. */
  public static List<ChainBoundary> getValues() {
    return Collections.unmodifiableList(_values);
  }
  
  /**
   * Create a new chain using the boundary design from the information in fileName.
   * 
   * <p> The format for the input file is:
   * 
   * <p> TITLE: Name of the contour shown on the ui
   * <p> LINE: label of the line type: thickness : Color hex value: Arrow (starts with 'a' for an arrow)
   * <p> N : Z : sides : label of the line type (optional)
   * 
   * <p> Lines starting with // and empty lines are ignored.
   * 
   * <p> Sides codes are:
   * <p> L for Left side
   * <p> R for Right side
   * <p> D for bottom side
   * <p> U for top side
   * <p> E for the East side
   * <p> W for the West side
   * <p> N for the North side
   * <p> S for the South side
   * 
   * <p> A line type does not have to be given. If missing, it will carry over from the previous sequence, 
   * or it will be the default line.
   * 
   * <p> Missing or blank N and Z arguments will carry over the value. Defaults to 0.
   * 
   * <p> _sequences will contain a collection of all the instances created. _lineMap is a map of all the line
   * instances created with their names.
   * 
   * @param pathName the path to the file to load
   */
  public static void newSeqBoundary(String pathName) {
    getValues();
    final String TITLE = "TITLE:";
    final String LINE = "LINE:";
    // Stuff for parsing the input file
    ChainBoundary boundary = new ChainBoundary("dummy");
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
          boundary = new ChainBoundary(str.substring(TITLE.length()).trim());  // the name
          _values.add(boundary);
        } else if (str.toUpperCase().startsWith(LINE)) {                    // new line description
          // Fields are split on ':' and the spaces around it, so "LINE: thick : 2" stores the name
          // "thick".
          String[] parts = str.split("\\s*:\\s*");
          String name = parts[1];
          float strokeWeight = _defaultLine.getStrokeWeight();
          Color color = _defaultLine.getColor();
          boolean isArrow = _defaultLine.getIsArrow();
          if (parts.length > 2  && !parts[2].isEmpty()) {   // line thickness
            strokeWeight = Float.parseFloat(parts[2]);
          }
          if (parts.length > 3  && !parts[3].isEmpty()) {   // line color
            // Color.decode accepts forms such as "#FF0000" or "0xFF0000". It throws
            // NumberFormatException on bad text, which the catch below reports.
            Color c = Color.decode(parts[3]);
            if (c != null) color = c;
          }
          if (parts.length > 4  && !parts[4].isEmpty()) {   // handle arrows?
            // The test is on the field after lowercasing, so "Arrow" gives true.
            isArrow = parts[4].toLowerCase().startsWith("a"); // if starts with 'A', true
          }
          Line line = new Line(strokeWeight, color, isArrow);        // new line
          // Line types belong to the current boundary. A later LINE with the same name replaces
          // the earlier one.
          boundary._lineMap.put(name, line); // add it to the map
        } else {                            // contour parameters
          String[] parts = str.split("\\s*:\\s*");
          // At least N:Z:sides is required. Shorter lines are reported and skipped.
          if (parts.length < 3) {
            System.err.println("Not enough argument given in line: " + n + " in file: " + pathName + ": " + str);
            continue;
          }
          int N = 0;
          int Z = 0;
          Line line = _defaultLine;
          // lastSeq is not reset at a TITLE line, so N, Z and the line type also carry over into
          // the next boundary.
          if (lastSeq != null) {    // setup defaults
            N = lastSeq.getN();
            Z = lastSeq.getZ();
            line = lastSeq.getLine();
          }
          if (!parts[0].trim().isEmpty()) {   // neutron number
            N = Integer.parseInt(parts[0]);
          }
          if (!parts[1].trim().isEmpty()) {   // proton number
            Z = Integer.parseInt(parts[1]);
          }
          final String sides = parts[2];   // the start sides of a segment
          if (parts.length > 3 && !parts[3].trim().isEmpty() ) {
            Line l = boundary._lineMap.get(parts[3]);    // get it from the map
            // An unknown label keeps the carried-over line type.
            if (l != null) line = l;            // change a non-empty line description
          }
          // Each character is one side code, so "EN" adds two Seqs at the same N, Z. Here "N"
          // means North, not a neutron count. Unrecognised characters are skipped.
          for (int i = 0; i < sides.length(); i++) {
            final Side side = Side.getSide(sides.substring(i, i+1)); // get the start side
            if (!side.isNone()) {
              lastSeq = new Seq(N, Z, side, line); // create a new entry
              boundary.addSeq(lastSeq);           // add it to the chain
            }
          }
        } 
      } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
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
   * The Seq tells the positions and line type for a section of the boundary.
   * <p> _N, _Z give the start point
   * <p> _side is the start side that defines the segment
   * <p> _line is the line description
   */
  @Immutable
  public static class Seq {
    private final int  _N;
    private final int  _Z;
    private final Side _side;
    private final Line _line;
    
    /**
     * @param N the first neutron number
     * @param Z the first proton number
     * @param side the segment start side position 
     * @param line the line type
     */
    public Seq(int N, int Z, Side side, Line line) {
      _N        = N;
      _Z        = Z;
      _side     = side;
      _line     = line;
    }
    
    /** @return the line start N */
    public int getN() {return _N;}
    /** @return the line start Z */
    public int getZ() {return _Z;}
    /** @return the start side for the segment */
    public Side getSide() {return _side;}
    /** @return the stroke weight */
    public float getStrokeWeight() {return _line.getStrokeWeight();}
    /** @return the color */
    public Color getColor() {return _line.getColor();}
    /** @return the line type */
    public Line getLine() {return _line;}
    /** @return true for drawing an arrow */
    public boolean getArrow() {return _line.getIsArrow();}
  }
  
  /**
   * The segment sides
   */
  public static enum Side {
    // for finding the start point
    None("None", 0,0, 0,0), 
    /**
     * The offsets are the two ends of a cell edge, relative to the cell centre, for a cell one
     * unit wide. For N=10, Z=5, East runs from (10.5, 4.5) to (10.5, 5.5).
     */
    East("East", +0.5f,-0.5f, +0.5f,+0.5f), 
    West("West", -0.5f,-0.5f, -0.5f,+0.5f), 
    South("South", -0.5f,-0.5f, +0.5f,-0.5f), 
    North("North", -0.5f,+0.5f, +0.5f,+0.5f);
    
    private final String _name;
    private final float _dN1;
    private final float _dZ1;
    private final float _dN2;
    private final float _dZ2;
    
    private Side(String name, float dN1, float dZ1, float dN2, float dZ2) {
      _name = name;
      _dN1 = dN1;
      _dZ1 = dZ1;
      _dN2 = dN2;
      _dZ2 = dZ2;
    }
    
    /**
     * @param name one of the enums
     * @return the named Side
     */
    public static Side getSide(String name) {
      // Full names and single letters match in any case. Right/Left/Down/Up and R/L/D/U are
      // aliases for East/West/South/North.
      if        (name.equalsIgnoreCase(East.getName()) ||
                 name.equalsIgnoreCase("E")) {
        return East;
      } else if (name.equalsIgnoreCase(West.getName()) ||
                 name.equalsIgnoreCase("W")) {
        return West;
      } else if (name.equalsIgnoreCase(South.getName()) ||
                 name.equalsIgnoreCase("S")) {
        return South; 
      } else if (name.equalsIgnoreCase(North.getName()) ||
                 name.equalsIgnoreCase("N")) {
        return North;
      } else if (name.equalsIgnoreCase("Right") ||
                 name.equalsIgnoreCase("R")) {
        return East;
      } else if (name.equalsIgnoreCase("Left") ||
                 name.equalsIgnoreCase("L")) {
        return West;
      } else if (name.equalsIgnoreCase("Down") ||
                 name.equalsIgnoreCase("D")) {
        return South;
      } else if (name.equalsIgnoreCase("Up") ||
                 name.equalsIgnoreCase("U")) {
        return North;
      }
      // Any other text gives None, which the parser skips.
      return None;
    }
    
    /** @return the name */
    public String getName() {return _name;}
    /** @return the start delta N */
    public float getDN1() {return _dN1;}
    /** @return the start delta Z */
    public float getDZ1() {return _dZ1;}
    /** @return the end delta N */
    public float getDN2() {return _dN2;}
    /** @return the end delta Z */
    public float getDZ2() {return _dZ2;}
    
    public boolean isNone() {return this.equals(None);}
    
    /** @return the name */
    @Override
    public String toString() {return getName();}
  }
}
