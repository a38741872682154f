/*
 * Toggles option "2" in one row's pick string in JczqSpfAdapter.spfSelections, then restyles that
 * row's option-2 button with setSpfStyle. A picked option gets jc_btn_select with white text, a
 * dropped one jc_btn with black.
 */
package com.rennevio.sls_app.ui.adapter;

import android.graphics.Color;
import android.view.View;

import com.rennevio.sls_app.activity.R;

import java.util.HashMap;

/**
 * 竞彩足球界面胜平负选项2的点击监听器
 */
class SpfOptionTwoClickListener implements View.OnClickListener {
	/**
	 * Gives access to setSpfStyle and to the activity whose countAndshow runs when a row empties.
	 */
	final JczqSpfAdapter adapter;
	private final int groupPos;
	private final int childPos;
	private final JczqSpfAdapter.ChildHolder item;

	SpfOptionTwoClickListener(JczqSpfAdapter adapter, int groupPos, int childPos, JczqSpfAdapter.ChildHolder item) {
		this.adapter = adapter;
		this.groupPos = groupPos;
		this.childPos = childPos;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// A row's choices are one string of option digits, e.g. "32" for options 3 and 2. A new
		// group's map is stored only at the end.
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		if (JczqSpfAdapter.spfSelections.containsKey(groupPos)) {
			map = JczqSpfAdapter.spfSelections.get(groupPos);
		}
		if (map.containsKey(childPos)) {
			// A second click deselects: "32" becomes "3". Only an emptied row is removed and
			// reported; the group map stays.
			if (map.get(childPos).contains("2")) {
				// replace removes every "2" in the string, not just the first.
				map.put(childPos, map.get(childPos).replace("2", ""));
				adapter.setSpfStyle(this.item, 2, R.drawable.jc_btn, Color.BLACK);
				// 该行已无选项时，从本组中移除
				if (map.get(childPos).length() == 0) {
					JczqSpfAdapter.spfSelections.get(groupPos).remove(childPos);
					adapter.activity.countAndshow();
				}
				return;
			} else {
				// New digits go at the end, so the order follows the clicks.
				map.put(childPos, map.get(childPos) + "2");
			}
		} else {
			map.put(childPos, "2");
		}
		// 该行已无选项时，从本组中移除
		if (map.get(childPos).length() == 0) {
			map.remove(childPos);
		}
		// Re-putting a map that was already stored puts the same object back and changes nothing.
		JczqSpfAdapter.spfSelections.put(groupPos, map);
		// 颜色
		adapter.setSpfStyle(this.item, 2, R.drawable.jc_btn_select, Color.WHITE);

	}
	
}
