/*
 * Colors each mivito by the category of its first listed decay mode, and can limit coloring to one
 * chosen category. The chosen category is cycled with next, prev and sel. setParameter asks
 * getType for the mivito's category through the static mode map and compares it with the current
 * selection. It then either uncolors the parameter or applies that category's fixed foreground and
 * background ARGB colors. Selection index 0 is the Null category, labelled "(All)", which lets
 * every other category through.
 */
package Threshold;

import Mivito.DecayMode;
import Mivito.MivitoParameter;
import Mivito.Mivito;
import Mivito.Selection;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ThrDecayMode extends AbstractThreshold {
	/**
	 * The selection is built from values(), so declaration order is also selection order, and
	 * index 0, Null, is the "(All)" entry that reset returns to. Each constant holds a display
	 * label, a foreground and a background ARGB color. Most backgrounds carry alpha 200, while
	 * Null and Unmeasured are opaque.
	 */
	private static enum Type {
		Null                 ("(All)",                  color(  0,  0,  0), color(255,255,255)),
		Stable               ("Stable",                 color(255,255,255), color( 50, 50, 50, 200)),
		BetaMinus            ("\u03b2-",                color(  0,  0,  0), color(231,140,199, 200)),
		BetaPlus             ("\u03b2+/EC",             color(  0,  0,  0), color( 99,197,222, 200)),
		Alpha                ("\u03b1",                 color(  0,  0,  0), color(254,255, 65, 200)),
		Proton               ("p",                      color(  0,  0,  0), color(255,148,114, 200)),
		Neutron              ("n",                      color(  0,  0,  0), color(155,123,188, 200)),
		SpontaneousFission   ("Spontaneous Fission",    color(  0,  0,  0), color( 83,181, 82, 200)),
		InternalTransition   ("Internal Transition",    color(255,255,255), color(100,100,100, 200)),
		Unmeasured           ("No Measurements",        color(  0,  0,  0), color(200,200,200));
		
		private final String _name;
		private final int _colorFG;
		private final int _colorBG;
		Type(final String name, final int colorFG, final int colorBG){
			_name = name;
			_colorFG = colorFG;
			_colorBG = colorBG;
		}
		String getName() {
			return _name;
		}
		int getColorFG() {
			return _colorFG;
		}
		int getColorBG() {
			return _colorBG;
		}
	}
	
	/**
	 * Maps a mivito's first decay mode to its category. Every mode that getType can meet must be
	 * present here, or getType throws.
	 */
	private static final Map<DecayMode.Mode, Type> _map = new HashMap<>();
	
	static{
		_map.put(DecayMode.Mode.DoubleBetaMinus,	Type.Stable);
		_map.put(DecayMode.Mode.BetaMinusN,		Type.BetaMinus);
		_map.put(DecayMode.Mode.BetaMinusP,		Type.BetaMinus);
		_map.put(DecayMode.Mode.BetaMinusA,		Type.BetaMinus);
		_map.put(DecayMode.Mode.BetaMinus,		Type.BetaMinus);
		_map.put(DecayMode.Mode.DoubleECBetaPlus,	Type.Stable);
		_map.put(DecayMode.Mode.ECBetaPlus,		Type.BetaPlus);
		_map.put(DecayMode.Mode.ECN,			Type.BetaPlus);
		_map.put(DecayMode.Mode.ECP,			Type.BetaPlus);
		_map.put(DecayMode.Mode.EC2P,			Type.BetaPlus);
		_map.put(DecayMode.Mode.ECAlpha,		Type.BetaPlus);
		_map.put(DecayMode.Mode.ECBetaPlus,		Type.BetaPlus);
		_map.put(DecayMode.Mode.Alpha,			Type.Alpha);
		_map.put(DecayMode.Mode.DoubleProton,		Type.Proton);
		_map.put(DecayMode.Mode.Proton,			Type.Proton);
		_map.put(DecayMode.Mode.DoubleNeutron,		Type.Neutron);
		_map.put(DecayMode.Mode.Neutron,		Type.Neutron);
		_map.put(DecayMode.Mode.SpontaneousFission,	Type.SpontaneousFission);
		_map.put(DecayMode.Mode.InternalTransition,	Type.InternalTransition);
		_map.put(DecayMode.Mode.Stable,			Type.Stable);
		_map.put(DecayMode.Mode.MetaStable,		Type.Stable);
		_map.put(DecayMode.Mode.Unmeasured,		Type.Unmeasured);
		_map.put(DecayMode.Mode.Null,			Type.Null);
	}
	
	/*_____ Level _______*/
	
	private static final Selection<Type> _decayTypes=new Selection<>(Arrays.asList(Type.values()));
	
	public ThrDecayMode() {}
	
	@Override
	public String toString() {
		return "Decay Mode";
	}
	
	/**
	 * The selection is static, so stepping it here changes the chosen category for every
	 * ThrDecayMode instance.
	 */
	@Override
	public void next() {
		_decayTypes.next();
	}
	
	@Override
	public void prev() {
		_decayTypes.prev();
	}
	
	@Override
	public void sel(final int sel) {
		_decayTypes.sel(sel);
	}
	
	@Override
	public int size() {
		return _decayTypes.size();
	}
	
	@Override
	public void reset() {
		_decayTypes.sel(0);
	}
	
	@Override
	public String getThresholdString() {
		final Type type = _decayTypes.get();
		return "Main decay mode: " + type.getName();
	}
	
	@Override
	public void setParameter(final Mivito mivito, final MivitoParameter parameter) {
		// Because this returns before getType runs, an unmapped mode raises no exception when no
		// parameter is given.
		if (parameter==null) {
			return;
		}
		final Type selectedType = _decayTypes.get();
		final Type type = getType(mivito);
		// A mivito whose first mode maps to Null stays uncolored, even when "(All)" is selected.
		if (type==Type.Null) {
			parameter.setUncolored();
		}
		else if (selectedType!=Type.Null && selectedType!=type) {
			parameter.setUncolored();
		}
		else {
			parameter.setColorFG(type.getColorFG());
			parameter.setColorBG(type.getColorBG());
		}
	}
	
	private Type getType(final Mivito mivito) {
		// A mivito with no listed decay modes counts as Stable.
		if (mivito.getDecayModes().size()<=0) {
			return Type.Stable;
		}
		// Only the first listed mode decides the category, and later modes are ignored.
		final DecayMode.Mode mode = mivito.getDecayModes().get(0).getMode();
		final Type type = _map.get(mode);
		// An unmapped mode throws IllegalArgumentException, which propagates out of setParameter.
		if (type==null) {
			throw new IllegalArgumentException("Unknown Mode: " + mode);
		}
		return type;
	}
}
