/*
 * Represents a nuclear level's spin and parity. Spin is stored as twice its value so half-integers
 * stay exact, and separate flags record whether each part is known. It is built either by parsing
 * a text label such as (3/2)- or from numeric spin and parity; in the numeric case the display
 * string is rebuilt from the numbers. Getters return NaN or 0 for unknown parts, and the display
 * helpers return empty strings.
 */
package Mivito;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpinParity {

    /** representation read from database */
    private String _spinParityString = "";

    /** spin times two */
    private int _spin2 = 0;
    /** parity (-1 or +1) */
    private int _parity = 0;

    // private
    private boolean _isSpinValid = false;
    private boolean _isParityValid = false;

    // Constructors
    public SpinParity (String spinParity) {
        _spinParityString = spinParity;
        parseSpinParityString(spinParity);
    }

    public SpinParity (int spin2, int parity) {
        // Halving and then doubling with rounding recovers spin2 exactly, e.g. 3 becomes 1.5 and
        // then 3 again.
        setSpin(spin2/2.f);
        setParity(parity);
        _spinParityString = getValidSpinString() + getValidParityString();
    }

    // public
    public String getSpinParityString () {
        return _spinParityString;
    }

    public boolean isSpinValid () {
        return _isSpinValid;
    }

    public boolean isParityValid () {
        return _isParityValid;
    }

    public void setSpin (int spin) {
        assert(spin>=0);
        _spin2 = spin*2;
        _isSpinValid = true;
    }

    public void setSpin (float spin) {
        // Rounds to the nearest half-integer, e.g. 1.3 gives spin2 3, shown as 3/2.
        _spin2 = Math.round(spin*2);
        assert(_spin2>=0);
        _isSpinValid = true;
    }

    public void setParity (int parity) {
        assert(parity==+1 || parity==-1);
        _parity = parity;
        _isParityValid = true;
    }

    /** @return spin value or Float.NaN if not set */
    public float getSpin () {
        if (!isSpinValid()) return Float.NaN;
        return _spin2/2.f;
    }

    /** @return spin value times 2 */
    public int getSpin2 () {
        assert(isSpinValid());
        return _spin2;
    }

    /** @return parity value or 0 if not set */
    public int getParity () {
        if (!isParityValid()) return 0;
        return _parity;
    }

    /** @return Spin-string suitable for displaying */
    public String getValidSpinString () {
        if (!_isSpinValid) return "";
        final int spin2 = getSpin2();
        // Even spin2 prints as a whole number and odd spin2 as a fraction, e.g. 4 gives 2 and 3
        // gives 3/2.
        if (spin2%2 == 0) return Integer.toString(spin2/2);
        return Integer.toString(spin2) + "/2";
    }

    /** @return Parity+-string suitable for displaying */
    public String getValidParityString () {
        if (!_isParityValid) return "";
        return ((getParity()==1)?"+":"-");
    }

    /**
     * @param spin to compare
     * @param parity to compare
     * @return true if state has spin and parity
    */
    public boolean isSpinParity (float spin, int parity) {

        if (!isSpinValid()) return false;
        if (!isParityValid()) return false;

        // Compares doubled spins rounded to an integer, so a float close to the stored value also
        // matches, e.g. stored 3/2 matches 1.6 but not 1.8.
        if (Math.round(getSpin2()-spin*2) != 0) return false;

        if (getParity() != parity) return false;

        return true;
    }

    // private

    private static final Pattern pat1 = Pattern.compile("([0-9]+)/2");
    private static final Pattern pat2 = Pattern.compile("[0-9]+");

    /**
     * Each replaceAll pass removes one level of parentheses and keeps their contents, so ((1/2))+
     * becomes (1/2)+ and then 1/2+.
     */
    private void parseSpinParityString (final String spinParity) {

        /* extract single (...) */
        final String s2 = spinParity.replaceAll("\\(([^\\)]*)\\)","$1");
        /* extract (...)... */
        final String s3 = s2.replaceAll("\\(([^\\)]*)\\)","$1");

        Matcher m;

        m = pat1.matcher(s3);

        // A fraction is tried first, so 5/2 is never read as spin 5; the first fraction found
        // wins. Otherwise the first run of digits is taken as a whole spin, and with no digits at
        // all the spin stays unset.
        if (m.find()) {
            setSpin( Integer.parseInt(m.group(1))/2.f );
        } else {
            m = pat2.matcher(s3);
            if (m.find()) {
                setSpin( Integer.parseInt(m.group(0)) );
            }
        }

        // A plus sign anywhere gives positive parity and is checked before minus, so a label
        // containing both counts as +; with neither sign, parity stays unset.
        if (s3.contains("+")) {
            setParity(+1);
        } else if (s3.contains("-")) {
            setParity(-1);
        }
    }
}
