/*
 * Dialog button handler for BetActivity that only closes the dialog it is given.
 */
package com.rennevio.sls_app.ui;

import android.content.DialogInterface;

/** 点击取消对话按钮，隐藏对话框 */
class BetDismissClickListener implements DialogInterface.OnClickListener {
	final BetActivity activity;

	BetDismissClickListener(BetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
