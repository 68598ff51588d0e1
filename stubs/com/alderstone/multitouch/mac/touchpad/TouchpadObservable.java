/*
 * Stand-in for the native Mac touchpad library, which no package registry serves and which needs a
 * device this machine lacks. It keeps only what DorroTix.Touchpad calls. Without the system
 * property touchpad.standin=true, getInstance() fails as the native library does where it cannot
 * load; with it, touch(Finger) hands a caller's finger to the observers, as the device would.
 */
package com.alderstone.multitouch.mac.touchpad;

import java.util.Observable;

public class TouchpadObservable extends Observable {
	private static TouchpadObservable _instance;

	private TouchpadObservable() {
	}

	/**
	 * @return the one instance, while the stand-in device is attached
	 * @throws UnsatisfiedLinkError when it is not
	 */
	public static synchronized TouchpadObservable getInstance() {
		if (!Boolean.getBoolean("touchpad.standin")) {
			throw new UnsatisfiedLinkError("no touchpad library on this machine");
		}
		if (_instance == null) {
			_instance = new TouchpadObservable();
		}
		return _instance;
	}

	/**
	 * Reports one finger to the observers.
	 */
	public void touch(final Finger finger) {
		setChanged();
		notifyObservers(finger);
	}
}
