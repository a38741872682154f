/*
 * Runs the 胜负彩 picker, with one row per match of the issue's first group. SfcBetAdapter2 stores
 * the picks in its static betMap keyed by row index, and this class zeros and shows
 * AppState.totalAmount. OK joins every row's pick with commas and calls addBet with play 7401.
 * addBet is also used by the 任选九 picker: it builds the BetItem, keeps the slip to one lottery and
 * resets the total.
 */
package com.rennevio.sls_app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.BetItem;
import com.rennevio.sls_app.model.InfoItem;
import com.rennevio.sls_app.model.MatchInfo;
import com.rennevio.sls_app.ui.adapter.SfcBetAdapter2;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.ToastHelper;
import com.rennevio.sls_app.view.VibratorHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 胜负彩 picker: 3, 1 or 0 for each of the issue's 14 rows; the bets are the product of the picks.
 */
public class Buy_SFC_Activity extends BaseActivity implements View.OnClickListener {
	private SfcBetAdapter2 adapter;
	private TextView countText;
	private TextView moneyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_buy_sfc);
		((TextView) findViewById(R.id.select_titleName)).setText(AppState.currentIssue.getLotteryName() + " 第"
				+ AppState.currentIssue.getIssueName() + "期");
		List rows = new ArrayList();
		for (MatchInfo match : AppState.currentIssue.getMatches().get(0)) {
			rows.add(new InfoItem(match.getMainTeam(), match.getGuestTeam()));
		}
		// betMap is static, so picks from a previous visit are cleared before the adapter is
		// built.
		SfcBetAdapter2.betMap.clear();
		AppState.totalAmount = 0;
		adapter = new SfcBetAdapter2(this, rows, VibratorHelper.getVibrator(this));
		((ListView) findViewById(R.id.bet_lv_nums)).setAdapter(adapter);
		countText = (TextView) findViewById(R.id.number_bottom_zhu_tv_count);
		moneyText = (TextView) findViewById(R.id.number_bottom_zhu_tv_money);
		findViewById(R.id.number_ll_bottom_btn_clear).setOnClickListener(this);
		findViewById(R.id.number_ll_bottom_btn_ok).setOnClickListener(this);
		refreshBetInfo();
	}

	/** Shows the bets and money of the picks. */
	public void refreshBetInfo() {
		countText.setText(AppState.totalAmount + "注");
		moneyText.setText(AppState.totalAmount * 2 + "元");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.number_ll_bottom_btn_clear) {
			SfcBetAdapter2.betMap.clear();
			AppState.totalAmount = 0;
			// The adapter draws its rows from betMap, so the rows are redrawn after the map is
			// emptied.
			adapter.notifyDataSetChanged();
			refreshBetInfo();
		} else if (AppState.totalAmount == 0) {
			ToastHelper.show(this, "请每场比赛至少选择一个结果").show();
		} else {
			String numbers = "";
			for (int row = 0; row < adapter.getCount(); row++) {
				// Every row is read from betMap by its index, in order. Row 0 has no leading
				// comma.
				numbers += (row == 0 ? "" : ",") + SfcBetAdapter2.betMap.get(row);
			}
			// The map is copied, so clearing betMap on the next line leaves the stored selection
			// intact.
			addBet(7401, numbers, new TreeMap(SfcBetAdapter2.betMap));
			SfcBetAdapter2.betMap.clear();
			startActivity(new Intent(this, Bet_SFC_Activity.class));
			finish();
		}
	}

	/** Puts the pick on the bet slip, which holds the bets of one lottery. */
	static void addBet(int type, String numbers, TreeMap picks) {
		BetItem item = new BetItem();
		item.setLotteryId(AppState.currentIssue.getLotteryId());
		item.setPlayType(type);
		item.setNumbers(numbers);
		item.setBetCount(AppState.totalAmount);
		item.getSelections().add(picks);
		// The slip holds one lottery only. Adding a row of another lottery id first empties it,
		// while a row of the same lottery is appended.
		if (!AppState.betItems.isEmpty()
				&& !((BetItem) AppState.betItems.get(0)).getLotteryId().equals(item.getLotteryId())) {
			AppState.betItems.clear();
		}
		AppState.betItems.add(item);
		// The total is zeroed only after setBetCount has stored it. This is why the slip's rows,
		// not the picker, keep the count.
		AppState.totalAmount = 0;
	}
}
