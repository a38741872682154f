/*
 * Removes the bet at a captured position from AppState.betItems, then has the activity redraw its
 * bet list and recompute its totals.
 */
package com.rennevio.sls_app.ui.adapter;

import android.view.View;

import com.rennevio.sls_app.utils.AppState;

class RemoveBetClickListener implements View.OnClickListener {
    final BetItemAdapter adapter;
    private final int position;

    RemoveBetClickListener(BetItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        // The position was fixed when the row was bound.
        AppState.betItems.remove(this.position);
        this.adapter.activity.betListAdapter.notifyDataSetChanged();
        this.adapter.activity.refreshTotals();
    }
}
