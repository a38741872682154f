package com.rennevio.sls_app.ui.adapter;

import android.view.View;

import com.rennevio.sls_app.utils.AppState;

/**
 * Removes the bound bet from AppState.betItems, then refreshes the list and totals.
 */
class BetSscRemoveListener implements View.OnClickListener {
	final BetSscAdapter adapter;
	 private final int position;

	 BetSscRemoveListener(BetSscAdapter adapter, int pos) {
		 this.adapter = adapter;
		 position = pos;
	 }

	 @Override
	 public void onClick(View v) {
		 // The removal comes first, so the refresh and the totals see the shorter list.
		 AppState.betItems.remove(position);
		 adapter.activity.adapter.notifyDataSetChanged();
	  	adapter.activity.refreshTotals();
	 }
}
