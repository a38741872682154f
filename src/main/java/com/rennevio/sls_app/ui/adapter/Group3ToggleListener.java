/*
 * Toggles digit 3 on one group row and restyles the option with setSpfStyle, using BetAdapter's
 * shared selections and checkedPositions. Selecting either appends "3" or starts a new child entry
 * and registers the row. Deselecting strips the digit and, once the string is empty, removes the
 * key and the row position. It returns without writing the map back, because that map is already
 * stored in selections.
 */
package com.rennevio.sls_app.ui.adapter;

import android.graphics.Color;
import android.view.View;

import com.rennevio.sls_app.activity.R;

import java.util.HashMap;

/**
 * Toggles option 3 on a group row.
 */
class Group3ToggleListener implements View.OnClickListener {
    /**
     * groupPos and childPos from this holder locate the digit string that is edited.
     */
    private final BetAdapter.GroupHolder holder;
    private final int position;
    final BetAdapter host;

    Group3ToggleListener(BetAdapter host, BetAdapter.GroupHolder holder, int pos) {
        this.host = host;
        this.holder = holder;
        this.position = pos;
    }

    public void onClick(View v) {
        HashMap<Integer, String> hash = new HashMap();
        // A missing group gets a fresh map, which is registered only by the put near the end.
        if (this.host.selections.containsKey(this.holder.groupPos)) {
            hash = this.host.selections.get(this.holder.groupPos);
        }
            if (hash.containsKey(this.holder.childPos)) {
                if (hash.get(this.holder.childPos).contains("3")) {
                    // "3" is only appended when absent, so at most one is present. For example,
                    // "23" becomes "2".
                    hash.put(this.holder.childPos, hash.get(this.holder.childPos).replace("3", ""));
                    // Dropping the last digit removes both the childPos key and the row position,
                    // keeping them in step.
                    if (hash.get(this.holder.childPos).length() == 0) {
                        hash.remove(this.holder.childPos);
                        this.host.checkedPositions.remove(String.valueOf(this.position));
                    }
                    this.host.setSpfStyle(this.holder, 3, R.drawable.jc_btn, Color.BLACK);
                    System.out.println("hash.size()" + hash.size());
                    // An emptied group stays in selections as an empty map until the activity's
                    // loadItems drops it.
                    if (hash.size() == 0) {
                        this.host.checkedPositions.remove(this.holder.groupPos);
                        System.out.println("holder.groupPos==" + this.holder.groupPos);
                        return;
                    }
                    return;
                }
                hash.put(this.holder.childPos, hash.get(this.holder.childPos) + "3");
            } else {
                // This is the first digit for this child, so the row position is added to
                // checkedPositions as a decimal string.
                hash.put(this.holder.childPos, "3");
                this.host.checkedPositions.add(String.valueOf(this.position));
            }
        // Needed for a new group's map; for an existing one it re-stores the same object.
        this.host.selections.put(this.holder.groupPos, hash);
        this.host.setSpfStyle(this.holder, 3, R.drawable.jc_btn_select, Color.WHITE);
    }
}
