/*
 * Toggles the banker mark on one ball row, using BetAdapter's checkedPositions to cap how many
 * bankers bankerPositions may hold. The cap is one fewer than the checked rows while there are at
 * most 5 of them, and 5 beyond that. The activity then recomputes bet count and money.
 */
package com.rennevio.sls_app.ui.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.rennevio.sls_app.activity.R;

class SelectLimit5Listener implements View.OnClickListener {
    private final BetAdapter.BallHolder holder;
    private final int position;
    final BetAdapter host;

    SelectLimit5Listener(BetAdapter host, int position, BetAdapter.BallHolder holder) {
        this.host = host;
        this.position = position;
        this.holder = holder;
    }

    public void onClick(View v) {
        // Unmarking is never limited.
        if (this.host.bankerPositions.contains(String.valueOf(this.position))) {
            this.host.bankerPositions.remove(String.valueOf(this.position));
            this.holder.danBtn.setBackgroundResource(R.drawable.jc_btn);
            this.holder.danBtn.setTextColor(Color.BLACK);
        } else if (this.host.checkedPositions.size() <= 5) {
            // bankers must stay fewer than the selected groups
            if (this.host.bankerPositions.size() < this.host.checkedPositions.size() - 1) {
                // Example: 5 checked rows allow 4 bankers, and 2 checked rows allow 1.
                Log.i("x", "点击增加了---胆");
                this.host.bankerPositions.add(String.valueOf(this.position));
                this.holder.danBtn.setBackgroundResource(R.drawable.jc_btn_select);
                this.holder.danBtn.setTextColor(Color.WHITE);
            }
        } else if (this.host.bankerPositions.size() < 5) {
            // With more than 5 checked rows, up to 5 bankers are allowed.
            Log.i("x", "点击增加了---胆");
            this.host.bankerPositions.add(String.valueOf(this.position));
            this.holder.danBtn.setBackgroundResource(R.drawable.jc_btn_select);
            this.holder.danBtn.setTextColor(Color.WHITE);
        }
        // These run after every tap, whether or not the lists changed.
        this.host.activity.refreshBetCount();
        this.host.activity.refreshBetMoney();
    }
}
