/*
 * Fast-lottery list for 22选5. It adds the picker's numbers as one row, taking the lottery id from
 * the current issue. Rows are shown through Bet22x5Adapter. Going back opens Select_22x5Activity
 * in the play of the first row.
 */
package com.rennevio.sls_app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.rennevio.sls_app.model.BetItem;
import com.rennevio.sls_app.ui.adapter.Bet22x5Adapter;
import com.rennevio.sls_app.utils.AppState;

/**
 * 投注列表(22选5)
 */
public class Bet_22x5Activity extends BetSlipActivity {
	public Bet22x5Adapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must follow super.onCreate, where the fields are assigned.
		followEdit.addTextChangedListener(new Bet22x5IssueWatcher(this));
		multipleEdit.addTextChangedListener(new Bet22x5MultipleWatcher(this));
	}

	@Override
	BaseAdapter createAdapter() {
		adapter = new Bet22x5Adapter(this, AppState.betItems);
		return adapter;
	}

	/** "bundle": the numbers "one" ("03, 11, 20") and the play code "playType" (6901..6904). */
	@Override
	void addBet(Intent intent) {
		Bundle bundle = intent.getBundleExtra("bundle");
		if (bundle == null) {
			return;
		}
		// The numbers go in unchanged; unlike 11选5, the lottery id comes from the current issue,
		// not from the play code.
		BetItem item = BetActivity.betItem(bundle.getString("one"), bundle.getInt("playType"), AppState.totalAmount);
		item.setLotteryId(AppState.currentIssue.getLotteryId());
		AppState.betItems.add(item);
	}

	/** Back to the picker in the list's play ("bundle" "type"), nothing picked. */
	@Override
	void backToSelect() {
		Bundle bundle = null;
		if (!AppState.betItems.isEmpty()) {
			bundle = new Bundle();
			// Only the first row decides the play the picker opens in.
			bundle.putInt("type", ((BetItem) AppState.betItems.get(0)).getPlayType());
		}
		// With an empty list the bundle is null and no extra is added.
		startSelect(Select_22x5Activity.class, "bundle", bundle);
	}
}
