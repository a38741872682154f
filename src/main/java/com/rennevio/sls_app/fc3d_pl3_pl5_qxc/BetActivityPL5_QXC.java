package com.rennevio.sls_app.fc3d_pl3_pl5_qxc;

import android.text.TextWatcher;
import android.widget.BaseAdapter;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.ui.DirectBetListActivity;
import com.rennevio.sls_app.utils.AppState;

import java.util.HashSet;

/**
 * 排列五 / 七星彩 bet list: the picker's pick becomes a row of AppState.betItems; multiple (1..999)
 * and follow issues give the totals; pay sends the list as one bet.
 */
public class BetActivityPL5_QXC extends DirectBetListActivity {
	public BetActivityPL5_QXC() {
		super(R.layout.activity_bet_qxc_pl5, R.id.top_tv_title, "排列五", SelectNumberActivityPL5_QXC.class);
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new BetAdapterPL5_QXC(this, AppState.betItems);
	}

	@Override
	protected TextWatcher multipleWatcher() {
		return new MultipleWatcherPL5(this);
	}

	@Override
	protected TextWatcher followWatcher() {
		return new IssueCountWatcherPL5(this);
	}

	/** Adds the picker's pick as a row ("13 2 5 7 9": the digits of each row) and empties the picker. */
	@Override
	protected void takePick() {
		if (AppState.totalAmount <= 0 || AppState.currentIssue == null) {
			return;
		}
		boolean seven = "3".equals(AppState.currentIssue.getLotteryId());
		StringBuilder numbers = new StringBuilder();
		HashSet[] rows = { PL5NumberAdapter.selectedPosition1, PL5NumberAdapter.selectedPosition2,
				PL5NumberAdapter.selectedPosition3, PL5NumberAdapter.selectedPosition4,
				PL5NumberAdapter.selectedPosition5, PL5NumberAdapter.selectedPosition6,
				PL5NumberAdapter.selectedPosition7 };
		for (int row = 0; row < (seven ? 7 : 5); row++) {
			numbers.append(row == 0 ? "" : " ").append(BetActivityFC3D.digits(rows[row]));
		}
		AppState.betItems.add(BetActivityFC3D.betItem(numbers.toString(),
				Integer.parseInt(AppState.currentIssue.getLotteryId() + "01"), AppState.totalAmount));
		SelectNumberActivityPL5_QXC.clearSelections();
		AppState.totalAmount = 0;
	}

	/** The totals, under the name the watchers use. */
	public void updateSummary() {
		refreshTotals();
	}
}
