/*
 * When the day wheel stops scrolling, stores its raw item index, with no offset added, in the
 * dialog's scrolledDay field.
 */
package com.rennevio.sls_app.view;

import com.rennevio.sls_app.wheel.widget.WheelScrollListener;
import com.rennevio.sls_app.wheel.widget.WheelView;

class DayScrollListener implements WheelScrollListener {

	final DateTimeDialog dialog;
	DayScrollListener(DateTimeDialog dialog) {
		this.dialog = dialog;
	}

	public void onScrollingStarted(WheelView wheel) {
	}

	public void onScrollingFinished(WheelView wv) {		
		dialog.scrolledDay = wv.getCurrentItem();
	}
}
