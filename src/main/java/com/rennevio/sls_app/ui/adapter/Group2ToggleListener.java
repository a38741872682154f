package com.rennevio.sls_app.ui.adapter;

import android.view.View;

import com.rennevio.sls_app.activity.R;

import java.util.HashMap;

/**
 * Toggles option 2 on a group row. Picked digits are stored per childId in selectionMap, the same
 * way the ball listeners store them.
 */
class Group2ToggleListener implements View.OnClickListener {
    private final BetAdapter.GroupHolder holder;
    private final int position;
    final BetAdapter host;

    Group2ToggleListener(BetAdapter h, BetAdapter.GroupHolder holder2, int pos) {
        this.host = h;
        this.holder = holder2;
        this.position = pos;
    }

    public void onClick(View v) {
        HashMap<Integer, String> hash = new HashMap();
        // When groupId has no entry yet, an empty inner map is registered for it and the button is
        // drawn selected without recording a digit.
        if (this.host.selectionMap.containsKey(this.holder.groupId)) {
            hash = this.host.selectionMap.get(this.holder.groupId);
            if (hash.containsKey(this.holder.childId)) {
                if (hash.get(this.holder.childId).contains("2")) {
                    hash.put(this.holder.childId, hash.get(this.holder.childId).replace("2", ""));
                    // Dropping the last digit removes both the childId key and the row position,
                    // keeping them in step.
                    if (hash.get(this.holder.childId).length() == 0) {
                        hash.remove(this.holder.childId);
                        this.host.selectedPositions.remove(new StringBuilder(String.valueOf(this.position)).toString());
                    }
                    this.host.setGroupBallStyle(this.holder, 2, R.drawable.jc_btn, -16777216);
                    return;
                }
                hash.put(this.holder.childId, new StringBuilder(String.valueOf(hash.get(this.holder.childId))).append("2").toString());
            } else {
                hash.put(this.holder.childId, "2");
                this.host.selectedPositions.add(new StringBuilder(String.valueOf(this.position)).toString());
            }
        }
        this.host.selectionMap.put(this.holder.groupId, hash);
        this.host.setGroupBallStyle(this.holder, 2, R.drawable.jc_btn_select, -1);
    }
}
