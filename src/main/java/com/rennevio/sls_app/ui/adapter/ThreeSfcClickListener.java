/*
 * Toggles the "3" pick for one match row in the shared SfcBetAdapter2.betMap. It restyles that
 * row's 3 button, where selected means the jc_btn_select background with white text. It then
 * recomputes the total through the adapter. If the total is over 10000, the pick is undone and a
 * toast is shown; otherwise the total is copied to AppState.totalAmount. The activity's bet info
 * is refreshed in both cases.
 */
package com.rennevio.sls_app.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.ToastHelper;

class ThreeSfcClickListener implements OnClickListener {

	private final int position;
	/**
	 * The holder of the row view bound to position when this listener was created. getView makes
	 * new listeners on every bind, so the holder matches the row on screen.
	 */
	private final SfcBetAdapter2.BetViewHolder holder;
	final SfcBetAdapter2 betAdapter;
	
	ThreeSfcClickListener(SfcBetAdapter2 betAdapter, int position, SfcBetAdapter2.BetViewHolder holder) {
		this.betAdapter = betAdapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {

		if (betAdapter.vibrator != null) {
			betAdapter.vibrator.vibrate(100);
		}
		String picks = "";
		if (SfcBetAdapter2.betMap.get(position) != null) {
			picks = (String) SfcBetAdapter2.betMap.get(position);
		}

		if (picks.contains("3")) {
			picks = picks.replace("3", "");
			holder.threeButton.setBackgroundResource(R.drawable.jc_btn);
			holder.threeButton.setTextColor(Color.BLACK);
		} else {
			picks = picks + "3";
			holder.threeButton.setBackgroundResource(R.drawable.jc_btn_select);
			holder.threeButton.setTextColor(Color.WHITE);
		}

		// An emptied pick is stored as "" rather than removed; getView treats "" as no selection.
		SfcBetAdapter2.betMap.put(position, picks);
		betAdapter.updateTotal(SfcBetAdapter2.betMap);

		// Over the limit, only the pick string and the button are put back, and
		// AppState.totalAmount keeps its previous value.
		if (betAdapter.totalAmount > 10000) {
			// 最大投注金额限制
			ToastHelper.show(betAdapter.context, "投注金额不能超过20000").show();

			picks = picks.replace("3", "");
			holder.threeButton.setBackgroundResource(R.drawable.jc_btn);
			holder.threeButton.setTextColor(Color.BLACK);
			SfcBetAdapter2.betMap.put(position, picks);
		} else {
			AppState.totalAmount = betAdapter.totalAmount;
		}
		betAdapter.activity.refreshBetInfo();
	}
}
