/*
 * When the year wheel stops scrolling, copies its current index into the dialog's yearIndex, which
 * the OK handler uses to pick the year text.
 */
package com.rennevio.sls_app.view;

import com.rennevio.sls_app.wheel.widget.WheelScrollListener;
import com.rennevio.sls_app.wheel.widget.WheelView;

class FundsYearScrollListener implements WheelScrollListener {
	final FundsInfoDialog dialog;

	FundsYearScrollListener(FundsInfoDialog dialog) {
		this.dialog = dialog;
	}

	public void onScrollingStarted(WheelView wheel) {
	}

	public void onScrollingFinished(WheelView wv) {		
		dialog.yearIndex = wv.getCurrentItem();
	}
}
