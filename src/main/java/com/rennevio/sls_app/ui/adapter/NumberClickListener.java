/*
 * Toggles one number in QlcNumberAdapter's shared static selection, capping it at 15. It then
 * stores the new combination count in AppState.totalAmount and asks the activity to redraw.
 */
package com.rennevio.sls_app.ui.adapter;

import android.view.View;

import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.ToastHelper;

class NumberClickListener implements View.OnClickListener {
    private final QlcNumberAdapter.ViewHolder holder;
	final QlcNumberAdapter adapter;

	NumberClickListener(QlcNumberAdapter adapter, QlcNumberAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		if (adapter.vibrator != null)
			adapter.vibrator.vibrate(100);
		// The key is the shown text, zero-padded like "07", which is the same form getView checks.
		if (QlcNumberAdapter.selectedNumbers.contains(holder.numberText.getText().toString()))
		{
			QlcNumberAdapter.selectedNumbers.remove(holder.numberText.getText().toString());
		} else
		{
		    System.out.println("---"+QlcNumberAdapter.selectedNumbers.size());
			// Adding past 15 is refused with a toast, but removing a number is never blocked.
			if (QlcNumberAdapter.selectedNumbers.size() >= 15) {
				ToastHelper.show(adapter.context, "最多允许选15个").show();
			} else {
				QlcNumberAdapter.selectedNumbers.add(holder.numberText.getText().toString());
			}
		}
		AppState.totalAmount = adapter.countCombinations();
		adapter.activity.refreshSelection();
		adapter.activity.refreshBetInfo();
	}
}
