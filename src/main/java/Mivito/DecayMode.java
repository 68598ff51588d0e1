/*
 * Represents one decay branch: a Mode chosen by substring matching on a decay label, and a
 * branching ratio kept both as a fraction and as display text. The fraction comes either straight
 * from a float, with the text then built as a percentage, or from parsing the first number in a
 * ratio string, where a trailing percent sign scales it by 0.01. Mode is an enum holding each
 * mode's display name, colour and the change in N and Z it causes. getDaughter adds that change to
 * a given mivito's N and Z and looks the result up through Mivito.getMivito.
 */
package Mivito;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One decay branch of a mivito: the parsed mode plus its branching ratio, kept both as a fraction
 * and as display text.
 */
public class DecayMode 
{        
    private static final DecayMode _null = new DecayMode(Mode.Null);

    private final Mode _mode;
    private final float _branchingRatio;
    /**
     * Display text for the ratio: built as a percentage by the float constructor, kept verbatim by
     * the string constructor, and "unknown" from the private constructor.
     */
    private String _branchingRatioString;
    
    /**
     * Sets the mode directly, without label parsing, and gives a ratio of 0; used for modes that
     * no label is meant to produce.
     */
    private DecayMode(Mode mode) 
    {
        _mode = mode;
        _branchingRatio = 0;
        _branchingRatioString = "unknown";
    }

    /**
     * The float is taken as a fraction, and the text is that value times 100 plus "%", so 0.5f
     * gives the text "50.0%".
     */
    public DecayMode(String mode, float branchingRatio) 
    {
        _mode = parseModeString(mode);
        _branchingRatio = branchingRatio;
        _branchingRatioString = Float.toString(branchingRatio * 100) + "%";
    }
    
    /**
     * The text is stored as given and the fraction is parsed from it, so "12.5%" keeps the text
     * "12.5%" and gives a ratio of 0.125.
     */
    public DecayMode(String mode, String branchingRatio)
    {
        _mode = parseModeString(mode);
        _branchingRatioString = branchingRatio;
        _branchingRatio = parseBranchingRatio(branchingRatio);        
    }
    
    /**
     * The stored text "unknown" is never shown, because getBranchingRatioString returns "" for the
     * Null mode.
     */
    public static DecayMode newUnknown() { return new DecayMode(Mode.Null); }
    /**
     * Goes through label parsing ("stable" gives Stable); the empty ratio text finds no number, so
     * the ratio is 0 and the text is "".
     */
    public static DecayMode newStable() { return new DecayMode("stable", ""); }
    public static DecayMode newUnmeasured() { return new DecayMode(Mode.Unmeasured); }
    
    /**
     * Lower-cases the label and tests substrings in a fixed order, and the first one contained
     * wins. Longer codes therefore come before their prefixes: "B-N" becomes "b-n", which matches
     * BetaMinusN before the plain "b-" test could return BetaMinus. A label that matches nothing
     * gives Null.
     */
    private Mode parseModeString(String modeString) 
    {
        String str = modeString.toLowerCase();
        
        // stable
        if (str.contains("stable")) {
            return Mode.Stable;
        }
                
        // long-live gamma emitter
        else if (str.contains("is")) {
            return Mode.MetaStable;
        }

        // b- decay
        else if (str.contains("2b-")) {
            return Mode.DoubleBetaMinus;
        }
        else if (str.contains("b-n")) {
            return Mode.BetaMinusN;
        }
        else if (str.contains("b-p")) {
            return Mode.BetaMinusP;
        }
        else if (str.contains("b-d")) {
            return Mode.BetaMinusD;
        }
        else if (str.contains("b-a")) {
            return Mode.BetaMinusA;
        }
        else if (str.contains("b-")) {
            return Mode.BetaMinus;
        }
        
        // b+/EC decay
        else if (str.contains("b+n")) {
            return Mode.ECN;
        }
        else if (str.contains("b+p")) {
            return Mode.ECP;
        }
        else if (str.contains("b+d")) {            
            return Mode.ECD;
        }
        else if (str.contains("b+2p")) {
            return Mode.EC2P;
        }
        else if (str.contains("b+a")) {
            return Mode.ECAlpha;
        }
        else if (str.contains("b+")) {
            return Mode.ECBetaPlus;
        }
        else if (str.contains("2e")) {
            return Mode.DoubleECBetaPlus;
        }
        else if (str.contains("en")) {
            return Mode.ECN;
        }
        else if (str.contains("ep")) {
            return Mode.ECP;
        }
        else if (str.contains("e2p")) {
            return Mode.EC2P;
        }
        else if (str.contains("ea")) {
            return Mode.ECAlpha;
        }
        else if (str.contains("e")) {
            return Mode.ECBetaPlus;
        }
        
        // alpha
        else if (str.contains("a")) {
            return Mode.Alpha;
        }
        
        // proton        
        else if (str.contains("2p")) {
            return Mode.DoubleProton;
        }        
        else if (str.contains("p")) {
            return Mode.Proton;
        }
        
        // neutron        
        else if (str.contains("2n")) {
            return Mode.DoubleNeutron;
        }
        else if (str.contains("n")) {
            return Mode.Neutron;
        }
        else if (str.contains("it")) {
            return Mode.InternalTransition;
        }
        else if (str.contains("sf")) {
            return Mode.SpontaneousFission;
        }
        else {
            return Mode.Null;
        }
    }
    
    /**
     * Captures the first run of digits, dots, minus signs and 'E', then any spaces and percent
     * signs after it.
     */
    private static final Pattern pat1 = Pattern.compile("([0-9\\.\\-E]+)\\s*([%]*)");
    
    /**
     * Examples: "12.5 %" gives "12.5" and "%", so 12.5 * 0.01 = 0.125; "0.3" has no percent sign
     * and gives 0.3. Text with no such run, such as "", gives 0, and a run that is not a number,
     * such as "-", makes parseFloat throw, which also gives 0.
     */
    private float parseBranchingRatio(String brString)
    {
        try {            
            Matcher m = pat1.matcher(brString);
            if (!m.find()) {
                return 0;
            }
            float factor = m.group(2).length() > 0? 0.01f : 1.0f;            
            return Float.parseFloat(m.group(1)) * factor;
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
        
    public String getName() {
        return _mode.getName();
    }
    
    /**
     * Returns null for the five modes built without an N/Z shift (Null, Stable, MetaStable,
     * SpontaneousFission, Unmeasured). For example, Alpha applied to N=126, Z=84 asks for N=124,
     * Z=82, and InternalTransition (shift 0, 0) asks for the same N and Z.
     */
    public Mivito getDaughter(Mivito mivito) {        
        if (!_mode.isDaughter()) {
            return null;
        }
        
        return Mivito.getMivito(
                mivito.getN() + _mode.getDN(),
                mivito.getZ() + _mode.getDZ());        
    }
    
    public float getBranchingRatio() {
        return _branchingRatio;
    }
    
    public String getBranchingRatioString() {
        if (_mode.isNull()) {
            return "";
        }
        return _branchingRatioString;
    }
    
    public int getColor() {
        return _mode.getColor();
    }
    
    /**
     * Uses Mode's own equals(Mode), which is false whenever either side is Null, so a Null decay
     * mode matches nothing, not even Mode.Null.
     */
    public boolean isMode(Mode mode) {
        return _mode.equals(mode);
    }
    
    public Mode getMode() {
        return _mode;
    }
    
    /**
     * Each constant carries a display name, the change in neutron number (dN) and proton number
     * (dZ) taken by getDaughter, a colour returned by getColor, and whether a daughter exists.
     */
    public static enum Mode 
    {    
        /**
         * Null mode
         */
        Null(""),
                
        /**
         * Stable Mivito
         */
        Stable("Stable"),
                
        /**
         * Long-lived mivito
         */
        MetaStable("Long"),
                        
        // Beta Minus decay
        DoubleBetaMinus("2\u03B2-", -2, +2, 0xFF00FFFF),
        BetaMinusN("\u03B2-n", -2, +1, 0xFF00FFFF),
        BetaMinusP("\u03B2-p", -1,  0, 0xFF00FFFF),
        BetaMinusD("\u03B2-d", -2,  0 , 0xFF00FFFF),
        BetaMinusA("\u03B2-\u03B1", -3, -1, 0xFF00FFFF),
        /**
         * dN -1 and dZ +1 add up to 0, so the daughter keeps the same A.
         */
        BetaMinus("\u03B2-", -1, +1, 0xFF00FFFF),
                        
        // Beta Plus/EC decay
        ECBetaPlus("\u03B5\u03B2+", +1, -1, 0xFFFF00FF),
        ECN("\u03B5\u03B2+n", 0, -1, 0xFFFF00FF),
        ECP("\u03B5\u03B2+p", +1, -2, 0xFFFF00FF),
        ECD("\u03B5\u03B2+d", 0, -2, 0xFFFF00FF),
        EC2P("\u03B5\u03B2+2p", +1, -3, 0xFFFF00FF),
        ECAlpha("\u03B5\u03B2+\u03B1", -1, -3, 0xFFFF00FF),
        DoubleECBetaPlus("2\u03B5\u03B2+", +2, -2, 0xFFFF00FF),

        // Alpha decay
        Alpha("\u03B1", -2, -2, 0xFFFF0000),
                
        // Proton decay
        DoubleProton("2p", 0, -2, 0xFFFF0000),
        Proton("p", 0, -1, 0xFFFF0000),

        // Neutron decay
        DoubleNeutron("2n", -2, 0, 0xFFFF0000),
        Neutron("n", -1,  0, 0xFFFF0000),

        // Internal transition
        InternalTransition("it", 0, 0),
        
        // spontaneous fission
        SpontaneousFission("sf", 0xFF0000FF),

        Unmeasured("theo", 0xFFF0F0F0);
                
        private final String _name;
        private final int _dN;
        private final int _dZ;
        /**
         * Not final, because the two-argument constructor first chains to the four-argument one,
         * which sets it to true, and then clears it.
         */
        private boolean _isDaughter;
        private final int _color;
        
        /**
         * Used by InternalTransition: it gets a daughter with the given shift and the default
         * colour.
         */
        private Mode(String name, int dN, int dZ) {
            this(name, dN, dZ, 0x00FFFFFF);
        }
        
        private Mode(String name, int dN, int dZ, int color) {
            _name = name;
            _dN = dN;
            _dZ = dZ;            
            _color = color;
            _isDaughter = true;
        }                
        
        private Mode(String name, int color) {
            this(name, 0, 0, color);
            _isDaughter = false;
        }
        
        private Mode(String name) {
            this(name, 0x00FFFFFF);
        }
        
        public boolean isNull() {
            return this == Null;
        }
        
        public boolean isDaughter() {
            return _isDaughter;
        }
        
        public String getName() {
            return _name;
        }
        
        /**
         * The assert only runs when assertions are enabled; otherwise a mode without a daughter
         * just returns 0.
         */
        public int getDN() {
            assert (_isDaughter);
            return _dN;
        }

        public int getDZ() {
            assert (_isDaughter);
            return _dZ;        
        }
                
        public int getColor() {
            return _color;
        }
        
        /**
         * Overloads Object.equals rather than overriding it, so only calls whose argument is
         * statically a Mode reach this version.
         */
        public boolean equals(Mode other) {
            if (isNull()) return false;
            if (other.isNull()) return false;
            return this == other;
        }
    }    
  
}
