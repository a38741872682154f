/*
 * When the month wheel stops scrolling, stores its index plus one in scrolledMonth, so index 0
 * gives 1 and index 11 gives 12.
 */
package com.rennevio.sls_app.view;

import com.rennevio.sls_app.wheel.widget.WheelScrollListener;
import com.rennevio.sls_app.wheel.widget.WheelView;

class MonthScrollListener implements WheelScrollListener {

    final DateTimeDialog dialog;
	MonthScrollListener(DateTimeDialog dialog) {
		this.dialog = dialog;
	}

	public void onScrollingStarted(WheelView wheel) {
	}
	
	public void onScrollingFinished(WheelView wv) {
		System.out.println("3");
		
		dialog.scrolledMonth = wv.getCurrentItem() + 1;
	}
}
