/*
 * Handles a tap on a bet row's 胆 button by changing the adapter's bankerPositions and restyling
 * that one button. It then always has Bet_JCLQ_Activity recompute, in a fixed order, its 胆 state,
 * its selection, its bet count and its views.
 */
package com.rennevio.sls_app.ui.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.rennevio.sls_app.activity.R;

/**
 * Toggles a row's 胆 in bankerPositions (positions as strings) and updates the button look
 * to match.
 */
class BankerSelectListener implements View.OnClickListener {
	/**
	 * Gives access to the adapter's rows, its bankerPositions and its activity.
	 */
	final BetJclqAdapter adapter;
	private final int position;
	private final BetJclqAdapter.RowViewHolder holder;
    
    BankerSelectListener(BetJclqAdapter adapter, int pos, BetJclqAdapter.RowViewHolder holder) {
    	this.adapter = adapter;
        position = pos;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
		// Positions are stored as text, so lookups use the same form, e.g. position 3 becomes "3".
		if (adapter.bankerPositions.contains(position + "")) {
			adapter.bankerPositions.remove(position + "");
			holder.button.setBackgroundResource(R.drawable.jc_btn);
			holder.button.setTextColor(Color.BLACK);
		} else {
			// Cap: with more than 7 balls at most 7 may be selected; with 7 or fewer at least one
			// must stay unselected, e.g. 5 balls allow 4. Clicks past the cap change nothing.
			if (adapter.rows.size() > 7) {
				// e.g. with 10 rows and 7 bankers already, an eighth tap is ignored.
				if (adapter.bankerPositions.size() < 7) {
					Log.i("x", "点击增加了---胆");
					adapter.bankerPositions.add(position + "");
					holder.button.setBackgroundResource(R.drawable.jc_btn_select);
					holder.button.setTextColor(Color.WHITE);
				}
			} else {
				// With a single row the limit is 0, so no banker can be picked.
				if (adapter.bankerPositions.size() < adapter.rows.size() - 1) {
					Log.i("x", "点击增加了---胆");
					adapter.bankerPositions.add(position + "");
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
