package com.rennevio.sls_app.ui.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.rennevio.sls_app.activity.R;

/**
 * Toggles a ball in selectedBalls, keyed by its position as a string, and updates the button look
 * to match.
 */
class BallSelectListener implements View.OnClickListener {
	final BallGridAdapter adapter;
	private final int position;
	private final BallGridAdapter.BallViewHolder holder;
    
    BallSelectListener(BallGridAdapter adapter, int pos, BallGridAdapter.BallViewHolder holder) {
    	this.adapter = adapter;
        position = pos;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
		if (adapter.selectedBalls.contains(position + "")) {
			adapter.selectedBalls.remove(position + "");
			holder.button.setBackgroundResource(R.drawable.jc_btn);
			holder.button.setTextColor(Color.BLACK);
		} else {
			// Cap: with more than 7 balls at most 7 may be selected; with 7 or fewer at least one
			// must stay unselected, e.g. 5 balls allow 4. Clicks past the cap change nothing.
			if (adapter.allBalls.size() > 7) {
				if (adapter.selectedBalls.size() < 7) {
					Log.i("x", "点击增加了---胆");
					adapter.selectedBalls.add(position + "");
					holder.button.setBackgroundResource(R.drawable.jc_btn_select);
					holder.button.setTextColor(Color.WHITE);
				}
			} else {
				if (adapter.selectedBalls.size() < adapter.allBalls.size() - 1) {
					Log.i("x", "点击增加了---胆");
					adapter.selectedBalls.add(position + "");
					holder.button.setBackgroundResource(R.drawable.jc_btn_select);
					holder.button.setTextColor(Color.WHITE);
				}
			}
		}
		// Runs on every click, including ones rejected by the cap.
		adapter.activity.updateDanState();
		adapter.activity.onSelectionChanged();
		adapter.activity.updateBetCount();
		adapter.activity.refreshViews();
    }
}
