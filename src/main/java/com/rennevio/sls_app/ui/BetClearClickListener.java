/*
 * Dialog button handler for BetActivity that empties the shared AppState.betItems list.
 */
package com.rennevio.sls_app.ui;

import android.content.DialogInterface;

import com.rennevio.sls_app.utils.AppState;

/** “清场”确认对话框 点击确定按钮后，清空投注列表并刷新 */
class BetClearClickListener implements DialogInterface.OnClickListener {

	final BetActivity activity;

	BetClearClickListener(BetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppState.betItems.clear();
		// The adapter is notified only after the clear, so the list redraws from the emptied data
		// before updateTotals runs.
		activity.adapter.notifyDataSetChanged();
		activity.updateTotals();
	}
}
