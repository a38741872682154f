/*
 * Toggles the "0" pick for one row in SfcBetAdapter.selectedPositions on each tap. It then
 * recalculates the adapter's total, copies that total to AppState.totalAmount and asks the
 * adapter's activity to refresh its selection.
 */
package com.rennevio.sls_app.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.rennevio.sls_app.utils.AppState;

class ZeroBallClickListener implements OnClickListener {

	private final int position;
	final SfcBetAdapter adapter;
	
	ZeroBallClickListener(SfcBetAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.vibrator != null) {
			adapter.vibrator.vibrate(100);
		}
		String picks = "";
		if (SfcBetAdapter.selectedPositions.get(position) != null) {
			picks = (String) SfcBetAdapter.selectedPositions.get(position);
		}

		// Example: "31" becomes "310", and tapping again gives "31" back.
		if (picks.contains("0")) {
			picks = picks.replace("0", "");
		} else {
			picks = picks + "0";
		}

		// A row left with no picks is removed rather than stored as "", so the shared map holds
		// only rows that have a pick.
		if (picks.length() == 0) {
			SfcBetAdapter.selectedPositions.remove(position);
		} else {
			SfcBetAdapter.selectedPositions.put(position, picks);
		}

		adapter.updateTotal(SfcBetAdapter.selectedPositions);
		AppState.totalAmount = adapter.totalAmount;
		adapter.activity.refreshSelection();
	}
}
