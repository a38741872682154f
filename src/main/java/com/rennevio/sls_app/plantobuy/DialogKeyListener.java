/*
 * Closes the activity's popup when Back is pressed while it is showing.
 */
package com.rennevio.sls_app.plantobuy;

import android.view.KeyEvent;
import android.view.View;

class DialogKeyListener implements View.OnKeyListener {
	final PlanToBuy_Activity activity;

	DialogKeyListener(PlanToBuy_Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (activity.popup != null && activity.popup.isShowing()) {
				activity.popup.dismiss();
			}
			break;
		}
		// Returning true consumes every key, not only Back; the popup reference stays set after
		// dismissal.
		return true;
	}
}
