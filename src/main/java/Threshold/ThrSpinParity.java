/*
 * Colors mivitos whose spin reaches a selected integer from 0 to 10, with hue taken from parity
 * and intensity from spin, through getGraduationBG and getGraduationFG. The selection is static,
 * so every instance shares it.
 */
package Threshold;

import Mivito.MivitoParameter;
import Mivito.Mivito;
import Mivito.Selection;

import java.util.Arrays;

public class ThrSpinParity extends AbstractThreshold {
	/*_____ Level _______*/
	
	private static final Selection<Integer> _selections = new Selection<>(Arrays.asList(0,1,2,3,4,5,6,7,8,9,10));
	
	public ThrSpinParity() {
	}
	
	@Override
	public String toString() {
		return "Spin Parity";
	}
	
	@Override
	public void next() {
		_selections.next();
	}
	
	@Override
	public void prev() {
		_selections.prev();
	}
	
	@Override
	public void sel(final int sel) {
		_selections.sel(sel);
	}
	
	@Override
	public int size() {
		return _selections.size();
	}
	
	@Override
	public void reset() {
		_selections.sel(0);
	}
	
	@Override
	public String getThresholdString() {
		return "Spin >= " + _selections.get();
	}
	
	@Override
	public void setParameter(final Mivito mivito, final MivitoParameter parameter) {
		final int sel=_selections.get();
		
		float spin=mivito.getSpin();
		
		// A mivito with NaN spin is never colored.
		if (Float.isNaN(spin) || spin<sel) {
			parameter.setUncolored();
		}
		else {
			parameter.setColorBG(getColorBG(spin, mivito.getParity()));
			parameter.setColorFG(getColorFG(spin, mivito.getParity()));
		}
	}
	
	private int getColorBG(final float spin, final int parity) {
		return getGraduationBG(getHue(spin, parity), getIntensity(spin, parity));
	}
	private int getColorFG(final float spin, final int parity) {
		return getGraduationFG(getHue(spin, parity), getIntensity(spin, parity));
	}
	private float getIntensity(final float spin, final int parity) {
		// Parity is unused here. Spin 3 gives 0.5. Near spin 6 the value reaches 0.8, where the
		// foreground turns white, and from spin 8 up it passes 1, which getGraduationBG clips.
		return 0.2f+spin/10f;
	}
	private float getHue(final float spin, final int parity) {
		// Parity 0 gives hue 0.3, positive parity gives 1.0 and negative parity gives 0.6.
		return parity==0 ? 0.3f : (parity>0 ? 1f : 0.6f);
	}
}
