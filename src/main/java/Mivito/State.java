/*
 * Holds one level's excitation energy, its spin-parity parsed from the given label text and a
 * free-text info string, all fixed at construction.
 */
package Mivito;

public class State {

    private final float _ex;
    private final SpinParity _spinParity;
    private final String _info;

    public State (float ex, String jpi, String info) {
        _ex = ex;
        _spinParity = new SpinParity(jpi);
        _info = info;
    }

    // public
    public float getEx () {
        return _ex;
    }

    public SpinParity getSpinParity () {
        return _spinParity;
    }

    public String getInfo () {
        return _info;
    }
}
