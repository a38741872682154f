package com.rennevio.sls_app.fc3d_pl3_pl5_qxc;

import android.content.DialogInterface;

import com.rennevio.sls_app.utils.AppState;

class ClearListListener implements DialogInterface.OnClickListener {
	final BetActivityFC3D activity;

	ClearListListener(BetActivityFC3D betActivity) {
		activity = betActivity;
	}

	/**
	 * Empties the shared AppState.betItems first, so the list refresh and the totals both see
	 * no bets.
	 */
	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		AppState.betItems.clear();
		activity.adapter.notifyDataSetChanged();
		activity.updateSummary();
	}
}
