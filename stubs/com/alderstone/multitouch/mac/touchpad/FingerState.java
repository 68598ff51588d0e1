/*
 * Stand-in for the native Mac touchpad library (see TouchpadObservable): the states a finger
 * passes through, from touching down to lifting.
 */
package com.alderstone.multitouch.mac.touchpad;

public enum FingerState {
	PRESSED,
	RELEASED
}
