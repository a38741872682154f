package com.rennevio.sls_app.ui.adapter;

import android.util.Log;
import android.view.View;

import java.util.HashMap;

/**
 * Toggles mark "2" for a ball within its group, stored in the same mark string as "1".
 */
class ToggleTwoListener implements View.OnClickListener {
	
	final BetJclqAdapter adapter;
	private final BetJclqAdapter.RowViewHolder holder;
	private final int position;

	ToggleTwoListener(BetJclqAdapter adapter, BetJclqAdapter.RowViewHolder holder, int pos) {
		this.adapter = adapter;
		this.holder = holder;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		System.out.println("---");
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		if (adapter.selections.containsKey(holder.group)) {
			map = adapter.selections.get(holder.group);
		}
			if (map.containsKey(holder.ball)) {
				// Flips only the "2": "12" becomes "1" and "1" becomes "12".
				if (map.get(holder.ball).contains("2")) {
					map.put(holder.ball, map.get(holder.ball).replace("2", ""));
				} else {
					Log.i("x", "增加--2-----" +  map.get(holder.ball));
					map.put(holder.ball, map.get(holder.ball).toString() + "2");
				}
			} else {
				map.put(holder.ball, "2");
				adapter.selectedKeys.add(position + "");
			}
			// An empty string means no mark is left, so the ball and its key are dropped.
			if (map.get(holder.ball).length() == 0) {
				map.remove(holder.ball);
				adapter.selectedKeys.remove(position + "");
			}
		// Written back so the activity sees the group's current map.
		adapter.activity.selections.put(holder.group, map);
		adapter.activity.onSelectionChanged();
		adapter.updateGroupButton(holder.group, holder.button);
	}
}
