package com.rennevio.sls_app.plantobuy;

import com.rennevio.sls_app.wheel.widget.WheelView;

class WheelDialogScrollListener implements com.rennevio.sls_app.wheel.widget.WheelScrollListener {

	final WheelDialog dialog;

	WheelDialogScrollListener(WheelDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// Keeps the index from before this scroll, which cancel then restores.
		dialog.savedIndex = dialog.selectedIndex;
		dialog.selectedIndex = wheel.getCurrentItem();
	}
}
