/*
 * Toggles the tapped ball's text in the red or blue set chosen by the adapter's playType, then
 * recomputes the bet count and refreshes the activity.
 */
package com.rennevio.sls_app.plantobuy;

import android.view.View;
import android.widget.Toast;

import com.rennevio.sls_app.utils.AppState;

class NumberClickListener implements View.OnClickListener {

	final NumberBallAdapter adapter;
	private final NumberBallAdapter.ViewHolder holder;

	NumberClickListener(NumberBallAdapter adapter, NumberBallAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (adapter.vibrator != null)
			adapter.vibrator.vibrate(100);
		String num = holder.numberView.getText().toString();
		// Red picks are capped at 16, so a 17th only shows a toast; blue has no cap.
		if (adapter.playType == 1) {
			if (adapter.redBalls.contains(num)) {
				adapter.redBalls.remove(num);
			} else if(adapter.redBalls.size()>= 16){
				Toast.makeText(adapter.context, "红球数量不能超过16个", Toast.LENGTH_SHORT).show();
			}else {
				adapter.redBalls.add(num);
			}
		} else if (adapter.playType == 2) {
			if (adapter.blueBalls.contains(num)) {
				adapter.blueBalls.remove(num);
			} else {
				adapter.blueBalls.add(num);
			}
		}
		// Runs even when a tap was refused, so the display is refreshed either way.
		adapter.updateAmount();
		AppState.totalAmount = adapter.amount;
		adapter.activity.updateSelection();
		adapter.callback.onUpdate();
	}

}
