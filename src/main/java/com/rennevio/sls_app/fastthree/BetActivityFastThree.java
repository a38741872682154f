package com.rennevio.sls_app.fastthree;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.fc3d_pl3_pl5_qxc.BetActivityFC3D;
import com.rennevio.sls_app.ui.DirectBetListActivity;
import com.rennevio.sls_app.utils.AppState;

import java.util.Set;
import java.util.TreeSet;

/**
 * 快三 bet list: the picker's pick becomes a row of AppState.betItems; multiple (1..999) and follow
 * issues give the totals; pay sends the list as one bet.
 */
public class BetActivityFastThree extends DirectBetListActivity {
	/** True while the pick is 和值, 二同号单选 or 二不同号. */
	public static boolean betInProgress;

	/** The follow field, under the name PeriodInputWatcher uses. */
	EditText followIssueEdit;

	public BetActivityFastThree() {
		super(R.layout.activity_bet_fastthree, R.id.top_tv_title_fc3d, "快三", SelectNumberActivityFastThree.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		followIssueEdit = followEdit;
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new BetListAdapter(this, AppState.betItems);
	}

	@Override
	protected TextWatcher multipleWatcher() {
		return new MultiplierInputWatcher(this);
	}

	@Override
	protected TextWatcher followWatcher() {
		return new PeriodInputWatcher(this);
	}

	/**
	 * Adds the picker's pick as a row and empties the picker: the common grid's values, or the
	 * double (胆) row's and the single (拖) row's values split by "|".
	 */
	@Override
	protected void takePick() {
		if (AppState.totalAmount <= 0) {
			return;
		}
		int play = NumberGridAdapter.playType;
		String numbers = play == 8302 || play == 8309 || play == 8310
				? values(NumberGridAdapter.selectedFirst) + "|" + values(NumberGridAdapter.selectedSecond)
				: values(NumberGridAdapter.selectedThird);
		AppState.betItems.add(BetActivityFC3D.betItem(numbers, play, AppState.totalAmount));
		NumberGridAdapter.selectedFirst.clear();
		NumberGridAdapter.selectedSecond.clear();
		NumberGridAdapter.selectedThird.clear();
		AppState.totalAmount = 0;
	}

	private static String values(Set picked) {
		return TextUtils.join(",", new TreeSet(picked));
	}
}
