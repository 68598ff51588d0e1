/*
 * Holds a named float with a flag for whether a value was set; the name-only constructor leaves it
 * unset at 0.
 */
package Axis;

public class UserData {
	private final String _name;
	private boolean _isNone;
	private float _value;

	public UserData(String name) {
		_isNone = true;
		_value = 0;
		_name = name;
	}

	public UserData(String name, float data) {
		this(name);
		setValue(data);
	}

	public String getLabel() {
		return _name;
	}

	/**
	 * It is final, so the constructor's call cannot reach a subclass override.
	 */
	public final void setValue(float f) {
		_value = f;
		_isNone = false;
	}

	public float getValue() {
		return _value;
	}

	public boolean isNone() {
		return _isNone;
	}

	@Override
	public String toString() {
		return _name;
	}
}
