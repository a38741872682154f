package com.rennevio.sls_app.ui.adapter;

import android.util.Log;
import android.view.View;

import java.util.HashMap;

/**
 * Toggles mark "1" for a match within its group. A match's value holds all its marks as one string,
 * e.g. "12".
 */
class ToggleOneListener implements View.OnClickListener {
	
	private final BetJclqAdapter.RowViewHolder holder;
	private final int position;
	final BetJclqAdapter adapter;

	ToggleOneListener(BetJclqAdapter adapter, BetJclqAdapter.RowViewHolder holder, int pos) {
		this.adapter = adapter;
		this.holder = holder;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		Log.i("x", "点击胜" + holder.group + "----" + holder.match);
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		if (adapter.selections.containsKey(holder.group)) {
			map = adapter.selections.get(holder.group);
		}
		// Flips only the "1": "12" becomes "2" and "2" becomes "21".
		if (map.containsKey(holder.match)) {
			if (map.get(holder.match).contains("1")) {
				map.put(holder.match, map.get(holder.match).replace("1", ""));
			} else {
				map.put(holder.match, map.get(holder.match).toString() + "1");
			}
		} else {
			map.put(holder.match, "1");
			adapter.selectedKeys.add(position + "");
		}
		adapter.selectedKeys.add(position + "");
		// An empty string means no mark is left, so the match and its key are dropped.
		if (map.get(holder.match).length() == 0) {
			map.remove(holder.match);
			adapter.selectedKeys.remove(position + "");
		}
		// The map is written back so a newly created group map reaches the activity.
		adapter.activity.selections.put(holder.group, map);
		adapter.activity.onSelectionChanged();
		adapter.updateGroupButton(holder.group, holder.button);
	}
}
