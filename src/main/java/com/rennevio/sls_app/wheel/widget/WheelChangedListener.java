/*
 * WheelView.setCurrentItem calls it with the old and new indexes.
 */
package com.rennevio.sls_app.wheel.widget;

/**
 * Told when a wheel's current item changes.
 */
public interface WheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
