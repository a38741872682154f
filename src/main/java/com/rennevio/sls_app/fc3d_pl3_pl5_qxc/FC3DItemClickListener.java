/*
 * Handles a tap on one number ball in the FC3D picker. It vibrates, toggles the ball's text in the
 * shared selection lists through the adapter, and redraws every grid through the activity. It then
 * recounts the bets and writes the count, and the amount (count times 2), into the activity's
 * labels. The adapter must already hold its activity, vibrator and position from its constructor.
 */
package com.rennevio.sls_app.fc3d_pl3_pl5_qxc;

import android.view.View;
import android.widget.Toast;

import com.rennevio.sls_app.utils.AppState;

class FC3DItemClickListener implements View.OnClickListener {
    private final FC3DNumberAdapter.FC3DViewHolder holder;
    final FC3DNumberAdapter adapter; 
    FC3DItemClickListener(FC3DNumberAdapter adapter, FC3DNumberAdapter.FC3DViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (null != this.adapter.vibrator) {
            this.adapter.vibrator.vibrate(80);
        }
        // The ball's displayed text is the exact value stored in, and removed from, the selection
        // lists.
        String value = this.holder.textView.getText().toString();
        this.adapter.toggleSelection(FC3DNumberAdapter.playType, this.adapter.position,
                value);
        this.adapter.activity.refreshAdapters();
        // For play type 602 or 6302 without group selection, the bets are counted as type 6301.
        if (FC3DNumberAdapter.playType % 100 == 2
                && !SelectNumberActivityFC3D.isZuSanDan) {
        	// The selection was toggled under the one-value-per-position rules, but the bets are
        	// counted under 6301.
        	this.adapter.calculateBet(6301);
        } else {
        	this.adapter.calculateBet(FC3DNumberAdapter.playType);
        }
        if (this.adapter.betAmount > 10000) {
            Toast.makeText(this.adapter.context, "投注金额不能超过20000",
                    Toast.LENGTH_SHORT).show();
            // Clicking the same ball again re-enters this listener, which toggles the same value a
            // second time and recounts.
            this.holder.textView.performClick();
        } else {
        	AppState.totalAmount = (this.adapter.betAmount);
        }
        adapter.activity.countText.setText("共"+AppState.totalAmount +"注");
		// Each bet costs 2, so 5 bets show 10.
		adapter.activity.moneyText.setText((AppState.totalAmount*2)+"元");
    }
}
