/*
 * Removes the item at the position captured at bind time from AppState.betItems, then has
 * Bet_22x5Activity redraw its list and recompute its totals.
 */
package com.rennevio.sls_app.ui.adapter;

import android.view.View;

import com.rennevio.sls_app.utils.AppState;

class Bet22x5RemoveListener implements View.OnClickListener {
	final Bet22x5Adapter adapter;
	 private final int position;

	 Bet22x5RemoveListener(Bet22x5Adapter adapter, int pos) {
		 this.adapter = adapter;
		 position = pos;
	 }

	 @Override
	 public void onClick(View v) {
		 AppState.betItems.remove(position);
		 adapter.activity.adapter.notifyDataSetChanged();
	  	adapter.activity.refreshTotals();
	 }
}
