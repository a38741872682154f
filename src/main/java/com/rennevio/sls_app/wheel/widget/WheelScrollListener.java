/*
 * WheelView calls these on touch down and on touch up or cancel.
 */
package com.rennevio.sls_app.wheel.widget;

/**
 * Told when the user starts and stops turning a wheel.
 */
public interface WheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
