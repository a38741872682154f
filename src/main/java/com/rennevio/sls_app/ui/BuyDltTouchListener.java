/*
 * Touch listener for Buy_DLT_Activit that dismisses a showing dialog, clears the reference to it,
 * and consumes every touch.
 */
package com.rennevio.sls_app.ui;

import android.view.MotionEvent;
import android.view.View;

class BuyDltTouchListener implements View.OnTouchListener{

	final Buy_DLT_Activit activity;
	
	BuyDltTouchListener(Buy_DLT_Activit activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(activity.dialog!=null && activity.dialog.isShowing()){
			activity.dialog.dismiss();
			// Setting the field to null makes later null checks, such as the one above, skip the
			// dialog until a new one is assigned.
			activity.dialog = null;
		}
		
		return true;
	}

}
