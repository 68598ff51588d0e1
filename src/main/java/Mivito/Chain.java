package Mivito;

import java.awt.Color;

import net.jcip.annotations.Immutable;

/**
 * The base class for the chain descriptions. It is used so that the 
 * chain ui works.
 */
public class Chain {
  /** the nulltype  */
  public static final Chain None   = new Chain("None");
  
  /**
   * This name is the display text. toString returns it, so UI lists show the name.
   */
  private final String _name;
  
  /**
   * Construct a Chain type.
   * 
   * @param name the name of the type to be displayed
   */
  public Chain(String name) {
    _name = name;
  }
  
  /** @return the name */
  public String getName() {return _name;}
  /**
   * @return the name
   * 
   * @see #getName()
   */
  @Override
  public String toString() {return getName();}
  
  /**
   * The line properties.
   * 
   */
  @Immutable
  public static class Line {
    private final float _strokeWeight;
    private final Color _color;
    private final boolean _isArrow;
    
    /**
     * @param strokeWeight the line thickness
     * @param color the color of the line
     * @param isArrow true if drawing an arrow
     */
    public Line(float strokeWeight, Color color, boolean isArrow) {
      _strokeWeight = strokeWeight;
      _color        = color;
      _isArrow      = isArrow;
    }
    
    /** @return the line thickness */
    public float getStrokeWeight() {return _strokeWeight;}
    /** @return the color */
    public Color getColor() {return _color;}
    /** @return true if drawing an arrow */
    public boolean getIsArrow() {return _isArrow;}
  }
}
