/*
 * Passes every tap to MainWinClickListener.toggle, which does the work on
 * JclqMatchAdapter.bigSmallSelections; only the pick text "2" and holder.smallButton set this
 * listener apart.
 */
package com.rennevio.sls_app.ui.adapter;

import android.view.View;

/**
 * 竞彩篮球: toggles 小分 ("2" of 大小分) for one match, restyles the button and recounts.
 */
class SmallClickListener implements View.OnClickListener {
	final JclqMatchAdapter adapter;
	private final int groupPos;
	private final int childPos;
	private final JclqMatchAdapter.ChildViewHolder holder;

	SmallClickListener(JclqMatchAdapter adapter, int groupPos, int childPos, JclqMatchAdapter.ChildViewHolder holder) {
		this.adapter = adapter;
		this.groupPos = groupPos;
		this.childPos = childPos;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// Group and child positions locate the row in the nested selection map.
		MainWinClickListener.toggle(adapter, JclqMatchAdapter.bigSmallSelections, groupPos, childPos, "2", holder.smallButton);
	}
}
