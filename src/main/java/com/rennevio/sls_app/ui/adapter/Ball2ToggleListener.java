/*
 * Toggles ball 2 for one child row in BetAdapter's selections, where each childPos maps to its
 * picked digits. A row position is added to checkedPositions when its first digit arrives and
 * removed when its last one leaves. The tapped ball is then restyled as selected or plain through
 * setBallStyle.
 */
package com.rennevio.sls_app.ui.adapter;

import android.graphics.Color;
import android.view.View;

import com.rennevio.sls_app.activity.R;

import java.util.HashMap;

class Ball2ToggleListener implements View.OnClickListener {
    private final BetAdapter.BallHolder holder;
    private final int position;
    final BetAdapter host;

    Ball2ToggleListener(BetAdapter host, BetAdapter.BallHolder holder, int pos) {
        this.host = host;
        this.holder = holder;
        this.position = pos;
    }

    public void onClick(View v) {
        HashMap<Integer, String> hash = new HashMap();
        if (this.host.selections.containsKey(this.holder.groupPos)) {
            hash = this.host.selections.get(this.holder.groupPos);
        }
        // A childPos key lives only while its digits are non-empty. The row position is tracked for
        // exactly that span.
        if (hash.containsKey(this.holder.childPos)) {
            // If "2" is present, the tap deselects it; otherwise the tap adds it.
            if (hash.get(this.holder.childPos).contains("2")) {
                hash.put(this.holder.childPos, hash.get(this.holder.childPos).replace("2", ""));
                if (hash.get(this.holder.childPos).length() == 0) {
                    hash.remove(this.holder.childPos);
                    this.host.checkedPositions.remove(String.valueOf(this.position));
                }
                this.host.setBallStyle(this.holder, 2, R.drawable.jc_btn, Color.BLACK);
                return;
            }
            // Appends after the existing digits, so "1" becomes "12". The row is already in
            // checkedPositions, so it is not added twice.
            hash.put(this.holder.childPos, hash.get(this.holder.childPos) + "2");
        } else {
            hash.put(this.holder.childPos, "2");
            this.host.checkedPositions.add(String.valueOf(this.position));
        }
        this.host.selections.put(this.holder.groupPos, hash);
        this.host.setBallStyle(this.holder, 2, R.drawable.jc_btn_select, Color.WHITE);
    }
}
