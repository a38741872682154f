/*
 * Toggles the banker mark on one row, capping how many rows can carry it. It reads
 * checkedPositions, which the toggle listeners fill, and edits bankerPositions; both are
 * BetAdapter lists of row-position strings. It then asks the activity to refresh play options, bet
 * count and money.
 */
package com.rennevio.sls_app.ui.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.rennevio.sls_app.activity.R;

class SelectLimit3Listener implements View.OnClickListener {
    private final BetAdapter.SelectHolder holder;
    private final int position;
    final BetAdapter host;

    SelectLimit3Listener(BetAdapter host, int position, BetAdapter.SelectHolder holder) {
        this.host = host;
        this.position = position;
        this.holder = holder;
    }

    public void onClick(View v) {
        // A tap on a row that is already a banker always unmarks it, whatever the limits.
        if (this.host.bankerPositions.contains(String.valueOf(this.position))) {
            this.host.bankerPositions.remove(String.valueOf(this.position));
            this.holder.danBtn.setBackgroundResource(R.drawable.jc_btn);
            this.holder.danBtn.setTextColor(Color.BLACK);
        } else if (this.host.checkedPositions.size() <= 3) {
            // bankers must stay fewer than the selected groups
            if (this.host.bankerPositions.size() < this.host.checkedPositions.size() - 1) {
                // Example: with 3 checked rows, up to 2 bankers fit; with 1 checked row, none fit.
                Log.i("x", "点击增加了---胆");
                this.host.bankerPositions.add(String.valueOf(this.position));
                this.holder.danBtn.setBackgroundResource(R.drawable.jc_btn_select);
                this.holder.danBtn.setTextColor(Color.WHITE);
            }
        } else if (this.host.bankerPositions.size() < 3) {
            // With more than 3 checked rows, the cap is a flat 3 bankers.
            Log.i("x", "点击增加了---胆");
            this.host.bankerPositions.add(String.valueOf(this.position));
            this.holder.danBtn.setBackgroundResource(R.drawable.jc_btn_select);
            this.holder.danBtn.setTextColor(Color.WHITE);
        }
        // These refreshes run after every tap, including a tap refused by a limit.
        this.host.activity.refreshPlayOptions();
        this.host.activity.refreshBetCount();
        this.host.activity.refreshBetMoney();
    }
}
