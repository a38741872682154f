/*
 * Drives the digit picker for 排列五 and 七星彩. Seven grids each get a PL5NumberAdapter over the digits
 * 0 to 9 and a row number from 1 to 7. The picked digits sit in PL5NumberAdapter's static sets.
 * Each creation starts with those sets empty and AppState.totalAmount at zero. The bet count in
 * AppState.totalAmount is shown here as bets and money. OK hands the pick to BetActivityPL5_QXC,
 * whose takePick reads the same sets and total.
 */
package com.rennevio.sls_app.fc3d_pl3_pl5_qxc;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.ui.BaseActivity;
import com.rennevio.sls_app.ui.PlayDescription;
import com.rennevio.sls_app.utils.App;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.ToastHelper;

import java.util.HashSet;

/**
 * 排列五 (lottery "64", five digit rows) and 七星彩 ("3", seven rows): one digit or more a row; a
 * bet for each way to take one digit of every row.
 */
public class SelectNumberActivityPL5_QXC extends BaseActivity implements View.OnClickListener {
	TextView betCountText;
	TextView betMoneyText;
	/**
	 * One adapter per grid, and all seven are made for both lotteries, so onNumbersChanged can
	 * redraw them all.
	 */
	private PL5NumberAdapter[] adapters = new PL5NumberAdapter[7];
	/**
	 * Grid view ids in row order: entry i gets the adapter for row i + 1.
	 */
	private static final int[] GRIDS = { R.id.number_sv_center_gv_showBai, R.id.number_sv_center_gv_showShi,
			R.id.number_sv_center_gv_showGe, R.id.number_sv_center_gv_showsi, R.id.number_sv_center_gv_showwu,
			R.id.number_sv_center_gv_showliu, R.id.number_sv_center_gv_showqi };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_number_qxc_pl5);
		App.activities.add(this);
		App.activityList.add(this);
		// Each creation drops any earlier pick, so the bet count shown starts at zero.
		clearSelections();
		AppState.totalAmount = 0;

		betCountText = (TextView) findViewById(R.id.number_bottom_zhu_tv_count);
		betMoneyText = (TextView) findViewById(R.id.number_bottom_zhu_tv_money);
		Integer[] digits = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
		for (int row = 0; row < 7; row++) {
			adapters[row] = new PL5NumberAdapter(this, digits, Color.RED, row + 1);
			((GridView) findViewById(GRIDS[row])).setAdapter(adapters[row]);
		}
		PL5NumberAdapter.playType = 1;
		if (AppState.currentIssue != null) {
			if ("3".equals(AppState.currentIssue.getLotteryId())) {
				((TextView) findViewById(R.id.select_titleName)).setText("七星彩");
				// The sixth and seventh rows are made visible only for 七星彩.
				findViewById(R.id.fc3d_liu).setVisibility(View.VISIBLE);
				findViewById(R.id.fc3d_qi).setVisibility(View.VISIBLE);
			}
			((TextView) findViewById(R.id.number_lottery_tv_redNum))
					.setText(spaced(AppState.currentIssue.getWinNumber()));
		}
		findViewById(R.id.number_ll_bottom_btn_ok).setOnClickListener(this);
		findViewById(R.id.number_ll_bottom_btn_clear).setOnClickListener(this);
		findViewById(R.id.btn_playInfo).setOnClickListener(this);
	}

	/** "12345" shown as "1 2 3 4 5". */
	private static String spaced(String numbers) {
		// replace("", " ") puts a space around every character, so "123" becomes " 1 2 3 " and
		// trim drops the outer spaces; null gives "".
		return numbers == null ? "" : numbers.replace("", " ").trim();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the grids and totals each time the screen comes back, for example after the
		// bet list has taken the pick and zeroed the total.
		showTotals();
	}

	private void showTotals() {
		onNumbersChanged();
		betCountText.setText("共" + AppState.totalAmount + "注");
		// Each bet costs 2 yuan, so 3 bets read "共3注" and "6元".
		betMoneyText.setText(AppState.totalAmount * 2 + "元");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.number_ll_bottom_btn_ok:
			// With no bets the bet list is not opened, so no empty pick is handed on from here.
			if (AppState.totalAmount == 0) {
				ToastHelper.show(this, "请至少选择一注").show();
			} else {
				startActivity(new Intent(this, BetActivityPL5_QXC.class));
			}
			break;
		case R.id.number_ll_bottom_btn_clear:
			// Resets both the sets and the total, then redraws the grids and labels to match.
			clearSelections();
			AppState.totalAmount = 0;
			showTotals();
			break;
		case R.id.btn_playInfo:
			startActivity(new Intent(this, PlayDescription.class));
			break;
		}
	}

	/** Redraws every row. */
	public void onNumbersChanged() {
		// Relies on onCreate having filled all seven entries of the array.
		for (PL5NumberAdapter adapter : adapters) {
			adapter.notifyDataSetChanged();
		}
	}

	static void clearSelections() {
		for (HashSet row : new HashSet[] { PL5NumberAdapter.selectedPosition1, PL5NumberAdapter.selectedPosition2,
				PL5NumberAdapter.selectedPosition3, PL5NumberAdapter.selectedPosition4,
				PL5NumberAdapter.selectedPosition5, PL5NumberAdapter.selectedPosition6,
				PL5NumberAdapter.selectedPosition7 }) {
			row.clear();
		}
	}

	@Override
	protected void onDestroy() {
		App.activities.remove(this);
		App.activityList.remove(this);
		super.onDestroy();
	}
}
