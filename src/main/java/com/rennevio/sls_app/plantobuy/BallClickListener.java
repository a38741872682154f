package com.rennevio.sls_app.plantobuy;

import android.view.View;

import com.rennevio.sls_app.utils.AppState;

/**
 * Toggles the tapped ball by its text, then updates the count, then the selection text and the summary.
 */
class BallClickListener implements View.OnClickListener {

	final PlanBallAdapter adapter;
	private final PlanBallAdapter.ViewHolder holder;

	BallClickListener(PlanBallAdapter adapter, PlanBallAdapter.ViewHolder h) {
		this.adapter = adapter;
		this.holder = h;
	}

	@Override
	public void onClick(View v) {
		if (adapter.vibrator != null)
			adapter.vibrator.vibrate(80);
		// The shown text is the set key, so the display format and stored keys must stay in step.
		String num = holder.numberView.getText().toString();
		adapter.toggleBall(adapter.gameCode, adapter.playType, num);
		adapter.updateAmount(adapter.gameCode);
		AppState.totalAmount = adapter.amount;
		adapter.activity.updateSelection();
		adapter.callback.onUpdate();
	}

}
