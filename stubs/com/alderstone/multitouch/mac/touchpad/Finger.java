/*
 * Stand-in for the native Mac touchpad library (see TouchpadObservable): one finger's contact as
 * the device reports it, with x and y from 0 to 1 and the contact ellipse.
 */
package com.alderstone.multitouch.mac.touchpad;

public class Finger {
	private final int _id;
	private final float _x;
	private final float _y;
	private final FingerState _state;
	private final float _majorAxis;
	private final float _minorAxis;
	private final float _angle;

	public Finger(final int id, final float x, final float y, final FingerState state,
			final float majorAxis, final float minorAxis, final float angleInRadians) {
		_id = id;
		_x = x;
		_y = y;
		_state = state;
		_majorAxis = majorAxis;
		_minorAxis = minorAxis;
		_angle = angleInRadians;
	}

	public int getID() { return _id; }
	public float getX() { return _x; }
	public float getY() { return _y; }
	public FingerState getState() { return _state; }
	public float getMajorAxis() { return _majorAxis; }
	public float getMinorAxis() { return _minorAxis; }
	public float getAngleInRadians() { return _angle; }
}
