package com.rennevio.sls_app.ui.adapter;

import android.util.Log;
import android.view.View;

import java.util.HashMap;

/**
 * Toggles mark "2" for a match within its group, stored in the same mark string as "1".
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
			if (map.containsKey(holder.match)) {
				// Flips only the "2": "12" becomes "1" and "1" becomes "12".
				if (map.get(holder.match).contains("2")) {
					map.put(holder.match, map.get(holder.match).replace("2", ""));
				} else {
					Log.i("x", "增加--2-----" +  map.get(holder.match));
					map.put(holder.match, map.get(holder.match).toString() + "2");
				}
			} else {
				map.put(holder.match, "2");
				adapter.selectedKeys.add(position + "");
			}
			// An empty string means no mark is left, so the match and its key are dropped.
			if (map.get(holder.match).length() == 0) {
				map.remove(holder.match);
				adapter.selectedKeys.remove(position + "");
			}
		// Written back so the activity sees the group's current map.
		adapter.activity.selections.put(holder.group, map);
		adapter.activity.onSelectionChanged();
		adapter.updateGroupButton(holder.group, holder.button);
	}
}
