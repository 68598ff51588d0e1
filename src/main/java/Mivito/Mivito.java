/*
 * Keeps mivito entries, each with Z, N, name, isomer number, mass excess, life, spin-parity, decay
 * modes, abundance and user data, plus a static registry shared by all of them. init fills the
 * registry under the _nuclides lock: the NUBASE reader creates entries, NPL decay modes and
 * abundances update them, and user files attach values and add panel axes. _nuclides lists every
 * entry, isomers included, while _mivitoMap holds only the first entry per (N, Z). Separation,
 * adding, Q and excitation energies are computed on each call from neighbours' mass excesses found
 * in that map, with NaN for anything unknown.
 */
package Mivito;

import Axis.AxisUserData;
import Axis.UserData;

import Threshold.ThresholdForAxis;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jcip.annotations.GuardedBy;

public class Mivito {
    /**
     * getMass, getBindingEnergy and getQBetaPlus add these constants to stored mass excesses, so
     * every reader must store mass excess in the same unit as these constants.
     */
    public static final float AMU = 931.494f;                   /* unit mass 1 = C12 */
    public static final float MASS_N = 939.56537f;              /* neutron */
    public static final float MASS_P = 938.27203f;              /* proton */
    public static final float MASS_E = 0.5109989f;              /* electron */
    /**
     * Filled by init after the tables are read. They are null before init or when the table lacks
     * that (N, Z). getLabel compares against NEUTRON, and getSalpha passes HELIUM4 to getQValue,
     * which turns a null daughter into NaN.
     */
    public static Mivito NEUTRON;
    public static Mivito HYDROGEN1;
    public static Mivito HYDROGEN2;
    public static Mivito HELIUM4;
    
    /**
     * Used twice: under "data" to list the files on disk, and as the prefix of the name passed to
     * the loader for each file.
     */
    private static final String USER_DATA_DIR = "UserData";
    private static final String USER_DATA_FILE_TYPE = "*.dat";

    /**
     * Holds every entry, isomers included, in reading order. Iteration works on a snapshot, but
     * compound updates such as clear-and-reload or collect-then-remove synchronize on this list.
     */
    @GuardedBy("_nuclides")
    private static final List<Mivito> _nuclides = new CopyOnWriteArrayList<Mivito>();
    /**
     * Maps key(N, Z) to the first entry registered for that name, which the energy methods treat
     * as the ground state. Later isomers of the same name are not in it.
     */
    @GuardedBy("_nuclides")
    private static final Map<Object, Mivito> _mivitoMap = new ConcurrentHashMap<Object, Mivito>();
    /**
     * Counts the entries read so far per name. The count becomes the next entry's isomer number,
     * and only count 0 enters _mivitoMap.
     */
    @GuardedBy("_nuclides")
    private static final Map<String, Integer> _isomerCount = new ConcurrentHashMap<String, Integer>();

    /**
     * Per-entry list. Readers may append to it or clear and refill it, and the last reader to
     * touch an entry decides its modes.
     */
    @GuardedBy("_nuclides")
    private final List<DecayMode> _decayModes = new CopyOnWriteArrayList<DecayMode>();
    
    private final int _Z;
    private final int _N;
    /**
     * 0 for the first entry read under a name, 1 for the next and so on. Readers that create
     * entries directly in the map leave it at 0.
     */
    private int _isomerNumber = 0;
    private final String _name;             // e.g. "12C"
    private Life _life = Life.newNull();
    private float _abundance = 0.0f;
    /**
     * Stays null until a reader calls setSpinParity. Every spin-parity getter guards against that
     * except getParity.
     */
    private SpinParity _spinParity;
    /**
     * Only returned while _isMassData is true. setMassExcess keeps the two in step.
     */
    private float _massExcess = 0.0f;
    private boolean _isMassData = false;
    /**
     * Set separately from _isMassData, so an entry can be marked estimated while having no mass
     * value at all.
     */
    private boolean _isMassEstimated = false;
    private static volatile boolean _initialized = false;
    /**
     * Built lazily by readEnergyLevels. The flag, not a null check, records that construction
     * happened.
     */
    private EnergyLevels _energyLevels = null;
    private boolean _isEnergyLevelsRead = false;
    
    // In mivito class, the time unit is given in second.
    // However, life label is displayed given in year scale.
    // Defining _life1Y for convenience.
    private static Life _life1Y = new Life("1 y", 1.0f, "y");

    /**
     * One value per label. A later UserData with the same label replaces the earlier one.
     */
    private Map<String, UserData> _userDataMap = new ConcurrentHashMap<String, UserData>();
    
    /**
     * Rebuilds all static tables from scratch, holding both the class lock and _nuclides so that
     * readers synchronizing on _nuclides never see them half filled.
     */
    public static synchronized void init(DorroTixPanel panel) {
        // Nesting the _nuclides lock inside the class lock means threads that only synchronize on
        // _nuclides, such as getDistanceFromMivitoWithAbundance, wait until the reload is
        // complete.
        synchronized(_nuclides) {
            // Clearing all three together restarts isomer numbering at 0 and keeps the map free of
            // entries from an earlier load.
            _nuclides.clear();
            _mivitoMap.clear();
            _isomerCount.clear();
            // Order matters. NUBASE creates the nuclides, the decay-mode and abundance readers
            // only update entries that already exist, and the static constants below must be
            // looked up after the map is filled.
            readMivitoDataNubase("nubase.txt");
            readMivitoDataNPLDecayMode("nuclides_npl.txt");
            readAbundanceData("abundances.txt");
            
            // The arguments are (N, Z), so NEUTRON is N=1, Z=0 and HYDROGEN1 is N=0, Z=1.
            NEUTRON = getMivito(1, 0);
            // Isomers are never in the map, so these lookups always give the first entry read for
            // each name.
            HYDROGEN1 = getMivito(0, 1);
            HYDROGEN2 = getMivito(1, 1);
            HELIUM4  = getMivito(2, 2);
            
            // Read user data files
            File dir = new File("data" + System.getProperty("file.separator") + USER_DATA_DIR);
            // A relative File resolves against the working directory. A missing directory makes
            // listFiles return null and no user data is read. listFiles gives no fixed order, so
            // the order in which user-data axes reach the panel may vary. Every regular file is
            // read whatever its extension, and subdirectories are skipped.
            File[] files = dir.listFiles();
            if (files != null) {
                for(File file: files) {
                    if(file.isFile()) {
                        readUserData(USER_DATA_DIR + "/" + file.getName(), panel);
                    }
                }
            }
        }
    }
    
    /*
     * Constructors
     */
    public Mivito() {
        // Anonymous entry with N=Z=0. The readers use it only as a placeholder target and never
        // register it.
        _N = 0;
        _Z = 0;
        _name = "Anonymous";
    }
    
    /**
     * Takes A, not N, and derives N = A - Z, so Z=6, A=12 gives N=6. The name is stored as given,
     * with no check that it matches A and Z.
     */
    public Mivito(int Z, int A, String name) {
        _Z = Z;
        _N = A - Z;
        _name = name;
    }
    
    /**
     * This is the only public way to see the list. Callers that need a consistent view across
     * several reads synchronize on the list themselves, as the removal methods do.
     */
    public static List<Mivito> getNuclides() { 
        // Read-only view over a copy-on-write list, so iteration sees a snapshot and does not fail
        // when other code adds or removes entries.
        return Collections.unmodifiableList(_nuclides); 
    }
    
    /**
     * Arguments are (N, Z), the reverse order of the constructor's (Z, A). Returns the registered
     * first entry for that key, or null before init or when none exists.
     */
    public static Mivito getMivito(int N, int Z) {
        return _mivitoMap.get(key(N, Z));
    }

    @Override
    public String toString() {
        return _name;
    }

    public int getZ() { return _Z; }
    public int getN() { return _N; }
    public int getA() { return _Z + _N; }
    public String getName() { return _name; }
    /**
     * Unlike getName, this is rebuilt on each call from A and Element's name for Z, so it follows
     * Element rather than the name string stored at construction.
     */
    public String getLabel() { 
        // Compared by identity because the neutron has no element name to append to A.
        if (this == NEUTRON) {
            return "n";
        }  else {
            return Integer.toString(getA()) + Element.getElement(getZ()).getName();
        }
    }

    /**
     * Keyed by the data's own label, so each user-file column can hold one value per entry.
     */
    public void setUserData(UserData data) {
        _userDataMap.put(data.getLabel(), data);
    }
    /**
     * null when no user file supplied a value with that label for this entry.
     */
    public UserData getUserData(String label) {
        return _userDataMap.get(label);
    }

    // <--- utilities ---
    public Mivito getMivitoByDiff(int dN, int dZ) {
        // Always resolves through the map to the first entry of the target key. For an isomer, the
        // neighbours are therefore those of its ground state, and (0, 0) gives the ground state
        // itself.
        return getMivito(getN() + dN, getZ() + dZ);
    }
    
    private void setIsomerNumber(int isomerNumber) {
        _isomerNumber = isomerNumber;
    }
    public int getIsomerNumber() { return _isomerNumber; }
   
    // ---- Energy/Mass related variables ---
    private void setMassExcess(float massExcess) {
        // NaN marks missing data, and the getters then return NaN instead of the stored value.
        _massExcess = massExcess;
        _isMassData = !Float.isNaN(massExcess);
    }

    /**
     * Independent of setMassExcess. Every reader that sets a mass calls both, so a new reader
     * should do the same.
     */
    private void setMassEstimated(boolean isMassEstimated) {
        _isMassEstimated = isMassEstimated;
    }

    public boolean isMassData() {
        return _isMassData;
    }
    
    public boolean isMassEstimated() {
        return _isMassEstimated;
    }

    public float getMass() {
        if (!isMassData()) {
            return Float.NaN;
        } else {
            // Mass is the mass excess plus A unit masses. For A=12 and an excess of 0, that is 12
            // * 931.494 = 11177.928. The excess must therefore use the same unit as AMU.
            return _massExcess + getA() * AMU;
        }
    }
    
    /**
     * Shares getMass's guard, so the default 0 of an entry without data is never returned as a
     * real value.
     */
    public float getMassExcess() {
        if (!isMassData()) {
            return Float.NaN;
        } else {
            return _massExcess;
        }
    }
    
    public float getBindingEnergy() {
        // The electron term makes this consistent with atomic masses. It is NaN when there is no
        // mass data.
        return getN() * MASS_N + getZ() * MASS_P + getZ() * MASS_E - getMass();
    }
    
    /*
     * Q Value = this -> sum(daughters)
     */
    public float getQValue(Mivito[] daughters) {
        // getMass is NaN without mass data, and NaN then propagates through the subtraction, so
        // the result is NaN whenever any participant lacks a mass.
        float qValue = getMass();
        // dN and dZ start at this entry's counts and have each daughter's counts subtracted,
        // leaving the nucleon imbalance that is checked after the loop.
        int dN = getN();
        int dZ = getZ();
        // A null daughter means a neighbour is not registered. Returning NaN keeps a missing entry
        // from acting like zero mass.
        for (Mivito daughter: daughters) {
            if (daughter == null) {
                return Float.NaN;
            }
            qValue -= daughter.getMass();
            dN -= daughter.getN();
            dZ -= daughter.getZ();
        }
        // Only the total nucleon count must balance, not N and Z separately. This lets beta decay,
        // where one neutron becomes a proton, pass the check.
        if ((dN + dZ) != 0) {
            return Float.NaN;
        } else {
            return qValue;
        }
    }
    
    /*
     * dN: difference of neutron number, -1: one neutron emitted, etc.
     * dZ: difference of proton number, -1: one proton emitted, etc.
     */
    public float getMassDiff(int dN, int dZ, float add) {
        // Returns the mass-excess difference, neighbour minus this entry, plus add. Each check
        // returns NaN early, so a missing neighbour or missing mass never throws. For getSn with
        // excesses me1 here and me2 at N-1, the result is me2 - me1 + 8.071.
        float me1 = getMassExcess();
        if (Float.isNaN(me1)) return Float.NaN;
        Mivito mivito = getMivitoByDiff(dN, dZ);
        if (mivito == null) return Float.NaN;
        float me2 = mivito.getMassExcess();
        if (Float.isNaN(me2)) return Float.NaN;
        return me2 - me1 + add;
    }
    
    /**
     * Uses getMassDiff with a fixed constant instead of getQValue. getS2n adds twice this constant
     * (16.142 = 2 * 8.071), and getS2p adds twice getSp's (14.578 = 2 * 7.289).
     */
    public float getSn() { return getMassDiff(-1, 0, 8.071f); }
    
    /**
     * Returns true when this mivito's mass is estimated or the neighbour is missing, and false
     * only when both masses are non-estimated. The other *IsEstimated methods follow the same
     * rule.
     */
    public boolean getSnIsEstimated() {
        if (isMassEstimated()) {
            return true;
        }
        Mivito mivito = getMivitoByDiff(-1, 0);
        if (mivito != null) {
            if (!mivito.isMassEstimated()) {
                return false;
            }
        }
        return true;
    }

    public float getS2n() { return getMassDiff(-2, 0, 16.142f); }

    public boolean getS2nIsEstimated() {
        if (isMassEstimated()) {
            return true;
        }
        Mivito mivito = getMivitoByDiff(-2, 0);
        if (mivito != null) {
            if (!mivito.isMassEstimated()) {
                return false;
            }
        }
        return true;
    }

    public float getSp() { return getMassDiff(0, -1, 7.289f); }

    public boolean getSpIsEstimated() {
        if (isMassEstimated()) {
            return true;
        }
        Mivito mivito = getMivitoByDiff(0, -1);
        if (mivito != null) {
            if (!mivito.isMassEstimated()) {
                return false;
            }
        }
        return true;
    }

    public float getS2p() { return getMassDiff(0, -2, 14.578f); }

    public boolean getS2pIsEstimated() {
        if (isMassEstimated()) {
            return true;
        }
        Mivito mivito = getMivitoByDiff(0, -2);
        if (mivito != null) {
            if (!mivito.isMassEstimated()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Negated Q value of splitting this mivito into (N-2, Z-2) plus HELIUM4, so a positive result
     * means that split costs energy. It is NaN when either nucleus has no entry or no mass data.
     */
    public float getSalpha() { return -getQValue(new Mivito[] {getMivitoByDiff(-2, -2), HELIUM4}); }
 
    /**
     * Only the (N-2, Z-2) neighbour is consulted. HELIUM4's own estimated flag plays no part.
     */
    public boolean getSalphaIsEstimated() {
        if (isMassEstimated()) {
            return true;
        }
        Mivito mivito = getMivitoByDiff(-2, -2);
        if (mivito != null) {
            if (!mivito.isMassEstimated()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The parent is this mivito plus (dN, dZ), and the result is the Q value for splitting it
     * into this mivito and the nucleus with N=dN, Z=dZ. For (1, 0) that nucleus is NEUTRON.
     */
    public float getAddingEnergy(int dN, int dZ) {
        // A missing parent gives NaN here. A missing particle entry is caught later by getQValue's
        // null check.
        Mivito parent = getMivitoByDiff(dN, dZ);
        if (parent == null) return Float.NaN;
        // For getAn on (N, Z) the parent is (N+1, Z) and the daughters are this entry and
        // getMivito(1, 0), giving mass(parent) - mass(this) - mass(particle). The nucleon balance
        // is 0, so the check passes.
        return parent.getQValue(new Mivito[] {this, getMivito(dN, dZ)});
    }

    /**
     * Two added particles: the parent gains both displacements, and each particle is looked up by
     * its own (N, Z).
     */
    public float getAddingEnergy(int dN1, int dZ1, int dN2, int dZ2) {
        // For getA2n, (1, 0, 1, 0) makes the parent (N+2, Z) and passes the (1, 0) entry twice as
        // a daughter.
        Mivito parent = getMivitoByDiff(dN1 + dN2, dZ1 + dZ2);
        if (parent == null) return Float.NaN;
        return parent.getQValue(new Mivito[] {this, getMivito(dN1, dZ1), getMivito(dN2, dZ2)});
    }

    public float getAn() { return getAddingEnergy(1, 0); }
    
    public float getA2n() { return getAddingEnergy(1, 0, 1, 0); }
    
    public float getAp() { return getAddingEnergy(0, 1); }

    public float getA2p() { return getAddingEnergy(0, 1, 0, 1); }
    
    public float getAalpha() { return getAddingEnergy(2, 2); }

    /**
     * (1, 1) is the key that HYDROGEN2 is also looked up under.
     */
    public float getAd() { return getAddingEnergy(1, 1); }

    public float getEx() {
        // For an isomer, (0, 0) finds the ground state that is registered in the map, so this
        // gives the excitation energy. For the ground state itself it gives 0.
        return getQValue(new Mivito[] {getMivitoByDiff(0, 0)});
    }

    /**
     * Daughter (N-1, Z+1) has the same A, so the balance check always passes. NaN comes only from
     * a missing daughter or a missing mass.
     */
    public float getQBetaMinus() {
        return getQValue(new Mivito[] {getMivitoByDiff(-1, 1)});
    }

    public boolean getQBetaMinusIsEstimated() {
        if (isMassEstimated()) {
            return true;
        }
        Mivito mivito = getMivitoByDiff(-1, 1);
        if (mivito != null) {
            if (!mivito.isMassEstimated()) {
                return false;
            }
        }
        return true;
    }
    
    public float getQBetaPlus() {
        // Masses include Z electrons, so beta-plus loses two electron masses beyond the plain mass
        // difference. Beta-minus needs no such term.
        return getQValue(new Mivito[] {getMivitoByDiff(1, -1)}) - 2 * MASS_E;
    }

    public boolean getQBetaPlusIsEstimated() {
        if (isMassEstimated()) {
            return true;
        }
        Mivito mivito = getMivitoByDiff(1, -1);
        if (mivito != null) {
            if (!mivito.isMassEstimated()) {
                return false;
            }
        }
        return true;
    }
    
    // --- Decay modes ---
    private void clearDecayModes() {
        // Lets a later reader replace the modes that an earlier one wrote instead of appending to
        // them.
        _decayModes.clear();
    }

    private void addDecayMode(DecayMode mode) {
        _decayModes.add(mode);
    }
    
    /**
     * The returned view cannot be modified by callers, but it reflects later changes made by the
     * readers.
     */
    public List<DecayMode> getDecayModes() {
        return Collections.unmodifiableList(_decayModes);
    }

    /**
     * The NUBASE reader stores the raw "IS" number here and readAbundanceData stores a fraction,
     * so the later call decides the unit.
     */
    private void setAbundance(float abundance) {
        _abundance = abundance;
    }
    
    /**
     * 0 until a reader sets it. Any positive value makes the entry a reference point in
     * getDistanceFromMivitoWithAbundance, whichever unit was used.
     */
    public float getAbundance() {
        return _abundance;
    }
    
    /**
     * Finds the nearest registered entry with positive abundance. Steps along A are counted
     * separately from exchanges at constant A, and the result is then signed by comparing the beta
     * Q values. An abundant entry finds itself at distance 0.
     */
    public float getDistanceFromMivitoWithAbundance() {
        int minD = Integer.MAX_VALUE;
        Mivito minMivito = null;
        int nCE = 0, nNT = 0;
        float minAbund = 0.0f;
        // The lock is held for the whole scan, so an init on another thread cannot clear and
        // refill the tables midway.
        synchronized(_nuclides) {
            for (Mivito mivito: getNuclides()) {
                if (mivito.getAbundance() > 0.0f) {
                    int dN = getN() - mivito.getN();
                    int dZ = getZ() - mivito.getZ();
                    int dA = getA() - mivito.getA();
                    // Moving along A costs |dA| steps. For dN=1, dZ=1: dA=2 and dCE=(1+1-2)/2=0,
                    // so d=2.
                    int dNT = dA;
                    // Splits the displacement into a part along constant A (dCE) and a part along
                    // A (dNT). For dN=2, dZ=-1: dA=1, dCE=(2+1-1)/2=1, so d=2. When dN and dZ have
                    // the same sign, dCE is 0.
                    int dCE = (Math.abs(dN) + Math.abs(dZ) - Math.abs(dNT)) / 2;
                    int d = Math.abs(dCE) + Math.abs(dNT);   // emphasize neutron transfer
                    // On equal distance the more abundant reference wins.
                    if (d < minD || (d == minD && minAbund < mivito.getAbundance())) {
                        minD = d;
                        minMivito = mivito;
                        minAbund = mivito.getAbundance();
                        nCE = dCE;
                        nNT = dNT;
                    }
                }
            }
        }
        float qbp =getQBetaPlus();
        float qbm =getQBetaMinus();
        // The sign marks the side of the stability valley: negative when beta-plus has no value or
        // beta-minus has the larger Q. With no abundant mivito at all, the result is
        // ±Integer.MAX_VALUE converted to float.
        if (Float.isNaN(qbp) || (!Float.isNaN(qbm) && qbm > qbp)) {
            minD = -minD;
        }
        return minD;
    }
    
    private void setLife(Life life) {
        _life = life;
    }
    
    public Life getLife() { return _life; }
    

    // ---- Spin Parity ---

    private void setSpinParity(String spinParity) {
        // A new SpinParity is built on every call, even for an empty string. After such a call,
        // validity comes from SpinParity's own checks rather than from null.
        _spinParity = new SpinParity(spinParity);
    }

    public SpinParity getSpinParity() {
        return _spinParity;
    }
    
    /**
     * Empty string when no reader set a spin-parity, so display code need not test for null.
     */
    public String getSpinParityString() {
        if (_spinParity == null) {
            return "";
        } else {
            return _spinParity.getSpinParityString();
        }
    }
    
    public boolean isSpinValid() {
        if (_spinParity == null) {
            return false;
        } else {
            return _spinParity.isSpinValid();
        }
    }

    public int getSpin2() {
        // Callers must check isSpinValid first. With assertions disabled, a missing SpinParity
        // throws NullPointerException here.
        assert (_spinParity != null && _spinParity.isSpinValid());
        return _spinParity.getSpin2();
    }

    /**
     * Same precondition as getSpin2: check isSpinValid first.
     */
    public float getSpin() {
        assert (_spinParity != null && _spinParity.isSpinValid());
        return _spinParity.getSpin();
    }
    
    /**
     * Has no null guard, so callers check isParityValid first.
     */
    public int getParity() { return _spinParity.getParity(); }

    public boolean isParityValid() {
        if (_spinParity == null) {
            return false;
        } else {
            return _spinParity.isParityValid();
        }
    }

    // ---- Read data ---
    
    /**
     * Read mass data in AME format
     * @param fileName the name of the text file to be read
     **/
    private static void readAmeMassData(String fileName) {
        // Rows are skipped until the first one that starts with "0  1". From then on every row is
        // parsed.
        boolean headerFlag = true;
        String[] rows;
        try {
            rows = ProcessingFunc._loadStrings(fileName); 
        } catch (Exception ex) {
            System.err.println("Could not read file: " + fileName);
            return;
        }

        for (int i = 0; i < rows.length; i++) {
            // skip the table header 
            if (headerFlag && !rows[i].startsWith("0  1")) continue;
            headerFlag = false;

            try {
                // Rows shorter than 41 characters would make the mass-excess substring throw, so
                // they are skipped.
                if (rows[i].length() < 41) continue;
                int N = Integer.parseInt(rows[i].substring(4, 9).replaceAll("\\s", ""));
                int Z = Integer.parseInt(rows[i].substring(9, 14).replaceAll("\\s", ""));
                int A = Integer.parseInt(rows[i].substring(14, 19).replaceAll("\\s", ""));
                String el = rows[i].substring(20, 23).replaceAll("\\s", "");
                String massExcessStr = rows[i].substring(28, 41).replaceAll("\\s", "");
                boolean estimated;
                // A "#" in the field marks the value as estimated. It is removed before parsing.
                if (massExcessStr.contains("#")) {
                    massExcessStr = massExcessStr.replace("#", "");
                    estimated = true;
                } else {
                    estimated = false;
                }
                // Divided by 1e3 to match the unit of AMU, as in the NUBASE reader.
                float massExcess = Float.parseFloat(massExcessStr) / 1e3f;
                Mivito mivito = Mivito.getMivito(N, Z);
                // Entries not yet in the map are created with a name of A plus the upper-cased
                // element text from the row.
                if (mivito == null) {
                    String name = Integer.toString(A) + el.toUpperCase();            
                    mivito = new Mivito(Z, N + Z, name);
                }
                mivito.setMassExcess(massExcess);
                mivito.setMassEstimated(estimated);

                mivito.setLife(Life.newNull());
                mivito.setSpinParity("");
                mivito.addDecayMode(DecayMode.newUnknown());
                _nuclides.add(mivito);
                _mivitoMap.put(mivito.key(), mivito);
            } catch (NumberFormatException ex) {
                // A malformed number drops only that row. The logged index counts from 0.
                System.err.println("Number format exception on reading line#" + i + ": '" + rows[i] + "'" );
            }
        }
    }

    /**
     * Reads colon-separated rows: A in field 0, element in 1, Z in 2, a half-life as value and
     * unit in 4, and spin-parity in 5. Each accepted row creates a new entry that is numbered
     * through _isomerCount.
     */
    private static void readMivitoData(String fileName, boolean skipIfExists) {
        String[] rows;
        try {
            rows = ProcessingFunc._loadStrings(fileName); 
        } catch (Exception ex) {
            System.err.println("Could not read file: " + fileName);
            return;
        }

        for (int i = 0; i < rows.length; i++) {
            String[] pieces = ProcessingFunc._split(rows[i], ':');
            // skip comment lines
            if (pieces[0].startsWith("#") || pieces.length < 3) continue;
            int Z = Integer.parseInt(pieces[2]);
            int A = Integer.parseInt(pieces[0]);
            // With skipIfExists, rows for an (N, Z) already in the map are ignored.
            if (!skipIfExists || Mivito.getMivito(A - Z, Z) == null) {
                String name = Integer.toString(A) + pieces[1].toUpperCase();            
                Mivito mivito = new Mivito(Z, A, name);

                if (pieces.length >= 5) {
                    // Anything other than STABLE or a value-unit pair keeps this null life. An
                    // unparsable value is logged and also keeps it.
                    Life life = Life.newNull();
                    String[] halfLife = ProcessingFunc._split(pieces[4], ' ');
                    if (halfLife[0].toUpperCase().equals("STABLE")) {
                        life = Life.newStable();
                    } else if (halfLife.length >= 2) {
                        try {
                            float val = Float.parseFloat(halfLife[0]);
                            String unit = halfLife[1];
                            life = new Life(val, unit);
                        } catch (NumberFormatException ex) {
                            System.err.println(
                                "Number format exception in file " 
                                + fileName  
                                + " line " + (i + 1)
                                + "for string '" + halfLife[0] + "'.");
                        }
                    }
                    mivito.setLife(life);
                    mivito.setSpinParity(pieces[5]);

                    mivito.addDecayMode(DecayMode.newUnknown());
                }

                // The first row read for a given name is isomer 0 and is the only one put into
                // _mivitoMap. Later rows with the same name are isomers that appear in _nuclides
                // only, so the reading order of the files decides which entry getMivito returns.
                Integer isomerCount = _isomerCount.get(mivito.getName());
                int count = (isomerCount == null) ? 0 : isomerCount.intValue();
                mivito.setIsomerNumber(count);
                _isomerCount.put(mivito.getName(), count + 1);
                _nuclides.add(mivito);
                if (count == 0) {
                    _mivitoMap.put(mivito.key(), mivito);
                }
            }
        }
    }
    

    /**
     * Updates the life of entries already in the map, using the same colon-separated layout. Rows
     * for unknown keys are skipped and nothing is created.
     */
    private static void readMivitoDataLife(String fileName) {
        String[]  rows;
        try {
            rows = ProcessingFunc._loadStrings(fileName); 
        } catch (Exception ex) {
            System.err.println("Could not read file: " + fileName);
            return;
        }

        for (int i = 0; i < rows.length; i++) {
            String[] pieces = ProcessingFunc._split(rows[i], ':');
            // skip comment lines
            if (pieces[0].startsWith("#") || pieces.length < 3) continue;

            int Z = Integer.parseInt(pieces[2]);
            int A = Integer.parseInt(pieces[0]);

            Mivito mivito = Mivito.getMivito(A - Z, Z);
            if (mivito == null || pieces.length < 5) continue;
            
            String[] hfp = ProcessingFunc._split(pieces[4], ' ');
            // STABLE also replaces all decay modes with a single stable mode. Other lives leave
            // the decay modes unchanged.
            if (hfp[0].toUpperCase().equals("STABLE")) {
                mivito.setLife(Life.newStable());
                mivito.clearDecayModes();
                mivito.addDecayMode(DecayMode.newStable());
            } else if (hfp.length >= 2) {
                try {
                    float val = Float.parseFloat(hfp[0]);
                    String unit = hfp[1].toLowerCase();
                    if (hfp.length == 2) {
                        mivito.setLife(new Life(val, unit));
                    } else {
                        // Example: "3.2 s GT" splits into "3.2", "s" and "GT", giving a life
                        // labelled "> 3.2 s" with value 3.2 and unit "s".
                        String app = hfp[2].toUpperCase();
                        // GT or GE keeps the value under a "> " label, LT or LE keeps only a "< "
                        // label with a null life, and SY marks the value as systematic.
                        if (app.contains("GT") || app.contains("GE")) {
                            String name = "> " + hfp[0] + " " + unit;
                            Life life = new Life(name, val, unit);
                            mivito.setLife(life);
                        } else if (app.contains("LT") || app.contains("LE")) {
                            mivito.setLife(Life.newNull("< " + hfp[0] + " " + unit));
                        } else if (app.contains("SY")) {
                            mivito.setLife(new Life(hfp[0] + " " + unit + " " + "syst", val, unit));
                        } else {
                            mivito.setLife(new Life(val, unit));
                        }
                    }
                } catch (NumberFormatException ex) {
                    System.err.println(
                        "Number format exception in file " 
                        + fileName  
                        + " line " + (i + 1)
                        + "for string '" + hfp[0] + "'.");
                }
            }
        }    
    }
    

    /**
     * Reads colon-separated rows with at least ten fields. A row with A in field 0 creates and
     * registers a new entry from fields 0 to 7. Every accepted row, with or without A, adds the
     * decay mode in field 8 and the branching ratio in field 9 to the latest such entry.
     */
    private static void readMivitoDataNPL(String fileName) {
        String[] rows;
        try {
            rows = ProcessingFunc._loadStrings(fileName); 
        } catch (Exception ex) {
            System.err.println("Could not read file: " + fileName);
            return;
        }

        // Placeholder so that continuation lines before the first mivito line have a target.
        Mivito pMivito = new Mivito();

        for (int i = 0; i < rows.length; i++) {
            try {
                String[] pieces = ProcessingFunc._split(rows[i], ':');
                // skip comment lines and short lines
                if (pieces[0].startsWith("#") || pieces.length < 10) continue;
                
                // lines without A only add a decay mode to the previous mivito
                if (!pieces[0].equals("")) {
                    int A = Integer.parseInt(pieces[0]);
                    int Z = Integer.parseInt(pieces[2]);
                    String isomer = pieces[4];
                    String abundanceLife = pieces[5];
                    String jpi = pieces[6];
                    String mass = pieces[7];

                    String name = Integer.toString(A) + pieces[1].toUpperCase();
                    Mivito mivito = new Mivito(Z, A, name);

                    // The default null life is given the raw field text. Fields that none of the
                    // branches below can parse still carry their text.
                    Life life = Life.newNull(abundanceLife);
                    // A "%" in this field is an abundance, so the mivito is taken as stable.
                    if (abundanceLife.contains("%")) {
                        life = Life.newStable();
                    } else {
                        String[] hlp = ProcessingFunc._split(abundanceLife, ' ');
                        // Example: "12.3 s syst" gives app " syst" and hlp ["12.3", "s", "syst"],
                        // which reaches the last branch and yields the label "12.3 s syst" with
                        // value 12.3 and unit "s".
                        String app = (abundanceLife.toLowerCase().contains("syst")) ? " syst" : "";
                        if (hlp.length >= 2) {
                            // A "<" bound gives a null life that keeps only its label. ">" and "~"
                            // shift the value and unit one token right.
                            if (hlp[0].matches("[<]")) {
                                // matches needs the whole token, so "<" must stand alone. "<5"
                                // falls to the last branch, fails to parse, and the catch below
                                // logs the row and skips it.
                                life = Life.newNull(hlp[0] + " " + hlp[1] + " " + hlp[2] + app);
                            } else if  (hlp[0].matches("[>~]")) {
                                String sVal = hlp[1];
                                String unit = hlp[2];
                                float val = Float.parseFloat(sVal);
                                life = new Life(hlp[0] + " " + hlp[1] + " " + hlp[2] + app, val, unit);
                            } else {
                                String sVal = hlp[0];
                                String unit = hlp[1];
                                float val = Float.parseFloat(sVal);
                                life = (app.equals(""))
                                    ? new Life(val, unit) : new Life(hlp[0] + " " + hlp[1] + app, val, unit);
                            }
                        }
                    }  
            
                    mivito.setLife(life);
                    mivito.setSpinParity(jpi);

                    // "5493  +- 33      " -> mPieces[0] = '5493', mPieces[1] = '+-', mPieces[2] = '33'
                    String[] mPieces = ProcessingFunc._split(mass, ' ');
                    // A blank field leaves the entry without mass data. The value is stored as
                    // parsed, without the division by 1e3 that the NUBASE reader applies, so this
                    // file's numbers must already be in AMU's unit.
                    if (mPieces[0].length() > 0) {
                        mivito.setMassExcess(Float.parseFloat(mPieces[0]));
                    }

                    Integer isomerCount = _isomerCount.get(mivito.getName());
                    int count = (isomerCount == null) ? 0 : isomerCount.intValue();
                    mivito.setIsomerNumber(count);
                    _isomerCount.put(mivito.getName(), count + 1);
                    _nuclides.add(mivito);
                    if (count == 0) {
                        _mivitoMap.put(mivito.key(), mivito);
                    }

                    // Rows that follow with an empty A field attach their decay modes to this
                    // entry.
                    pMivito = mivito;
                }
                String decayMode = pieces[8];
                String branchingRatio = pieces[9];
                pMivito.addDecayMode(new DecayMode(decayMode, branchingRatio));
            } catch (Exception ex) {
                // Any exception skips the row, not only a number format error. A throw before
                // pMivito is updated leaves this row's mode unadded and sends later continuation
                // rows to the previous entry.
                System.err.println(
                    "Exception on reading file " 
                    + fileName  
                    + " line " + (i + 1)
                    + "'." );    
                ex.printStackTrace();
            }
        }    
    }

    /**
     * Read Decay Mode Data From NPL
     * @param fileName the name of the text file to be read
     **/
    private static void readMivitoDataNPLDecayMode(String fileName) {
        String[] rows;
        try {
            rows = ProcessingFunc._loadStrings(fileName); 
        } catch (Exception ex) {
            System.err.println("Could not read file: " + fileName);
            return;
        }

        // Placeholder that takes any continuation lines seen before the first mivito line, so
        // they are dropped instead of causing a null dereference.
        Mivito mivito = new Mivito();

        for (int i = 0; i < rows.length; i++) {
            try {
                String[] pieces = ProcessingFunc._split(rows[i], ':');
                // skip comment lines and short lines
                if (pieces[0].startsWith("#") || pieces.length < 10) continue;
                
                // Whitespace is removed so that a blank field becomes empty and is ignored at the
                // add below.
                String decayMode = pieces[8].replaceAll("\\s", "");
                String branchingRatio = pieces[9];
                // lines without A add further decay modes to the current mivito
                if (!pieces[0].equals("")) {
                    int A = Integer.parseInt(pieces[0]);
                    int Z = Integer.parseInt(pieces[2]);
                    String isomer = pieces[4];
                    
                    // In this function, ignore isomers.
                    final Mivito ground = Mivito.getMivito(A - Z, Z);
                    // clearDecayModes drops the modes the NUBASE reader gave this ground state, so
                    // this file's modes replace them rather than adding to them. A ground entry
                    // with no row here keeps its NUBASE modes.
                    if(isomer.length() == 0 && decayMode.length() > 0 && ground != null) {
                        mivito = ground;
                        mivito.clearDecayModes();
                    } else {
                        // Isomer lines, ground-state lines without a decay mode, and those of
                        // nuclides that nubase.txt lacks get a throwaway mivito that is never
                        // registered. The continuation lines that follow then attach to it and
                        // leave the ground state's modes untouched.
                        mivito = new Mivito(Z, A, "isomer-ignored");
                    }
                }
                // The branching ratio is passed as the raw field text, without the "%" that the
                // NUBASE reader appends.
                if (decayMode.length() > 0)
                    mivito.addDecayMode(new DecayMode(decayMode, branchingRatio));
            } catch (NumberFormatException ex) {
                // Only number format errors are caught here. The row is skipped, and mivito still
                // points at the last target set.
                System.err.println(
                    "Exception on reading file " 
                    + fileName  
                    + " line " + (i + 1)
                    + "'." );    
                ex.printStackTrace();
            }
        }    
    }

    /**
     * Get Substring From str
     * @param str the mivito data
     **/
    private static String getSubString(String str, int beginIndex, int endIndex){
        // Clamps to the line length so that short fixed-column rows yield "" or a partial field
        // instead of throwing.
        if (str.length() < beginIndex) {
            return "";
        }else if (str.length() < endIndex) {
            // Example: for a 65-character line, (60, 68) returns characters 60 to 64, and (69, 71)
            // returns "".
            return str.substring(beginIndex);
        } else {
            return str.substring(beginIndex, endIndex);
        }
    }

    /**
     * Read Data From NuBase
     * @param fileName the name of the text file to be read
     **/
    private static void readMivitoDataNubase(String fileName) {
        String[] rows;
        try {
            rows = ProcessingFunc._loadStrings(fileName); 
        } catch (Exception ex) {
            System.err.println("Could not read file: " + fileName);
            return;
        }

        Mivito pMivito = new Mivito();

        for (int i = 0; i < rows.length; i++) {
            try {

                String line = rows[i];
                // skip comment lines
                if (line.startsWith("#") || line.length() < 41) continue;
                
                // Lines that reach this point are at least 41 characters long, so the fixed fields
                // up to column 29 are always present. Columns from 60 on may be missing and are
                // read through getSubString.
                int A = Integer.parseInt(line.substring(0, 3).replaceAll("\\s", ""));
                int Z = Integer.parseInt(line.substring(4, 7).replaceAll("\\s", ""));
                int N = A - Z;
                Element.init();
                // The element part of the name comes from Z through Element, not from the row, so
                // every entry for one Z shares it.
                String el = Element.getElement(Z).getName();
                String massExcessStr = line.substring(18, 29).replaceAll("\\s", "");
                boolean massEstimated;
                if (massExcessStr.contains("#")) {
                    massExcessStr = massExcessStr.replace("#", "");
                    massEstimated = true;
                } else {
                    massEstimated = false;
                }
                float massExcess;
                try {
                    // The file gives values in thousandths of the unit used by AMU, hence the
                    // division. An unparsable field leaves NaN, which setMassExcess turns into "no
                    // mass data".
                    massExcess = Float.parseFloat(massExcessStr) / 1e3f;
                } catch (NumberFormatException ex) {
                    massExcess = Float.NaN;
                }

                // The isomer flag column moves right by the number of digits in A beyond one: A=5
                // reads column 14, A=56 reads column 15, A=208 reads column 16.
                int col = (A < 10) ? 0: (A < 100) ? 1: 2;
                String isomer = getSubString(line, 14 + col, 15 + col).replaceAll("\\s", "");
                String lifestr = getSubString(line, 60, 68).replaceAll("\\s", "");
                String lifeunit = getSubString(line, 69, 71).replaceAll("\\s", "");
                String jpi = getSubString(line, 79, 92).replaceAll("\\s", "");
                String decaymode = getSubString(line, 110, 255);
                String[] decaymodes = ProcessingFunc._split(decaymode, ';');

                String name = Integer.toString(A) + el.toUpperCase();
                Mivito mivito = new Mivito(Z, A, name);

                // skip isomers other than m, n, p and q
                if (isomer.length() > 0 && !isomer.matches("[mnpq]")) continue; 

                // Rows that pass the isomer check become further entries under the same name and
                // are numbered by _isomerCount in file order. An empty flag marks the row as
                // isomer 0.
                Life life;
                String s = lifestr;
                // "stbl" anywhere in the field marks a stable life. Otherwise "#" and one leading
                // "<", ">" or "~" are stripped before parsing, while the label keeps the original
                // text. For example, ">1.2#" with unit "s" parses 1.2 and is labelled ">1.2# s".
                if(s.contains("stbl")) {
                    life = Life.newStable();
                } else {
                    if (s.contains("#")) {
                        s = s.replaceAll("#", "");
                    }
                    if (s.startsWith("<") || s.startsWith(">") || s.startsWith("~")) {
                        s = s.substring(1);
                    }
                    try {
                        float val = Float.parseFloat(s);
                        life = new Life(lifestr + " " + lifeunit, val, lifeunit);
                        // if life is 1000 years or longer, label it in years
                        if (life.getHalfLifeInSec() >= 1e3f * _life1Y.getHalfLifeInSec()) {
                            // Example: a life of 2000 y gives 2000 y / 1 y = 2000, formatted with
                            // "0.0E0" as "2.0E3 y". Only the label changes; the value and unit
                            // passed stay the parsed ones.
                            DecimalFormat df = new DecimalFormat();
                            df.applyPattern("0.0E0");
                            life = new Life(df.format(life.getHalfLifeInSec() / _life1Y.getHalfLifeInSec()) + " " + "y", val, lifeunit);
                        }
                    } catch (NumberFormatException ex) {
                        // An unparsable value, such as an empty field, gives a null life that
                        // still carries the raw text and unit.
                        life = Life.newNull(lifestr + " " + lifeunit);
                    }
                }

                mivito.setLife(life);
                mivito.setSpinParity(jpi);
                mivito.setMassExcess(massExcess);
                mivito.setMassEstimated(massEstimated);
                
                Integer isomerCount = _isomerCount.get(mivito.getName());
                int count = (isomerCount == null) ? 0 : isomerCount.intValue();
                mivito.setIsomerNumber(count);
                _isomerCount.put(mivito.getName(), count + 1);
                _nuclides.add(mivito);
                if (count == 0) {
                    _mivitoMap.put(mivito.key(), mivito);
                }

                pMivito = mivito;
                
                // Stable nuclides get a single stable mode, and the listed decay modes are
                // ignored.
                if (!life.isNull() && life.isStable()) {
                    mivito.addDecayMode(DecayMode.newStable());
                } else {
                    // Examples: "B-=100" yields mode "B-" with ratio "100%", and a mode with no
                    // separator yields the ratio "?".
                    for (String mode : decaymodes) {
                        // After this rewrite, "B-~100" and "B- 100" both split like "B-=100".
                        mode = mode.replaceAll("[~ ]", "=");  // treat "~" and " " as "=" separators
                        String[] ps = ProcessingFunc._split(mode, '=');
                        // An "IS" entry carries abundance as a number in percent. abundances.txt
                        // is read later in init and overwrites it, as a fraction, for every
                        // mivito it lists.
                        if (ps[0].toUpperCase().contains("IS")) {
                            mivito.addDecayMode(new DecayMode(ps[0], ""));
                            try {
                                float abundance = Float.parseFloat(ps[1]);
                                // An unparsable number after IS keeps the IS mode and leaves the
                                // abundance unchanged.
                                mivito.setAbundance(abundance);
                            } catch (NumberFormatException ex) {}
                        } else if (ps.length == 1) {
                            mivito.addDecayMode(new DecayMode(ps[0], "?"));
                        } else if (ps.length >= 2) {
                            mivito.addDecayMode(new DecayMode(ps[0], ps[1] + "%"));
                        }
                    }
                }
            } catch (NumberFormatException ex) {
                // A bad A or Z field drops the row before anything is registered, because both are
                // parsed first.
                System.err.println(
                    "NumberFormatException on reading file " 
                    + fileName  
                    + " line " + (i + 1)
                    + "'." );    
                ex.printStackTrace();
            }
        }    
    }

    // --- user data ---

    static Pattern _patColumnHeader = Pattern.compile("#\\s*(\\d+):");
    /**
     * A header line is "#", optional blanks, a column number and ":". Its remainder holds the
     * properties, so "# 3: label=Sn" gives column 3 with " label=Sn". A title line is "#",
     * optional blanks, then "title:".
     */
    static Pattern _patTitle = Pattern.compile("#\\s*title:");

    /**
     * Reads one user file. Title lines set the title for the headers after them, header lines
     * define columns, and other non-comment lines are data rows whose values become UserData on
     * the entry found from their N, Z or A columns. Each labelled column other than N, Z or A is
     * then offered as an axis in the panel's x, y and threshold selectors.
     */
    private static void readUserData(String fileName, DorroTixPanel panel) {
        HashMap<String, AxisData> axisDataMap = new HashMap<String, AxisData>();
        List<AxisData> axisDataList = new ArrayList<AxisData>();

        // Until a title line appears, the title is the file name without its directory:
        // "UserData/x.dat" gives "x.dat".
        String title = fileName.replaceAll(".*/", "");   // remove path
        String[] rows;
        try {
            rows = ProcessingFunc._loadStrings(fileName); 
        } catch (Exception ex) {
            System.err.println("Could not read file: " + fileName);
            return;
        }

        for (int i = 0; i < rows.length; i++) {
            try {
                // The trimmed text is used only for matching. Data rows are split from the
                // untrimmed row below.
                String line = rows[i].trim();
                // skip empty lines
                if (line.length() < 1) continue;

                Matcher matcherTitle = _patTitle.matcher(line);
                if (matcherTitle.find()) {
                    // The title applies to every column header that follows it, until the next
                    // title line.
                    title = line.substring(matcherTitle.end());
                } else {
                    Matcher matcherHeader = _patColumnHeader.matcher(line);
                    if (matcherHeader.find()) {
                        int index = Integer.parseInt(matcherHeader.group(1));
                        AxisData axisData = new AxisData(title);
                        axisData.setIndex(index);
                        try {
                            axisData.setProperties(line.substring(matcherHeader.end()));
                        } catch (NumberFormatException ex) {
                            // The label is read before min and max, so a bad min or max still
                            // keeps the labelled column. Whatever follows the throw, such as max
                            // after a bad min, is not applied.
                            System.err.println("NumberFormatException on reading file " + fileName
                                          + " reading properties for column " + index + ".");
                            ex.printStackTrace();
                        }
                        String label = axisData.getLabel();
                        if (label != null) {
                            // Upper-casing n, z and a lets getMivito find them under "N", "Z" and
                            // "A". A later header with the same label replaces the earlier column
                            // in the map.
                            axisDataMap.put(label.matches("[nza]") ? label.toUpperCase() : label, axisData);
                            // Columns labelled N, Z or A in either case locate the mivito and are
                            // not offered as plot axes.
                            if (!label.matches("[NZAnza]")) {
                                axisDataList.add(axisData);
                            }
                        }
                    } else if (!line.startsWith("#")) {
                        // The leading space makes split yield an empty element 0, so header column
                        // numbers count from 1. For example, " 6 6 1.2" splits to ["", "6", "6",
                        // "1.2"], and column 3 is "1.2". Extra leading whitespace in the row still
                        // collapses into that single empty element.
                        String[] values = (" " + rows[i]).split("[\\s,;]+");    // Add one column at head with " " to count array index starting from 1
                        // Each labelled value column records its value and attaches it to the
                        // row's entry. The entry is looked up once per column, and since a newly
                        // created entry is registered at once, it is created at most once per row.
                        for (String label : axisDataMap.keySet()) {
                            if (label.matches("[NZAnza]")) continue;
                            int index = axisDataMap.get(label).getIndex();
                            // A row shorter than the column index simply lacks that value and is
                            // not an error.
                            if (values.length <= index) continue;
                            // A non-number throws to the catch below and drops the rest of the
                            // row. HashMap iteration order is unspecified, so which columns were
                            // already handled can vary.
                            float value = Float.parseFloat(values[index]);
                            AxisData axisData = axisDataMap.get(label);
                            // The value widens the axis range even when the row's entry cannot be
                            // found.
                            axisData.setValue(value);
                            Mivito mivito = getMivito(axisDataMap, values);
                            if (mivito == null) continue;
                            mivito.setUserData(new UserData(label, value));
                        }
                    }
                }
            } catch (NumberFormatException ex) {
                System.err.println(
                    "NumberFormatException on reading file " 
                    + fileName  
                    + " line " + (i + 1)
                    + "'." );    
                ex.printStackTrace();
            }
        }
        // Axes are added only after all rows, so getAxis applies the final min and max.
        for (AxisData axisData: axisDataList) {
            panel.getXAxisSel().add(axisData.getAxis());
            panel.getYAxisSel().add(axisData.getAxis());
            panel.getThresholdSel().add(new ThresholdForAxis(axisData.getAxis()));
        }
    }
        
    /**
     * N and Z columns are preferred. A is read only when one of them is missing and fills in the
     * other, and with neither N nor Z there is no mivito. A mivito that is not found is created
     * and registered so that user data can still be attached to it.
     */
    private static Mivito getMivito(HashMap<String, AxisData> axisMap, String[] values) {
        int N = -1;
        int Z = -1;
        int A = -1;
            
        try {
            AxisData axisN = axisMap.get("N");
            if (axisN != null) {
                int iN = axisN.getIndex();
                // A row too short for a present N or Z column gives no entry, rather than falling
                // back to A.
                if (values.length <= iN) return null;
                N = Integer.parseInt(values[iN]);
            }
            AxisData axisZ = axisMap.get("Z");
            if (axisZ != null) {
                int iZ = axisZ.getIndex();
                if (values.length <= iZ) return null;
                Z = Integer.parseInt(values[iZ]);
            }
            // -1 means unset, so a column holding a negative number counts as missing. With only
            // Z=6 and A=14, the branch below sets N = 14 - 6 = 8.
            if (N >= 0 && Z >= 0) {
                A = N + Z;
            } else {
                AxisData axisA = axisMap.get("A");
                if (axisA == null) return null;
                int iA = axisA.getIndex();
                if (values.length <= iA) return null;
                A = Integer.parseInt(values[iA]);
                if (N >= 0) {
                    Z = A - N;
                } else if (Z >= 0) {
                    N = A - Z;
                } else {
                    return null;
                }
            }

            Mivito mivito = getMivito(N, Z);
            if (mivito != null) return mivito;

            // create a new mivito if it does not exist yet
            String name = Integer.toString(A) + Element.getElementName(Z);
            // The new entry has no mass data, so every energy derived from it is NaN. It is put
            // straight into the map without going through _isomerCount.
            mivito = new Mivito(Z, N + Z, name);
            mivito.setLife(Life.newNull());
            mivito.addDecayMode(DecayMode.newUnmeasured());
            mivito.setSpinParity("");
            _nuclides.add(mivito);
            _mivitoMap.put(mivito.key(), mivito);
            return mivito;
        } catch (NumberFormatException ex) {
            return null;
        }
    }
    
    /**
     * Returns N from the N column, or A minus Z when there is no N column. It is -1 when the
     * needed columns are absent, the row is too short, or a value is not an integer.
     */
    private static int getN(HashMap<String, AxisData> axisMap, String[] values) {
        try {
            AxisData axisN = axisMap.get("N");
            if (axisN != null) {
                int iN = axisN.getIndex();
                if (values.length <= iN) return -1;
                return Integer.parseInt(values[iN]);
            }
            AxisData axisZ = axisMap.get("Z");
            AxisData axisA = axisMap.get("A");
            if (axisZ == null || axisA == null) return -1;
            int iZ = axisZ.getIndex();
            int iA = axisA.getIndex();
            if (values.length <= iZ || values.length <= iA) return -1;
            return Integer.parseInt(values[iA]) - Integer.parseInt(values[iZ]);
        } catch (NumberFormatException ex) {
            return -1;
        }
    }
        
    /**
     * Mirror of getN for Z, falling back to A minus N.
     */
    private static int getZ(HashMap<String, AxisData> axisMap, String[] values) {
        try {
            AxisData axisZ = axisMap.get("Z");
            if (axisZ != null) {
                int iZ = axisZ.getIndex();
                if (values.length <= iZ) return -1;
                return Integer.parseInt(values[iZ]);
            }
            AxisData axisN = axisMap.get("N");
            AxisData axisA = axisMap.get("A");
            if (axisN == null || axisA == null) return -1;
            int iN = axisN.getIndex();
            int iA = axisA.getIndex();
            if (values.length <= iN || values.length <= iA) return -1;
            return Integer.parseInt(values[iA]) - Integer.parseInt(values[iN]);
        } catch (NumberFormatException ex) {
            return -1;
        }
    }
        
    /**
     * One user-file column: its header index, label and properties, the running min and max of its
     * values, and the AxisUserData built for it. The title is fixed at construction from the title
     * in force when the header was read.
     */
    private static class AxisData {
        private String _label;
        /**
         * readUserData always sets this from the header's column number before any data row is
         * read.
         */
        private int _index = 0;
        /**
         * NaN means no bound yet. A header min or max, or the first data value, fills it.
         */
        private float _min = Float.NaN;
        private float _max = Float.NaN;
        private AxisUserData _axis;
        /**
         * Each piece is loaded into the same Properties, so when a key repeats in one header, the
         * later piece wins.
         */
        private final Properties _properties = new Properties();
        private final String _title;
        
        public AxisData(String title) {
            _title = title;
        }
        
        /**
         * Each comma-separated piece is loaded as one Properties line, such as "label=Sn". min and
         * max must be integers, and a decimal throws NumberFormatException to the caller.
         */
        public void setProperties(String parameters) throws NumberFormatException {
            for (String p: parameters.split(",")) {
                try {
                    // Properties.load skips leading blanks, so the space after the header's ":"
                    // does not reach the key.
                    _properties.load(new StringReader(p));
                } catch (IOException ex) {
                }
            }

            // The axis object exists only for a labelled column, and its label and title are fixed
            // here.
            String label = _properties.getProperty("label");
            if (label != null) {
                _label = label;
                _axis = new AxisUserData(_label);
                _axis.setTitle(_title);
            }

            String min = _properties.getProperty("min");
            if (min != null) {
                setMin(Integer.parseInt(min));
            }

            String max = _properties.getProperty("max");
            if (max != null) {
                setMax(Integer.parseInt(max));
            }
        }

        /**
         * Read from the properties, so it is null for a header without "label=", and readUserData
         * then ignores that column.
         */
        public String getLabel() {
            return _properties.getProperty("label");
        }

        public void setIndex(int index) {
            _index = index;
        }
        
        public int getIndex() {
            return _index;
        }

        public void setMin(float min) {
            _min = min;
        }

        public void setMax(float max) {
            _max = max;
        }
        
        public void setValue(float value) {
            // A NaN bound is replaced by the first value. Otherwise the range only widens, so min
            // and max from the header act as a starting range that data can extend.
            _min = (Float.isNaN(_min)) ? value: Math.min(value, _min);
            // Example: with a header min of 0 and values 3 and -2, min goes 0 then -2, and max,
            // being NaN at first, goes 3 and stays 3.
            _max = (Float.isNaN(_max)) ? value: Math.max(value, _max);
        }
        
        /**
         * Must be called only after a label was set, because _axis is created only when
         * setProperties finds a label.
         */
        public AxisUserData getAxis() {
            // A bound that is still NaN, for a column with neither a header value nor data, leaves
            // the axis's own default untouched.
            if (!Float.isNaN(_min)) {
                _axis.setDefaultMin(_min);
            }
            if (!Float.isNaN(_max)) {
                _axis.setDefaultMax(_max);
            }
            return _axis;
        }
    }
    
    /**
     * Read mass data table
     * @param fileName
     */
    public static void readMassData(String fileName) {
        // Overwrites or adds masses from fixed columns: Z at 0-4, A at 5-8, measured excess at
        // 13-23 and calculated excess at 23-33. Existing entries keep everything but their mass.
        // New entries get an unmeasured decay mode and go straight into the map. Values are stored
        // as parsed, with no scaling.
        synchronized(_nuclides) {
            String[] rows;
            try {
                rows = ProcessingFunc._loadStrings(fileName); 
            } catch (Exception ex) {
                System.err.println("Could not read file: " + fileName);
                return;
            }

            for (int i = 0; i < rows.length; i++) {
                try {
                    String line = rows[i];
                    // skip comment lines and short lines
                    if (line.startsWith("#") || line.length() < 23) continue;

                    int Z = Integer.parseInt(line.substring(0, 4).replaceAll("\\s", ""));
                    int A = Integer.parseInt(line.substring(5, 8).replaceAll("\\s", ""));
                    int N = A - Z;
                    // The earlier length skip means the measured field is always read. The
                    // calculated field is read only from lines of at least 33 characters and is
                    // empty otherwise.
                    String massExcessDataStr = (line.length() >= 23) ? line.substring(13, 23).replaceAll("\\s", "") : "";
                    String massExcessCalcStr = (line.length() >= 33) ? line.substring(23, 33).replaceAll("\\s", "") : "";
                    // A blank measured column means the value comes from the calculated column and
                    // is marked as estimated.
                    boolean massEstimated = massExcessDataStr.length() == 0;
                    String massExcessStr = massEstimated ? massExcessCalcStr : massExcessDataStr;
                    float massExcess;
                    try {
                        // If both fields are blank, the empty string fails to parse, so the entry
                        // ends up with no mass data while marked estimated.
                        massExcess = Float.parseFloat(massExcessStr);
                    } catch (NumberFormatException ex) {
                        massExcess = Float.NaN;
                    }

                    Mivito mivito = Mivito.getMivito(N, Z);
                    // create new if not existed yet
                    if (mivito == null) {
                        String name = Integer.toString(A) + Element.getElementName(Z);            
                        mivito = new Mivito(Z, A, name);

                        mivito.addDecayMode(DecayMode.newUnmeasured());
                        mivito.setMassExcess(massExcess);
                        mivito.setMassEstimated(massEstimated);

                        _nuclides.add(mivito);
                        _mivitoMap.put(mivito.key(), mivito);
                    } else {
                        mivito.setMassExcess(massExcess);
                        mivito.setMassEstimated(massEstimated);
                    }
                } catch (NumberFormatException ex) {
                    System.err.println(
                        "NumberFormatException on reading file "
                        + fileName
                        + " line " + (i + 1)
                        + "'.");
                    ex.printStackTrace();
                }
             }
        }
    }

    /**
     * Read KTUY mass data
     * @param fileName
     */
    public static void readMassDataKTUY(String fileName) {
        // Same update-or-create flow as readMassData, for a table with Z at columns 0-5, N at 5-10
        // and mass excess at 10-17. Lines starting with "Z" are headers.
        synchronized(_nuclides) {
            String[] rows;
            try {
                rows = ProcessingFunc._loadStrings(fileName); 
            } catch (Exception ex) {
                System.err.println("Could not read file: " + fileName);
                return;
            }

            for (int i = 0; i < rows.length; i++) {
                try {
                    String line = rows[i];
                    // skip comment, header and short lines
                    if (line.trim().startsWith("#") || line.trim().startsWith("Z") || line.length() < 41) continue;

                    int Z = Integer.parseInt(line.substring(0, 5).replaceAll("\\s", ""));
                    int N = Integer.parseInt(line.substring(5, 10).replaceAll("\\s", ""));
                    int A = Z + N;
                    String massExcessStr = (line.length() >= 17) ? line.substring(10, 17).replaceAll("\\s", "") : "";
                    float massExcess;
                    try {
                        massExcess = Float.parseFloat(massExcessStr);
                    } catch (NumberFormatException ex) {
                        massExcess = Float.NaN;
                    }

                    Mivito mivito = Mivito.getMivito(N, Z);
                    // create new if not existed yet
                    if (mivito == null) {
                        String name = Integer.toString(A) + Element.getElementName(Z);            
                        mivito = new Mivito(Z, A, name);

                        mivito.addDecayMode(DecayMode.newUnmeasured());
                        mivito.setMassExcess(massExcess);
                        // Every value from this table is marked estimated, including overwrites of
                        // nuclides that already exist.
                        mivito.setMassEstimated(true);

                        _nuclides.add(mivito);
                        _mivitoMap.put(mivito.key(), mivito);
                    } else {
                        mivito.setMassExcess(massExcess);
                        mivito.setMassEstimated(true);
                    }
                } catch (NumberFormatException ex) {
                    System.err.println(
                        "NumberFormatException on reading file "
                        + fileName
                        + " line " + (i + 1)
                        + "'.");
                    ex.printStackTrace();
                }
             }
        }
    }

    // Estimate unbound nuclides
    public boolean is2p2nUnbound() {
        // True when either two-nucleon separation energy is known and negative. NaN values never
        // count.
        if (!Float.isNaN(getS2n()) && getS2n() < 0.0f) {
            return true;
        }
        if (!Float.isNaN(getS2p()) && getS2p() < 0.0f) {
            return true;
        }
        return false;
    }

    /**
     * Any known negative separation energy counts as unbound. An entry without its own mass has
     * all four values NaN, so it counts as unbound whenever N differs from Z.
     */
    public boolean isParticleUnbound() {
        if (!Float.isNaN(getSn()) && getSn() < 0.0f) {
            return true;
        }
        if (!Float.isNaN(getS2n()) && getS2n() < 0.0f) {
            return true;
        }
        if (!Float.isNaN(getSp()) && getSp() < 0.0f) {
            return true;
        }
        if (!Float.isNaN(getS2p()) && getS2p() < 0.0f) {
            return true;
        }
        // Neutron-rich nuclides with neither Sn nor S2n available count as unbound, and
        // proton-rich ones with neither Sp nor S2p likewise.
        if (getN() > getZ() && Float.isNaN(getSn()) && Float.isNaN(getS2n())) {   // no sn and s2n for major isotope
            // Example: N=10, Z=8 with no (9, 8) or (8, 8) entry makes Sn and S2n NaN, so the
            // result is true.
            return true;
        }
        if (getN() < getZ() && Float.isNaN(getSp()) && Float.isNaN(getS2p())) {   // no sp and s2p for major isotope
            return true;
        }
        return false;
    }

    /**
     * Collects first and removes afterwards. Every decision is made while all neighbours are still
     * in the map, since removing them would turn later neighbours' energies into NaN mid-scan.
     */
    private static void removeParticleUnboundNuclides() {
        synchronized(_nuclides) {
                    List<Mivito> nuclidesToRemove = new ArrayList<Mivito>();
            for (Mivito mivito: getNuclides()) {
                // Only nuclides without measured masses are candidates, so measured nuclides are
                // never removed.
                if ((!mivito.isMassData() || mivito.isMassEstimated())) {
                    if (mivito.isParticleUnbound()) {
                        nuclidesToRemove.add(mivito);
                        continue;
                    }
                    if (mivito.getN() > mivito.getZ() && Float.isNaN(mivito.getSn()) && Float.isNaN(mivito.getS2n())) {   // no sn and s2n for major isotope
                        nuclidesToRemove.add(mivito);
                        continue;
                    }
                }
            }
            // Each removal is made from both collections, so getMivito returns null for these keys
            // afterwards.
            for (Mivito mivito: nuclidesToRemove) {
                _nuclides.remove(mivito);
                _mivitoMap.remove(mivito.key());
            }
        }
    }

    /**
     * Same two-phase removal as removeParticleUnboundNuclides, but testing only the two-nucleon
     * separation energies.
     */
    private static void remove2p2nUnboundNuclides() {
        synchronized(_nuclides) {
            List<Mivito> nuclidesToRemove = new ArrayList<Mivito>();
            for (Mivito mivito: getNuclides()) {
                if ((!mivito.isMassData() || mivito.isMassEstimated())) {
                    if (mivito.is2p2nUnbound()) {
                        nuclidesToRemove.add(mivito);
                        continue;
                    }
                }
            }
            for (Mivito mivito: nuclidesToRemove) {
                _nuclides.remove(mivito);
                _mivitoMap.remove(mivito.key());
            }
        }
    }

    /**
     * Z=6, N=6 gives 6006. The key is unique only while N stays below 1000, and it is boxed to an
     * Integer, so lookups must build it here rather than pass a Long or a String.
     */
    private static Object key(int N, int Z) {
        return Z * 1000 + N;
    }
    private Object key() {
        return key(_N, _Z);
    }

    /**
     * Matches leading digits followed by letters, as in "12C". Only the digits are used as A, and
     * Z comes from the second column.
     */
    private static final Pattern _abPatMivito = Pattern.compile("([0-9]+)([a-zA-Z]+)");
    /**
     * Reads rows separated by blanks or tabs, holding name, Z and abundance in percent, and sets
     * the fraction on the matching registered entry. Unlike the other readers, nothing is caught
     * here, so exceptions from loading or parsing leave this method.
     */
    private static void readAbundanceData(String fileName) {
        String[] rows = ProcessingFunc._loadStrings(fileName); 
        for(int i = 0; i < rows.length; i++) {
            if (rows[i].length() == 0 || rows[i].startsWith("#")) continue;
            String[] pieces = ProcessingFunc._splitTokens(rows[i], " \t");
            if (pieces.length < 3) {
                System.err.println("Error reading '" + fileName + "' in line " + i + ": " + rows[i]);
                continue;
            }
            Matcher m = _abPatMivito.matcher(pieces[0]);
            if (!m.find()) {
                System.err.println("Error reading '" + fileName + "' in line " + i + ": " + rows[i]);
                continue;
            }
            int A = Integer.parseInt(m.group(1));
            int Z = Integer.parseInt(pieces[1]);
            // The file gives percent, while Nubase stores the raw "IS" number. Only nuclides
            // already registered receive a value.
            float abundance = Float.parseFloat(pieces[2]) / 100.0f;   // percent -> fraction
            // Example: "98.9" becomes 0.989 and is stored on the entry at key (A - Z, Z) if it
            // exists.
            Mivito mivito = getMivito(A - Z, Z);
            if (mivito != null) {
                mivito.setAbundance(abundance);
            }
        }
    }

    /**
     * Always goes through readEnergyLevels, so the levels are built from the entry name on first
     * use and cached afterwards.
     */
    public EnergyLevels getEnergyLevels() { 
        readEnergyLevels(); 
        return _energyLevels; 
    }
    
    /**
     * Reads once. Later calls return the same EnergyLevels object.
     */
    private void readEnergyLevels() {
        if (!_isEnergyLevelsRead) {
            // The flag is set only after construction, so a constructor that throws leaves it
            // false and the next call tries again.
            _energyLevels = new EnergyLevels(getName());
            _isEnergyLevelsRead = true;
        }
    }
}
