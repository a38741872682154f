package com.rennevio.sls_app.ui.adapter;

import android.graphics.Color;
import android.view.View;

import com.rennevio.sls_app.activity.R;

import java.util.HashMap;

/**
 * Toggles option 2 on a group row. Picked digits are stored per childPos in selections, the same
 * way the ball listeners store them.
 */
class Group2ToggleListener implements View.OnClickListener {
    private final BetAdapter.GroupHolder holder;
    private final int position;
    final BetAdapter host;

    Group2ToggleListener(BetAdapter host, BetAdapter.GroupHolder holder, int pos) {
        this.host = host;
        this.holder = holder;
        this.position = pos;
    }

    public void onClick(View v) {
        HashMap<Integer, String> hash = new HashMap();
        // When groupPos has no entry yet, a new inner map takes the digit and is registered for it.
        if (this.host.selections.containsKey(this.holder.groupPos)) {
            hash = this.host.selections.get(this.holder.groupPos);
        }
            if (hash.containsKey(this.holder.childPos)) {
                if (hash.get(this.holder.childPos).contains("2")) {
                    hash.put(this.holder.childPos, hash.get(this.holder.childPos).replace("2", ""));
                    // Dropping the last digit removes both the childPos key and the row position,
                    // keeping them in step.
                    if (hash.get(this.holder.childPos).length() == 0) {
                        hash.remove(this.holder.childPos);
                        this.host.checkedPositions.remove(String.valueOf(this.position));
                    }
                    this.host.setSpfStyle(this.holder, 2, R.drawable.jc_btn, Color.BLACK);
                    return;
                }
                hash.put(this.holder.childPos, hash.get(this.holder.childPos) + "2");
            } else {
                hash.put(this.holder.childPos, "2");
                this.host.checkedPositions.add(String.valueOf(this.position));
            }
        this.host.selections.put(this.holder.groupPos, hash);
        this.host.setSpfStyle(this.holder, 2, R.drawable.jc_btn_select, Color.WHITE);
    }
}
