/*
 * Opens the score (比分) picker for one match row. It reads the row's earlier picks from the static
 * cbfSelections map, keyed by group and then child position, and builds a SelectScoreDialog for
 * the match and its two teams. It restores those picks into the dialog before showing it.
 */
package com.rennevio.sls_app.ui.adapter;

import android.view.View;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.MatchInfo;
import com.rennevio.sls_app.view.SelectScoreDialog;

/**
 * 竞彩足球界面比分的点击监听器
 */
class ScoreDialogClickListener implements View.OnClickListener {
	/**
	 * Supplies the context the dialog is built with.
	 */
	final JczqSpfAdapter adapter;
	private final int groupPos;
	private final int childPos;
	private final JczqSpfAdapter.ChildHolder item;
	private final MatchInfo match;

	/**
	 * The positions are fixed when the listener is made, so each row needs its own listener to
	 * reach its own entry in cbfSelections.
	 */
	ScoreDialogClickListener(JczqSpfAdapter adapter, int groupPos, int childPos, JczqSpfAdapter.ChildHolder item, MatchInfo match) {
		this.adapter = adapter;
		this.groupPos = groupPos;
		this.childPos = childPos;
		this.item = item;
		this.match = match;
	}

	@Override
	public void onClick(View v) {
		// 显示比分
		String selects = "";
		// Both map levels are checked before get; with no earlier pick the dialog restores from an
		// empty string.
		if (JczqSpfAdapter.cbfSelections.containsKey(groupPos) && JczqSpfAdapter.cbfSelections.get(groupPos).containsKey(childPos)) {
			selects = JczqSpfAdapter.cbfSelections.get(groupPos).get(childPos);
		}
		// A new dialog is built on every click and kept on the row holder, replacing any earlier
		// one.
		this.item.scoreDialog = new SelectScoreDialog(adapter.context, match, match.getMainTeam(), match.getGuestTeam(), R.style.dialog);
		this.item.scoreDialog.setScores(groupPos, childPos);
		this.item.scoreDialog.restoreSelection(selects);
		this.item.scoreDialog.show();
	}

}
