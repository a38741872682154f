/*
 * Keeps the dialog's per-tab selection sets in step with one grid checkbox, then redraws the grid
 * through the dialog's static adapter. Codes are 1-based cell positions, and the code equal to the
 * tab's label count is the last cell, which checks or clears the whole tab. Checking a single cell
 * adds its code and calls applyLimits, so a full tab also gets the last cell's code. Unchecking a
 * single cell removes its code and the last cell's code together.
 */
package com.rennevio.sls_app.view;

import android.util.Log;
import android.widget.CompoundButton;

import java.util.HashSet;
import java.util.Set;

class ScoreCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final int index;
	final SelectScoreDialog.ScoreAdapter adapter;

	ScoreCheckListener(SelectScoreDialog.ScoreAdapter adapter, int index) {
		this.adapter = adapter;
		this.index = index;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Log.i("x", "点击了复选框--" + buttonView.getText().toString() + "--index--" + index + "--str.length--"
				+ adapter.labels.length + "--chec-" + isChecked);
		if (isChecked) {
			// The last cell's code equals the label count: 14 on tabs 0 and 2, and 6 on tab 1.
			if (index == adapter.labels.length) {
				adapter.dialog.selectAll();
			} else {
				if (adapter.dialog.selections.containsKey(adapter.dialog.tabIndex)) {
					((Set) adapter.dialog.selections.get(adapter.dialog.tabIndex)).add(index);
				} else {
					// The first check on a tab creates that tab's set.
					Set tab = new HashSet();
					tab.add(index);
					adapter.dialog.selections.put(adapter.dialog.tabIndex, tab);
				}
				adapter.dialog.applyLimits();
				SelectScoreDialog.scoreAdapter.notifyDataSetChanged();
			}
		} else if (adapter.dialog.selections.get(adapter.dialog.tabIndex) != null) {
			if (index == adapter.labels.length) {
				((Set) adapter.dialog.selections.get(adapter.dialog.tabIndex)).clear();
				SelectScoreDialog.scoreAdapter.notifyDataSetChanged();
			} else if (adapter.dialog.selections.containsKey(adapter.dialog.tabIndex)) {
				((Set) adapter.dialog.selections.get(adapter.dialog.tabIndex)).remove(index);
				// Also drops the "全部" code that applyLimits adds for this tab.
				switch (adapter.dialog.tabIndex) {
				case 0:
					((Set) adapter.dialog.selections.get(adapter.dialog.tabIndex)).remove(14);
					break;
				case 1:
					((Set) adapter.dialog.selections.get(adapter.dialog.tabIndex)).remove(6);
					break;
				case 2:
					((Set) adapter.dialog.selections.get(adapter.dialog.tabIndex)).remove(14);
					break;
				}
				SelectScoreDialog.scoreAdapter.notifyDataSetChanged();
			}
		}
	}
}
