/*
 * When the month wheel stops scrolling, copies its current index into the dialog's monthIndex,
 * which the OK handler uses to pick the month text.
 */
package com.rennevio.sls_app.view;

import com.rennevio.sls_app.wheel.widget.WheelScrollListener;
import com.rennevio.sls_app.wheel.widget.WheelView;

class FundsMonthScrollListener implements WheelScrollListener {
	final FundsInfoDialog dialog;

	FundsMonthScrollListener(FundsInfoDialog dialog) {
		this.dialog = dialog;
	}

	public void onScrollingStarted(WheelView wheel) {
	}

	public void onScrollingFinished(WheelView wv) {		
		dialog.monthIndex = wv.getCurrentItem();
	}
}
