package Mivito;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The chain types.
 *  
 */
public class ChainD extends Chain {
  /** isotope chain  */
  public static final ChainD Isotope = new ChainD("Show Isotope Chains", -1,  0);
  /** isotone chain  */
  public static final ChainD Isotone = new ChainD("Show Isotone Chains",  0, -1);
  /** isobar chain   */
  public static final ChainD Isobar  = new ChainD("Show Isobar Chains",   1, -1);
  /** alpha chain   */
  public static final ChainD Alpha      = new ChainD("Show Alpha Chains",-2,-2);
  /** homogeneous decay chain  */
  public static final ChainD Decay      = new ChainD("Show Decay Chains",  0,  0);
  
  /**
   * Filled on the first getValues call with the five fixed chains. ChainD instances created later
   * are not added.
   */
  private static final List<ChainD> _values = new ArrayList<>();
  
  private final int  _dN;
  private final int  _dZ;
  
  /**
   * @param name the name of the chain
   * @param dN the delta neutrons for the chain
   * @param dZ the delta protons for the chain
   */
  public ChainD(String name, int dN, int dZ) {
    super(name);
    _dN = dN;
    _dZ = dZ;
  }
  
  /**
   * 
   * @param name the name of the chain
   */
  private ChainD(String name) {
    this(name, 0, 0);
  }
  
  /** @return all in _values. */
  public static List<ChainD> getValues() {
    if (_values.isEmpty()) {
      _values.addAll(Arrays.asList(
          Isotope, Isotone, Isobar, Alpha, Decay));
    }
    return Collections.unmodifiableList(_values);
  }
  
  /** @return the delta neutrons */
  public int getDN() {return _dN;}
  /** @return the delta protons */
  public int getDZ() {return _dZ;}
}
