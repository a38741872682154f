/*
 * Dismisses the activity's popup on any touch and clears the reference, so later checks see null.
 */
package com.rennevio.sls_app.plantobuy;

import android.view.MotionEvent;
import android.view.View;

class DialogTouchListener implements View.OnTouchListener {
	final PlanToBuy_Activity activity;

	DialogTouchListener(PlanToBuy_Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.popup != null && activity.popup.isShowing()) {
			activity.popup.dismiss();
			activity.popup = null;
		}
		// Every touch event is consumed, whether or not a popup was open.
		return true;
	}
}
