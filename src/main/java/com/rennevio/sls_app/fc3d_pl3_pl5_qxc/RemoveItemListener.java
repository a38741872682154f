package com.rennevio.sls_app.fc3d_pl3_pl5_qxc;

import android.view.View;

import com.rennevio.sls_app.utils.AppState;

class RemoveItemListener implements View.OnClickListener {
	final BetAdapterFC3D adapter;
	private final int position;

	RemoveItemListener(BetAdapterFC3D betAdapter, int i) {
		adapter = betAdapter;
		position = i;
	}

	/**
	 * Removes by index from AppState.betItems, so the position must index that list; the list
	 * view and the totals are then refreshed.
	 */
	@Override
	public void onClick(View view) {
		AppState.betItems.remove(position);
		adapter.activity.adapter.notifyDataSetChanged();
		adapter.activity.updateSummary();
	}

}
