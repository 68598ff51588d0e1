/*
 * Holds a half-life converted to seconds from a value and a unit, with Float.MAX_VALUE marking
 * stable and NaN marking no data. An optional fixed text overrides the derived display string.
 * getHalfLifeString otherwise picks the largest time unit the value reaches and formats it with
 * one decimal, switching to exponent form at 1000 years and below one attosecond. Energy units are
 * read as a level width and turned into a time through h/e. newStable and newNull hand out shared
 * instances.
 */
package Mivito;

import java.text.DecimalFormat;

import net.jcip.annotations.Immutable;

@Immutable
public class Life {
    
    /**
     * isStable is set only when the converted value equals this exactly, which happens on the
     * seconds path, where the value passes through unchanged.
     */
    private static final float STABLE = Float.MAX_VALUE;
    /**
     * NaN never equals itself, so the constructors test for it with Float.isNaN.
     */
    private static final float NULL = Float.NaN;
    /**
     * Year length used both for "Y" and for every prefixed year unit.
     */
    private static final float SEC_IN_YEAR = 3.1556926e7f;
    /**
     * Together with CONST_E, this converts an energy width in eV to a time: 1 eV gives about
     * 4.14e-15 s.
     */
    private static final float CONST_H = 6.626069e-34f;
    private static final float CONST_E = 1.6021765e-19f;
    
    /**
     * Each Life has its own formatters, used only under its lock in getHalfLifeString.
     */
    private final DecimalFormat _lifeDfe = new DecimalFormat();
    private final DecimalFormat _lifeDfl = new DecimalFormat();    
    
    private static final Life _stable = new Life("Stable", STABLE);
    private static final Life _null   = new Life("no data", NULL);
    
    private final float _halfLifeInSec;
    private final boolean _isStable;
    private final boolean _isNull;
    private final String _lifeString;
    
    /**
     * The value is still converted, so isStable, isLonger and isNull work; the text replaces only
     * the display string.
     */
    public Life(String lifeString, float halfLife, String unit)
    {
        // The patterns are set on this Life's own formatters.
        _lifeDfe.applyPattern("0.0E00");   // exact format
        _lifeDfl.applyPattern("#0.0");     // exact format

        _halfLifeInSec = getHalfLifeInSec(halfLife, unit);
        _isStable = (_halfLifeInSec == STABLE);
        _isNull = Float.isNaN(_halfLifeInSec);
        _lifeString = lifeString;
    }

    /**
     * Without text, the display string is derived from the seconds value each time it is asked
     * for.
     */
    public Life(float halfLife, String unit)
    {
        _lifeDfe.applyPattern("0.0E00");   // exact format
        _lifeDfl.applyPattern("#0.0");     // exact format

        _halfLifeInSec = getHalfLifeInSec(halfLife, unit);
        _isStable = (_halfLifeInSec == STABLE);
        _isNull = Float.isNaN(_halfLifeInSec);
        _lifeString = null;
    }
    
    public Life(String lifeString, float halfLifeInSec) {
        this(lifeString, halfLifeInSec, "sec");
    }
    
    public Life(float halfLifeInSec) {
        this(halfLifeInSec, "sec");
    }
    
    public static Life newStable() {
        return _stable;
    }
    
    public static Life newNull() {
        return _null;
    }
    
    /**
     * Builds a new no-data instance that shows the given text instead of "no data".
     */
    public static Life newNull(String lifeString) {
        return new Life(lifeString, NULL);
    }
    
    public float getHalfLifeInSec() {
        return _halfLifeInSec;
    }    
    
    /**
     * Throws IllegalStateException for a no-data life, so check isNull first.
     */
    public boolean isStable() { 
        if (_isNull) throw new IllegalStateException();
        return _isStable; 
    }
    
    /**
     * No data gives false and stable gives true; otherwise it compares seconds, e.g. 10 s against
     * 5 s gives true. Against a stable or no-data threshold, a finite life gives false.
     */
    public boolean isLonger(Life thr) {
        if (_isNull) return false;
        if (isStable()) return true;
        return getHalfLifeInSec() > thr.getHalfLifeInSec();
    }
    
    public boolean isNull() { return _isNull; }
    
    /**
     * Example: 90 s reaches only the 60-second step and gives 90/60 = "1.5 m"; 5e4 years gives
     * "5.0E04 y". A NaN value without text fails every test and reaches the last line.
     */
    public synchronized String getHalfLifeString() {
        
        if (_lifeString != null) {
            return _lifeString;
        }
        
        if (_halfLifeInSec >= SEC_IN_YEAR)
        {
            float y = _halfLifeInSec / SEC_IN_YEAR;
            
            if (y >= 1000)
                return _lifeDfe.format(y) + " y";
            else
                return _lifeDfl.format(y) + " y";
        }       
        
        if (_halfLifeInSec >= 24 * 3600)
        {
            return _lifeDfl.format(_halfLifeInSec/60/60/24) + " d";
        }
        
        if (_halfLifeInSec >= 3600)
        {
            return _lifeDfl.format(_halfLifeInSec/60/60) + " h";
        }                        
        
        if (_halfLifeInSec >= 60)
        {
            return _lifeDfl.format(_halfLifeInSec/60) + " m";
        }
        
        if (_halfLifeInSec >= 1)
        {
            return _lifeDfl.format(_halfLifeInSec) + " s";
        }
        
        if (_halfLifeInSec >= 1e-3)
        {
            return _lifeDfl.format(_halfLifeInSec * 1e3f) + " ms";
        }
        
        if (_halfLifeInSec >= 1e-6)
        {
            return _lifeDfl.format(_halfLifeInSec * 1e6) + " us";
        }
        
        if (_halfLifeInSec >= 1e-9)
        {
            return _lifeDfl.format(_halfLifeInSec * 1e9) + " ns";
        }
        
        if (_halfLifeInSec >= 1e-12)
        {
            return _lifeDfl.format(_halfLifeInSec * 1e12) + " ps";
        }
        
        if (_halfLifeInSec >= 1e-15)
        {
            return _lifeDfl.format(_halfLifeInSec * 1e15) + " fs";
        }
        
        if (_halfLifeInSec >= 1e-18)
        {
            return _lifeDfl.format(_halfLifeInSec * 1e18) + " as";
        }
        
        // Reached for values below 1e-18 s and for NaN.
        return _lifeDfe.format(_halfLifeInSec) + " s";
    }
    
    /**
     * Upper-cases the unit so that "min" and "MIN" match alike. "M" means minutes, while "MY" is a
     * million years and "MS" is milliseconds. An unknown unit returns NaN, which makes the Life
     * no-data. Example: 2 with "h" gives 7200 s.
     */
    private float getHalfLifeInSec(float halfLife, String unit) {

        unit = unit.toUpperCase();
         
        // An empty unit counts as seconds.
        if (unit.equals("") || unit.equals("S") || unit.equals("SEC") || unit.equals("SECONDS"))
            return halfLife;

        if (unit.equals("M") || unit.equals("MIN") || unit.equals("MINUTE") || unit.equals("MINUTES"))
            return halfLife * 60;

        if (unit.equals("H") || unit.equals("HOUR") || unit.equals("HOURS"))
            return halfLife * 60 * 60;

        if (unit.equals("D") || unit.equals("DAY") || unit.equals("DAYS"))
            return halfLife * 60 * 60 * 24;

        if (unit.equals("Y") || unit.equals("YEAR") || unit.equals("YEARS"))
            return halfLife * SEC_IN_YEAR;

        if (unit.equals("KY"))
            return halfLife * SEC_IN_YEAR * 1e3f;

        if (unit.equals("MY"))
            return halfLife * SEC_IN_YEAR * 1e6f;

        if (unit.equals("GY"))
            return halfLife * SEC_IN_YEAR * 1e9f;

        if (unit.equals("TY"))
            return halfLife * SEC_IN_YEAR * 1e12f;

        if (unit.equals("PY"))
            return halfLife * SEC_IN_YEAR * 1e15f;

        if (unit.equals("EY"))
            return halfLife * SEC_IN_YEAR * 1e18f;

        if (unit.equals("ZY"))
            return halfLife * SEC_IN_YEAR * 1e21f;

        if (unit.equals("YY"))
            return halfLife * SEC_IN_YEAR * 1e24f;

        if (unit.equals("MS") || unit.equals("MSEC") || unit.equals("MILI SECOND") || unit.equals("MILI SECONDS"))
            return halfLife * 1e-3f;

        if (unit.equals("US") | unit.equals("MICRO SECONDS"))
            return halfLife * 1e-6f;

        if (unit.equals("NS") || unit.equals("NSEC") || unit.equals("NANO SECOND") || unit.equals("NANO SECONDS"))
            return halfLife * 1e-9f;

        if (unit.equals("PS") || unit.equals("PSEC") || unit.equals("PICO SECOND") || unit.equals("PICO SECONDS"))
            return halfLife * 1e-12f;

        if (unit.equals("FS") || unit.equals("FSEC") || unit.equals("FEMTO SECOND") || unit.equals("FEMTO SECONDS"))
            return halfLife * 1e-15f;

        if (unit.equals("AS") || unit.equals("ASEC") || unit.equals("ATTO SECOND") || unit.equals("ATTO SECONDS"))
            return halfLife * 1e-18f;

        if (unit.equals("ZS"))
            return halfLife * 1e-21f;

        if (unit.equals("YS"))
            return halfLife * 1e-24f;
                
        // level width in energy units, converted via h/e
        if (unit.equals("EV"))
            return (CONST_H / CONST_E) / halfLife;

        if (unit.equals("KEV"))
            return (CONST_H / CONST_E) / halfLife * 1e-3f;

        if (unit.equals("MEV"))
            return (CONST_H / CONST_E) / halfLife * 1e-6f;

        if (unit.equals("GEV"))
            return (CONST_H / CONST_E) / halfLife * 1e-9f;

        // unknown unit
        return NULL;
    }
}
