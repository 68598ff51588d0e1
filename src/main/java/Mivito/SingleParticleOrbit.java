/*
 * Defines a fixed table of nuclear shell-model orbits, each with principal number n, orbital
 * angular momentum l and twice the total angular momentum, and derives each orbit's spin-parity
 * with parity taken from l. A static map assigns each nucleon count, from 1 upward, to the orbit
 * it falls in by filling the orbits in table order, each orbit holding s2+1 nucleons. Orbits can
 * be looked up by nucleon count or by position in the table, and a static helper tests for the
 * standard magic numbers.
 */
package Mivito;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SingleParticleOrbit {

    /** list of single particle orbits */
    private static final List<SingleParticleOrbit> _orbits = new LinkedList<SingleParticleOrbit>(Arrays.asList(
        new SingleParticleOrbit("1s1/2",1,0,1),
        new SingleParticleOrbit("1p3/2",1,1,3),
        new SingleParticleOrbit("1p1/2",1,1,1),
        new SingleParticleOrbit("1d5/2",1,2,5),
        new SingleParticleOrbit("2s1/2",2,0,1),
        new SingleParticleOrbit("1d3/2",1,2,3),
        new SingleParticleOrbit("1f7/2",1,3,7),
        new SingleParticleOrbit("2p3/2",2,1,3),
        new SingleParticleOrbit("1f5/2",1,3,5),
        new SingleParticleOrbit("2p1/2",2,1,1),
        new SingleParticleOrbit("1g9/2",1,4,9),
        new SingleParticleOrbit("2d5/2",2,2,5),
        new SingleParticleOrbit("1g7/2",1,4,7),
        new SingleParticleOrbit("3s1/2",3,0,1),
        new SingleParticleOrbit("2d3/2",2,2,3),
        new SingleParticleOrbit("1h11/2",1,5,11),
        new SingleParticleOrbit("2f7/2",2,3,7),
        new SingleParticleOrbit("1h9/2",1,5,9),
        new SingleParticleOrbit("1i13/2",1,6,13),
        new SingleParticleOrbit("3p3/2",3,1,3),
        new SingleParticleOrbit("2f5/2",2,3,5),
        new SingleParticleOrbit("3p1/2",3,1,1),
        new SingleParticleOrbit("2g9/2",2,4,9),
        new SingleParticleOrbit("1i11/2",1,6,11),
        new SingleParticleOrbit("1j15/2",1,7,15),
        new SingleParticleOrbit("3d5/2",3,2,5),
        new SingleParticleOrbit("2g7/2",2,4,7),
        new SingleParticleOrbit("4s1/2",4,0,1),
        new SingleParticleOrbit("3d3/2",3,2,3),
        new SingleParticleOrbit("2h11/2",2,5,11)
    ));

    /** map of nucleon number (starting at 1) to the orbit that nucleon fills */
    private static final Map<Integer,SingleParticleOrbit> _orbitMap = new HashMap<Integer,SingleParticleOrbit>();

    static {
        // Orbit 1s1/2 holds s2+1=2 nucleons, so counts 1 and 2 map to it; 1p3/2 holds 4, covering
        // counts 3 to 6; 1p1/2 then covers 7 and 8. The table holds 196 nucleons in all.
        int count = 1;
        for (SingleParticleOrbit orbit : _orbits) {
            for (int i=0 ; i<(orbit.getS2()+1) ; i++) {
                _orbitMap.put(count+i,orbit);
            }
            count+=(orbit.getS2()+1);
        }
    }

    private volatile static int _orbitNumber = 0;

    private final int _myOrbitNumber;
    private final String _name;
    private final int _n;
    private final int _l;
    private final int _s2;
    private final SpinParity _spinParity;

    public SingleParticleOrbit (String name, int n, int l, int s2) {
        _name = name;
        _n = n;
        _l = l;
        _s2 = s2;
        // Parity is (-1)^l: even l gives +1 and odd l gives -1, e.g. 1p3/2 (l=1) yields 3/2-.
        _spinParity = new SpinParity(s2,(l%2==0)?1:-1);
        // Table entries are constructed in list order and receive numbers 0 to 29, matching their
        // index in the list.
        _myOrbitNumber = _orbitNumber++;
    }

    // public
    public String getName () {
        return _name;
    }

    public int getN () {
        return _n;
    }

    public int getL () {
        return _l;
    }

    public int getS2 () {
        return _s2;
    }

    public static boolean isMagicNumber (int n) {
        // Only the standard magic numbers 2, 8, 20, 28, 50, 82 and 126 return true; any other
        // value, 0 included, gives false.
        if (n==2) return true;
        if (n==8) return true;
        if (n==20) return true;
        if (n==28) return true;
        if (n==50) return true;
        if (n==82) return true;
        if (n==126) return true;
        return false;
    }

    public static SingleParticleOrbit getSingleParticleOrbit (int orbitNumber) {
        // Takes a nucleon count starting at 1; 0, negative counts and counts above 196 give null.
        return _orbitMap.get(orbitNumber);
    }

    public static SingleParticleOrbit getSingleParticleOrbitForNumber (int count) {
        // The index is the zero-based position in the table, so 0 is 1s1/2 and 29 is 2h11/2; an
        // index out of range gives null instead of throwing.
        if (0<=count && _orbits.size()>count) {
            return _orbits.get(count);
        }
        return null;
    }

    public SpinParity getSpinParity () {
        return _spinParity;
    }

    public int getOrbitNumber () {
        return _myOrbitNumber;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString () {
        return getName();
    }
}
