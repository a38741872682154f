/*
 * Removes the bet at the captured row position from AppState.betItems, then redraws the page's bet
 * list and refreshes its totals; it relies on list rows indexing AppState.betItems in the same
 * order.
 */
package com.rennevio.sls_app.fastthree;

import android.view.View;

import com.rennevio.sls_app.utils.AppState;

class RemoveItemClickListener implements View.OnClickListener {
    final BetListAdapter adapter;
    private final int position;

    RemoveItemClickListener(BetListAdapter host, int position) {
        adapter = host;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AppState.betItems.remove(position);
        adapter.activity.adapter.notifyDataSetChanged();
        adapter.activity.refreshTotals();
    }
}
