/*
 * After each edit, clamps the multiple typed into the multipleEdit field of Bet_JCLQ_Activity to 1
 * through 999 and strips a leading zero from nonzero entries. It shows a toast when clamping. It
 * always finishes with refreshSummary, so the summary is redrawn even when the field has been
 * cleared.
 */
package com.rennevio.sls_app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.rennevio.sls_app.view.ToastHelper;

/**
 * 竞彩篮球倍数输入监听类
 *
 */
class BetJclqMultipleWatcher implements TextWatcher{
	
	final Bet_JCLQ_Activity activity;
	
	BetJclqMultipleWatcher(Bet_JCLQ_Activity activity){
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().trim().length() != 0) {
			// Example: "2000" becomes "999", and the cursor moves to the end.
			if (Double.parseDouble(s.toString().trim()) > 999) {
				activity.multipleEdit.setText("999");
				activity.multipleEdit.setSelection(activity.multipleEdit.getText().length());
				ToastHelper.show(activity.getApplicationContext(), "最大倍数为999").show();
			}
			if (Double.parseDouble(s.toString().trim()) == 0) {
				activity.multipleEdit.setText("1");
				activity.multipleEdit.setSelection(activity.multipleEdit.getText().length());
				ToastHelper.show(activity.getApplicationContext(), "最小为1倍").show();
			}
			//如果输入的第一位是0，则去掉0
            else if(s.toString().substring(0, 1).equals("0")){
            	activity.multipleEdit.setText(s.toString().substring(1, s.toString().length()));
            	activity.multipleEdit.setSelection(0);
            }
		}
		activity.refreshSummary();
	}
}
