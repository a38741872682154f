package com.rennevio.sls_app.ui.adapter;

import android.view.View;

import com.rennevio.sls_app.activity.R;

import java.util.HashMap;

/**
 * Toggles option 3 on a group row. It also takes the group out of selectedGroups once none of its
 * children holds a digit.
 */
class Group3ToggleListener implements View.OnClickListener {
    private final BetAdapter.GroupHolder holder;
    private final int position;
    final BetAdapter host;

    Group3ToggleListener(BetAdapter h, BetAdapter.GroupHolder holder2, int pos) {
        this.host = h;
        this.holder = holder2;
        this.position = pos;
    }

    public void onClick(View v) {
        HashMap<Integer, String> hash = new HashMap();
        if (this.host.selectionMap.containsKey(this.holder.groupId)) {
            hash = this.host.selectionMap.get(this.holder.groupId);
            if (hash.containsKey(this.holder.childId)) {
                if (hash.get(this.holder.childId).contains("3")) {
                    hash.put(this.holder.childId, hash.get(this.holder.childId).replace("3", ""));
                    // Dropping the last digit removes both the childId key and the row position,
                    // keeping them in step.
                    if (hash.get(this.holder.childId).length() == 0) {
                        hash.remove(this.holder.childId);
                        this.host.selectedPositions.remove(new StringBuilder(String.valueOf(this.position)).toString());
                    }
                    this.host.setGroupBallStyle(this.holder, 3, R.drawable.jc_btn, -16777216);
                    System.out.println(new StringBuilder("hash.size()").append(hash.size()).toString());
                    // An emptied group stays in selectionMap as an empty map but leaves
                    // selectedGroups, the set the banker listeners count.
                    if (hash.size() == 0) {
                        this.host.selectedGroups.remove(this.holder.groupId);
                        System.out.println(new StringBuilder("holder.groupId==").append(this.holder.groupId).toString());
                        return;
                    }
                    return;
                }
                hash.put(this.holder.childId, new StringBuilder(String.valueOf(hash.get(this.holder.childId))).append("3").toString());
            } else {
                hash.put(this.holder.childId, "3");
                this.host.selectedPositions.add(new StringBuilder(String.valueOf(this.position)).toString());
            }
        }
        this.host.selectionMap.put(this.holder.groupId, hash);
        this.host.setGroupBallStyle(this.holder, 3, R.drawable.jc_btn_select, -1);
    }
}
