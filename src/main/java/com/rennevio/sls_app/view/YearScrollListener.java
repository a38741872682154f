/*
 * When the year wheel stops scrolling, stores its index plus one in scrolledYear, not the year
 * itself; index 0 gives 1.
 */
package com.rennevio.sls_app.view;

import com.rennevio.sls_app.wheel.widget.WheelScrollListener;
import com.rennevio.sls_app.wheel.widget.WheelView;

class YearScrollListener implements WheelScrollListener {
    final DateTimeDialog dialog;

    YearScrollListener(DateTimeDialog dialog) {
        super();
		this.dialog = dialog;
	}

	public void onScrollingStarted(WheelView wheel) {

	}
	
	public void onScrollingFinished(WheelView wv) {
		System.out.println("1");
		
		dialog.scrolledYear = wv.getCurrentItem() + 1;
	}
}
