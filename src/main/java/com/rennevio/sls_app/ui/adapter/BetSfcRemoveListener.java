/*
 * On click, removes the bet at the row position captured at bind time from AppState.betItems. It
 * then has the owning activity's adapter redraw and the activity refresh its totals.
 */
package com.rennevio.sls_app.ui.adapter;

import android.view.View;

import com.rennevio.sls_app.utils.AppState;

class BetSfcRemoveListener implements View.OnClickListener {
	private final int position;
	final BetSfcAdapter adapter;

    BetSfcRemoveListener(BetSfcAdapter betAdapter, int pos) {
    	adapter = betAdapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
    	AppState.betItems.remove(position);
    	adapter.activity.adapter.notifyDataSetChanged();
    	adapter.activity.refreshTotals();
    }
}
