/*
 * Handles a tap on a ball in the PL5 or seven-position picker. It vibrates, toggles the ball text
 * in the adapter's shared sets, lets the activity react through onNumbersChanged, and recounts. It
 * then writes the count, and the amount (count times 2), to the activity's labels.
 */
package com.rennevio.sls_app.fc3d_pl3_pl5_qxc;

import android.view.View;
import android.widget.Toast;

import com.rennevio.sls_app.utils.AppState;

class PL5ItemClickListener implements View.OnClickListener {
    final PL5NumberAdapter adapter;
	private final PL5NumberAdapter.PL5ViewHolder holder;

    PL5ItemClickListener(PL5NumberAdapter adapter, PL5NumberAdapter.PL5ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (null != this.adapter.vibrator) {
            this.adapter.vibrator.vibrate(80);
        }
        String value = this.holder.textView.getText().toString();
        this.adapter.toggleSelection(PL5NumberAdapter.playType, this.adapter.position,
                value);
        this.adapter.activity.onNumbersChanged();
        // This calculateBet does not set AppState.totalAmount, so the value is assigned below only
        // when the count is within the limit.
        this.adapter.calculateBet(this.adapter.playType);
        
        if (this.adapter.betAmount > 10000) {
            Toast.makeText(this.adapter.context, "投注金额不能超过20000",
                    Toast.LENGTH_SHORT).show();
            // Re-enters this listener on the same ball, which toggles the same value again before
            // recounting.
            this.holder.textView.performClick();
        } else {
        	AppState.totalAmount = (this.adapter.betAmount);
        }
        adapter.activity.betCountText.setText("共"+AppState.totalAmount +"注");
		adapter.activity.betMoneyText.setText((AppState.totalAmount*2)+"元");
    }
}
