/*
 * Handles the 主胜 button and holds the toggle routine used by every pick button of a match row.
 * toggle edits the pick string stored per group and child in the given map, restyles the tapped
 * button to match, and then asks the activity to recount through countAndshow.
 */
package com.rennevio.sls_app.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.rennevio.sls_app.activity.R;

import java.util.HashMap;

/**
 * 竞彩篮球: toggles 主胜 ("1" of 胜负) for one match, restyles the button and recounts.
 */
class MainWinClickListener implements View.OnClickListener {
	final JclqMatchAdapter adapter;
	private final int groupPos;
	private final int childPos;
	private final JclqMatchAdapter.ChildViewHolder holder;

	MainWinClickListener(JclqMatchAdapter adapter, int groupPos, int childPos, JclqMatchAdapter.ChildViewHolder holder) {
		this.adapter = adapter;
		this.groupPos = groupPos;
		this.childPos = childPos;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		toggle(adapter, JclqMatchAdapter.winLoseSelections, groupPos, childPos, "1", holder.mainWinButton);
	}

	/** Adds or removes a pick of a match in a play's map; a match left with none is dropped. */
	static void toggle(JclqMatchAdapter adapter, HashMap<Integer, HashMap<Integer, String>> selections, int group,
			int child, String pick, Button button) {
		// The day's map is created on its first pick and is not removed when its last match goes,
		// so containsKey(group) can stay true with no matches.
		if (!selections.containsKey(group)) {
			selections.put(group, new HashMap<Integer, String>());
		}
		String picks = selections.get(group).containsKey(child) ? selections.get(group).get(child) : "";
		boolean picked = picks.contains(pick);
		// e.g. picks "12" with pick "1" give "2"; picks "2" with pick "1" give "21", so the order
		// follows the order of taps.
		picks = picked ? picks.replace(pick, "") : picks + pick;
		if (picks.length() == 0) {
			selections.get(group).remove(child);
		} else {
			selections.get(group).put(child, picks);
		}
		// The style follows the state before the toggle: a removed pick goes back to plain, an
		// added one is highlighted.
		button.setBackgroundResource(picked ? R.drawable.jc_btn : R.drawable.jc_btn_select);
		button.setTextColor(picked ? Color.BLACK : Color.WHITE);
		adapter.activity.countAndshow();
	}
}
