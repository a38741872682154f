/*
 * WheelView reads the count and item texts on every draw.
 */
package com.rennevio.sls_app.wheel.widget;

/**
 * The items a WheelView shows.
 */
public interface WheelAdapter {
	int getItemsCount();

	/** The text of an item. */
	String getItem(int index);
}
