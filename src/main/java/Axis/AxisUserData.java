/*
 * Maps a Mivito by the UserData stored under this axis's label, and gives NaN when the Mivito has
 * none. The default range starts at 0 to 100. Setting a default also applies it as the current
 * bound, and clear restores both defaults.
 */
package Axis;

import Mivito.Mivito;

public class AxisUserData extends AbstractAxis {
	private final String _label;
	private float _defaultMin = 0;
	private float _defaultMax = 100;
	private String _title = "";

	public AxisUserData(String label) {
		_label = label;
	}

	@Override
	public String getLabel() {
		return _label;
	}

	public void setTitle(String title) {
		this._title = title;
	}

	public String getTitle() {
		return _title;
	}

	@Override
	public float map(Mivito n) {
		UserData d = n.getUserData(_label);
		if (d == null) {
			return Float.NaN;
		}
		float v = d.getValue();
		return map(v);
	}

	@Override
	public void clear() {
		setMin(_defaultMin);
		setMax(_defaultMax);
	}

	public void setDefaultMax(float defaultMax) {
		this._defaultMax = defaultMax;
		setMax(defaultMax);
	}

	public void setDefaultMin(float defaultMin) {
		this._defaultMin = defaultMin;
		setMin(defaultMin);
	}
}
