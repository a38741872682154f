/*
 * Builds the 时时彩 slip on top of BetSlipActivity. addBet turns the picker's "bundle" extra into a
 * BetItem appended to AppState.betItems. backToSelect reopens Select_SSCActivity in the mode of
 * the first row. onCreate attaches this class's own issue and multiple watchers, and createAdapter
 * keeps the typed adapter in a public field.
 */
package com.rennevio.sls_app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.rennevio.sls_app.model.BetItem;
import com.rennevio.sls_app.ui.adapter.BetSscAdapter;
import com.rennevio.sls_app.utils.AppState;

/**
 * 投注列表(时时彩)
 */
public class Bet_SSCActivity extends BetSlipActivity {
	public BetSscAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The follow-issues and multiple watchers are attached here, after the base setup has
		// created both fields.
		followEdit.addTextChangedListener(new BetSscIssueWatcher(this));
		multipleEdit.addTextChangedListener(new BetSscMultipleWatcher(this));
	}

	@Override
	BaseAdapter createAdapter() {
		// The adapter is kept in a public field as well as returned, so code that holds this
		// activity can reach the BetSscAdapter type.
		adapter = new BetSscAdapter(this, AppState.betItems);
		return adapter;
	}

	/**
	 * "bundle": the digit rows "one".."five" ("1, 3"), 大小单双 "dxds" ("大单,小"), the mode "type"
	 * (1..9) and the play code "playType".
	 */
	@Override
	void addBet(Intent intent) {
		Bundle bundle = intent.getBundleExtra("bundle");
		if (bundle == null) {
			return;
		}
		int mode = bundle.getInt("type");
		String numbers = bundle.getString("dxds");
		// Mode 9 takes its numbers straight from "dxds". Any other mode joins the non-empty digit
		// rows in order with " | ". For example, one="1,3", two empty and three="5" give "1,3 |
		// 5".
		if (mode != 9) {
			numbers = "";
			for (String key : new String[] { "one", "two", "three", "four", "five" }) {
				String row = bundle.getString(key);
				if (row != null && row.length() > 0) {
					numbers += (numbers.length() == 0 ? "" : " | ") + row;
				}
			}
		}
		// The bet count comes from AppState.totalAmount, which the picker leaves holding the count
		// of this pick.
		BetItem item = BetActivity.betItem(numbers, bundle.getInt("playType"), AppState.totalAmount);
		item.setLotteryId(AppState.currentIssue.getLotteryId());
		item.setMode(mode);
		AppState.betItems.add(item);
	}

	/** Back to the picker in the list's mode ("SSCBundle" "type", "playType"), nothing picked. */
	@Override
	void backToSelect() {
		// With an empty list the bundle stays null, and that null is passed on to startSelect.
		Bundle bundle = null;
		if (!AppState.betItems.isEmpty()) {
			BetItem item = (BetItem) AppState.betItems.get(0);
			bundle = new Bundle();
			bundle.putInt("type", item.getMode());
			bundle.putInt("playType", item.getPlayType());
		}
		startSelect(Select_SSCActivity.class, "SSCBundle", bundle);
	}
}
