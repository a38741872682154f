/*
 * Keeps the bet multiple in the multipleEdit field of Bet_QLC_Activity between 1 and 50 after each
 * edit. Out-of-range values are replaced by the nearest limit with a toast, and one leading zero
 * is dropped from other values. It ends with refreshTotals, even for empty text.
 */
package com.rennevio.sls_app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.rennevio.sls_app.view.ToastHelper;

/**
 * 七乐彩倍数输入监听
 *
 */
class BetQlcMultipleWatcher implements TextWatcher{

	final Bet_QLC_Activity activity;
	
	BetQlcMultipleWatcher(Bet_QLC_Activity activity){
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
			// Example: "60" parses to 60, which is above 50, so the field is reset to "50" with
			// the cursor at the end.
			if (Integer.parseInt(s.toString().trim()) > 50) {
				activity.multipleEdit.setText("50");
				activity.multipleEdit.setSelection(activity.multipleEdit.getText().length());
				ToastHelper.show(activity.getApplicationContext(), "最大倍数为50").show();
			}
			if (Integer.parseInt(s.toString().trim()) == 0) {
				activity.multipleEdit.setText("1");
				activity.multipleEdit.setSelection(activity.multipleEdit.getText().length());
				ToastHelper.show(activity.getApplicationContext(), "至少选择1倍").show();
			}
			else if(s.toString().substring(0, 1).equals("0")){
				activity.multipleEdit.setText(s.toString().substring(1, activity.multipleEdit.getText().length()));
				activity.multipleEdit.setSelection(0);
			}
		}
		activity.refreshTotals();
	}
}
