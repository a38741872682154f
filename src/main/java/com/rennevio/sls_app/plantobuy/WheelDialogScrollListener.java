/*
 * Records where the wheel stopped into the dialog's selectedIndex, which the dialog's OK button
 * later commits.
 */
package com.rennevio.sls_app.plantobuy;

import com.rennevio.sls_app.wheel.widget.WheelView;

class WheelDialogScrollListener implements com.rennevio.sls_app.wheel.widget.WheelScrollListener {

	final WheelDialog dialog;

	WheelDialogScrollListener(WheelDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Nothing is done when scrolling begins; only the stopping position matters.
	 */
	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// savedIndex keeps the last confirmed index, which cancel then restores.
		dialog.selectedIndex = wheel.getCurrentItem();
	}
}
