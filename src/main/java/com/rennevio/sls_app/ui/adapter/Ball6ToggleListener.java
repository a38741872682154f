/*
 * Toggles the total-goals option with code "6" for one match row. The option digits live in a
 * string in host.selections, keyed by group index and child index. The row's position string
 * enters host.checkedPositions with the first digit and leaves with the last. setBallStyle then
 * restyles button 6 and asks the activity to recount.
 */
package com.rennevio.sls_app.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;

import com.rennevio.sls_app.activity.R;

import java.util.HashMap;

class Ball6ToggleListener implements OnClickListener {
    /**
     * Adapter whose shared maps and setBallStyle this listener uses.
     */
    final BetAdapter host;
    private final BetAdapter.BallHolder holder;
    private final int position;

    Ball6ToggleListener(BetAdapter host, BetAdapter.BallHolder ballHolder, int position) {
        this.host = host;
        this.holder = ballHolder;
        this.position = position;
    }

    // 按钮被点击
    public void onClick(View view) {
        // A fresh map is used only for a group with nothing stored yet.
        HashMap selected = new HashMap();
        if (host.selections.containsKey(holder.groupPos))
            selected = host.selections.get(holder.groupPos);
        if (!selected.containsKey(holder.childPos)) {// 如果字表不包含此项目
            selected.put(holder.childPos, "6");
            host.checkedPositions.add(position + "");
        } else {
            // Example: stored "16" becomes "1" and stays; stored "6" becomes empty, so the entry
            // and the row's chosen mark are dropped before returning.
            if (((String) selected.get(holder.childPos)).contains("6")) {
                selected.put(holder.childPos, ((String) selected.get(holder.childPos)).replace("6",
                        ""));
                if (((String) selected.get(holder.childPos)).length() == 0) {
                    selected.remove(holder.childPos);
                    host.checkedPositions.remove(position + "");
                }
                host.setBallStyle(holder, 6, R.drawable.jc_btn, Color.BLACK);
                return;// 注意这里的return ,若为点击按钮前未选择，则继续执行往下执行添加代码
            } else {
                // Adds "6" after the digits already there, e.g. "2" becomes "26".
                selected.put(holder.childPos,
                        (String) selected.get(holder.childPos) + "" + 6);
            }

        }
        // Writing back matters only for a newly created group map.
        host.selections.put(holder.groupPos, selected);
        host.setBallStyle(holder, 6, R.drawable.jc_btn_select, Color.WHITE);

    }

}
