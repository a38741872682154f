/*
 * Handles a tap on a combination ball by toggling its text in the shared selection, which is
 * capped at 15 entries.
 */
package com.rennevio.sls_app.plantobuy;

import android.view.View;

import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.ToastHelper;

/**
 * Toggles a number in the shared selection and republishes the combination count and the selection text.
 */
class CombinationClickListener implements View.OnClickListener {

	final CombinationBallAdapter adapter;
	private final CombinationBallAdapter.ViewHolder holder;

	CombinationClickListener(CombinationBallAdapter adapter,
			CombinationBallAdapter.ViewHolder h) {
		this.adapter = adapter;
		this.holder = h;
	}

	@Override
	public void onClick(View v) {
		if (adapter.vibrator!= null)
			adapter.vibrator.vibrate(100);
		if (adapter.selectedNumbers.contains(holder.numberView.getText().toString())) {
			adapter.selectedNumbers.remove(holder.numberView.getText().toString());
		} else {
			System.out.println("---" +adapter.selectedNumbers.size());
			// A 16th number is refused with a toast, but the count and selection text are still
			// refreshed below; at 15 the product in countCombinations, 15*14*…*8, stays well
			// inside a long.
			if(adapter.selectedNumbers.size()>=15){
				ToastHelper.show(adapter.context, "最多允许选15个").show();
			}else {
				adapter.selectedNumbers.add(holder.numberView.getText().toString());
			}
		}
		
		AppState.totalAmount = adapter.countCombinations();
		adapter.activity.updateSelection();
		adapter.callback.onUpdate();
	}

}
