/*
 * Runs the 任选九 picker over the first match group of AppState.currentIssue. SfcBetAdapter keeps the
 * picks in its static selectedPositions keyed by row, and this class only zeros and reads
 * AppState.totalAmount. OK packs the picks into a comma string and a TreeMap copy, adds them
 * through Buy_SFC_Activity.addBet as play 7501, and replaces this screen with Bet_RX9_Activity.
 */
package com.rennevio.sls_app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.InfoItem;
import com.rennevio.sls_app.model.MatchInfo;
import com.rennevio.sls_app.ui.adapter.SfcBetAdapter;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.ToastHelper;
import com.rennevio.sls_app.view.VibratorHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 任选九 picker: 3, 1 or 0 on up to 9 of the issue's 14 rows; the bets count every 9 of the picked
 * rows.
 */
public class Buy_RX9_Activit extends BaseActivity implements View.OnClickListener {
	private SfcBetAdapter adapter;
	private TextView countText;
	private TextView moneyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_buy_rx9);
		((TextView) findViewById(R.id.select_titleName)).setText(AppState.currentIssue.getLotteryName() + " 第"
				+ AppState.currentIssue.getIssueName() + "期");
		List rows = new ArrayList();
		// Only the first match group of the issue becomes rows, one InfoItem per match with home
		// and guest team.
		for (MatchInfo match : AppState.currentIssue.getMatches().get(0)) {
			rows.add(new InfoItem(match.getMainTeam(), match.getGuestTeam()));
		}
		// selectedPositions is static and outlives the activity, so it is cleared here to drop
		// picks left from an earlier visit.
		SfcBetAdapter.selectedPositions.clear();
		AppState.totalAmount = 0;
		adapter = new SfcBetAdapter(this, rows, VibratorHelper.getVibrator(this));
		((ListView) findViewById(R.id.bet_lv_nums)).setAdapter(adapter);
		countText = (TextView) findViewById(R.id.number_bottom_zhu_tv_count);
		moneyText = (TextView) findViewById(R.id.number_bottom_zhu_tv_money);
		findViewById(R.id.number_ll_bottom_btn_clear).setOnClickListener(this);
		findViewById(R.id.number_ll_bottom_btn_ok).setOnClickListener(this);
		refreshSelection();
	}

	/** Redraws the rows (locked once 9 are picked) and shows the bets and money. */
	public void refreshSelection() {
		adapter.notifyDataSetChanged();
		countText.setText(AppState.totalAmount + "注");
		moneyText.setText(AppState.totalAmount * 2 + "元");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.number_ll_bottom_btn_clear) {
			SfcBetAdapter.selectedPositions.clear();
			AppState.totalAmount = 0;
			refreshSelection();
		} else if (AppState.totalAmount == 0) {
			ToastHelper.show(this, "请选择9场比赛").show();
		} else {
			String numbers = "";
			// Each row adds its pick entry, or "-" when the row has none. The entries are joined
			// with commas, one per row in order.
			for (int row = 0; row < adapter.getCount(); row++) {
				Object picks = SfcBetAdapter.selectedPositions.get(row);
				numbers += (row == 0 ? "" : ",") + (picks == null ? "-" : picks);
			}
			// A TreeMap copy keeps the row order and survives the clear of the static map on the
			// next line.
			Buy_SFC_Activity.addBet(7501, numbers, new TreeMap(SfcBetAdapter.selectedPositions));
			SfcBetAdapter.selectedPositions.clear();
			startActivity(new Intent(this, Bet_RX9_Activity.class));
			// The picker finishes, so back from the slip does not return to this pick.
			finish();
		}
	}
}
