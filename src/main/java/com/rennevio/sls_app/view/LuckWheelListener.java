/*
 * When the wheel stops scrolling, moves the dialog's selectedIndex into previousIndex and stores
 * the new wheel index, so cancel undoes the latest scroll.
 */
package com.rennevio.sls_app.view;

import com.rennevio.sls_app.wheel.widget.WheelScrollListener;
import com.rennevio.sls_app.wheel.widget.WheelView;

class LuckWheelListener implements WheelScrollListener {
	
	final LuckDialog dialog;
	LuckWheelListener(LuckDialog dialog) {
		this.dialog = dialog;
	}

	public void onScrollingStarted(WheelView wheel) {
	}

	public void onScrollingFinished(WheelView wv) {	
		dialog.previousIndex = dialog.selectedIndex;
		dialog.selectedIndex = wv.getCurrentItem();
	}
}
