/*
 * Toggles option "5" in one row's pick string in the static JczqSpfAdapter.zjqSelections, keyed by
 * group and then child position, and restyles the option-5 button through setZjqStyle. In this
 * class countAndshow runs only when a removal leaves the row empty.
 */
package com.rennevio.sls_app.ui.adapter;

import android.graphics.Color;
import android.view.View;

import com.rennevio.sls_app.activity.R;

import java.util.HashMap;

/**
 * 竞彩足球界面总进球数的选项5的点击监听器
 */
class ZjqOptionFiveClickListener implements View.OnClickListener {
	/**
	 * Supplies setZjqStyle and the activity that is told to recount.
	 */
	final JczqSpfAdapter adapter;
	private final int groupPos;
	private final int childPos;
	private final JczqSpfAdapter.ChildHolder item;

	/**
	 * The positions are fixed here, so each row's button needs its own listener.
	 */
	ZjqOptionFiveClickListener(JczqSpfAdapter adapter, int groupPos, int childPos, JczqSpfAdapter.ChildHolder item) {
		this.adapter = adapter;
		this.groupPos = groupPos;
		this.childPos = childPos;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// A row's choices are one string of option digits, e.g. "25" for options 2 and 5. A new
		// group's map is stored only at the end.
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		if (JczqSpfAdapter.zjqSelections.containsKey(groupPos)) {
			map = JczqSpfAdapter.zjqSelections.get(groupPos);
		}
		if (map.containsKey(childPos)) {
			// A second click deselects: "25" becomes "2". Only an emptied row is removed and
			// reported; the group map stays.
			if (map.get(childPos).contains("5")) {
				// replace strips every "5" in the string.
				map.put(childPos, map.get(childPos).replace("5", ""));
				adapter.setZjqStyle(this.item, 5, R.drawable.jc_btn, Color.BLACK);
				// 该行已无选项时，从本组中移除
				if (map.get(childPos).length() == 0) {
					JczqSpfAdapter.zjqSelections.get(groupPos).remove(childPos);
					adapter.activity.countAndshow();
				}
				return;
			} else {
				// The new digit goes last, so the digits keep click order.
				map.put(childPos, map.get(childPos) + "5");
			}
		} else {
			map.put(childPos, "5");
		}
		// 该行已无选项时，从本组中移除
		if (map.get(childPos).length() == 0) {
			map.remove(childPos);
		}
		// For a map that was already stored, this puts the same object back.
		JczqSpfAdapter.zjqSelections.put(groupPos, map);
		// 颜色
		adapter.setZjqStyle(this.item, 5, R.drawable.jc_btn_select, Color.WHITE);

	}
}
