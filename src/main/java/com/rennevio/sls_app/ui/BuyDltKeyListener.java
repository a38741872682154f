/*
 * Key listener for Buy_DLT_Activit that closes its dialog on the back key when that dialog exists
 * and is showing.
 */
package com.rennevio.sls_app.ui;

import android.view.KeyEvent;
import android.view.View;

class BuyDltKeyListener implements View.OnKeyListener{
	
	final Buy_DLT_Activit activity;

    BuyDltKeyListener(Buy_DLT_Activit activity) {
        this.activity = activity;
    }

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (activity.dialog != null && activity.dialog.isShowing()) {
				activity.dialog.dismiss();
			}
			break;
		default:
			break;
		}
		// Returning true consumes every key event, back and all other keys alike, so none reaches
		// further handling.
		return true;
	}
	
}
