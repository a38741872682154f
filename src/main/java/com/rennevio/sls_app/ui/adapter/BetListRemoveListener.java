package com.rennevio.sls_app.ui.adapter;

import android.view.View;

import com.rennevio.sls_app.utils.AppState;

/**
 * Removes the bound bet from AppState.betItems, then refreshes the list and the totals through
 * BetActivity.
 */
class BetListRemoveListener implements View.OnClickListener {
	final BetListAdapter adapter;
	 private final int position;

	 BetListRemoveListener(BetListAdapter adapter, int pos) {
		 this.adapter = adapter;
		 position = pos;
	 }

	 @Override
	 public void onClick(View v) {
		 // Removing before notifying lets the list rebind every row with fresh positions.
		 AppState.betItems.remove(position);
		 adapter.activity.adapter.notifyDataSetChanged();
		 adapter.activity.updateTotals();
	 }
}
