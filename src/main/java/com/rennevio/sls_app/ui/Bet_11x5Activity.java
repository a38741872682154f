/*
 * Fast-lottery list for 11选5. It shows AppState.betItems through BetItemAdapter and turns the
 * picker's bundle into one row, joining the position rows as the play requires. It sends the
 * picker back in the play of the first row. The watchers are attached after the base onCreate has
 * found the fields.
 */
package com.rennevio.sls_app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.rennevio.sls_app.model.BetItem;
import com.rennevio.sls_app.ui.adapter.BetItemAdapter;
import com.rennevio.sls_app.utils.AppState;

/**
 * 投注列表(11选5)
 */
public class Bet_11x5Activity extends BetSlipActivity {
	public BetItemAdapter betListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must follow super.onCreate, where the fields are assigned.
		followEdit.addTextChangedListener(new Bet11x5IssueWatcher(this));
		multipleEdit.addTextChangedListener(new Bet11x5MultipleWatcher(this));
	}

	@Override
	BaseAdapter createAdapter() {
		betListAdapter = new BetItemAdapter(this, AppState.betItems);
		return betListAdapter;
	}

	/** "bundle": the rows "one", "two", "three" ("01, 05") and the full play code "playType". */
	@Override
	void addBet(Intent intent) {
		Bundle bundle = intent.getBundleExtra("bundle");
		if (bundle == null) {
			return;
		}
		int playType = bundle.getInt("playType");
		// playType carries both the lottery and the play: e.g. 1013 gives kind 13 here and lottery
		// id "10" below.
		int kind = playType % 100;
		String numbers = bundle.getString("one");
		// Kinds above 12 take the 胆拖 form, kinds 9 and 10 join two or three rows with " | " (e.g.
		// "01 | 02 | 03"), and other kinds keep "one" as it is.
		if (kind > 12) {
			// 胆拖: the 胆 numbers in brackets, then the 拖 numbers
			numbers = "(" + numbers + ") " + bundle.getString("two");
		} else if (kind == 9) {
			numbers += " | " + bundle.getString("two");
		} else if (kind == 10) {
			numbers += " | " + bundle.getString("two") + " | " + bundle.getString("three");
		}
		// The row's amount is the current AppState.totalAmount.
		BetItem item = BetActivity.betItem(numbers, playType, AppState.totalAmount);
		item.setLotteryId(String.valueOf(playType / 100));
		AppState.betItems.add(item);
	}

	/** Back to the picker in the list's play ("11X5Bundle" "type"), nothing picked. */
	@Override
	void backToSelect() {
		Bundle bundle = null;
		if (!AppState.betItems.isEmpty()) {
			bundle = new Bundle();
			// Only the first row's play is passed; the plays of other rows are not looked at.
			bundle.putInt("type", ((BetItem) AppState.betItems.get(0)).getPlayType());
		}
		startSelect(Select_11X5Activity.class, "11X5Bundle", bundle);
	}
}
