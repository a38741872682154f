/*
 * Remembers one match row's group and child positions. On a tap it passes
 * JclqMatchAdapter.winLoseSelections, pick "2" and the row's 主负 button to
 * MainWinClickListener.toggle. It shares that map with the 主胜 pick, so a match can hold "1", "2"
 * or both.
 */
package com.rennevio.sls_app.ui.adapter;

import android.view.View;

/**
 * 竞彩篮球: toggles 主负 ("2" of 胜负) for one match, restyles the button and recounts.
 */
class LoseClickListener implements View.OnClickListener {
	final JclqMatchAdapter adapter;
	private final int groupPos;
	private final int childPos;
	private final JclqMatchAdapter.ChildViewHolder holder;

	LoseClickListener(JclqMatchAdapter adapter, int groupPos, int childPos, JclqMatchAdapter.ChildViewHolder holder) {
		this.adapter = adapter;
		this.groupPos = groupPos;
		this.childPos = childPos;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		MainWinClickListener.toggle(adapter, JclqMatchAdapter.winLoseSelections, groupPos, childPos, "2", holder.loseButton);
	}
}
