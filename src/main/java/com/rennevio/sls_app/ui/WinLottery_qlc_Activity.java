/*
 * Shows one lottery draw result passed in through the launching Intent and lets the user go on to
 * bet. onCreate inflates the layout, looks up every view, fills the views from the DrawResult,
 * then wires the bet button, in that order because each step uses fields set by the one before.
 * The seven prize rows are filled only when the result carries at least seven prize levels. A bet
 * click checks the static issue list held by LotteryHallFragment and refuses when a matching issue
 * has ended. Otherwise it resets the shared AppState betting fields before opening
 * Select_QlcActivity.
 */
package com.rennevio.sls_app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.LotteryIssue;
import com.rennevio.sls_app.model.PrizeLevel;
import com.rennevio.sls_app.model.DrawResult;
import com.rennevio.sls_app.orders.LotteryHallFragment;
import com.rennevio.sls_app.utils.App;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.ToastHelper;

import java.util.Iterator;
import java.util.List;

public class WinLottery_qlc_Activity extends BaseActivity implements OnClickListener {
	private Intent intent;
	/**
	 * Read once in bindData and read again in onClick to match issues by lottery id.
	 */
	private DrawResult winResult;
	private TextView lotteryName, lotteryTime, lotteryIssue, redNumbers,
			blueNumbers;
	private TextView payCount, lotteryMoney;
	private TextView levelName1, levelName2, levelName3, levelName4,
			levelName5,levelName6,levelName7;
	private TextView winCount1, winCount2, winCount3, winCount4, winCount5,
			winCount6,winCount7;
	private TextView prizeMoney1, prizeMoney2, prizeMoney3, prizeMoney4,
			prizeMoney5,prizeMoney6,prizeMoney7;
	private Button betButton;
	/**
	 * Raw list from the draw result; each element is cast to PrizeLevel when read, so an element
	 * of any other type throws ClassCastException.
	 */
	private List prizeLevels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_winlottery_number_qlc);
		// Paired with the removal in onDestroy, so the shared list drops this instance when it is
		// destroyed.
		App.activityList.add(this);
		// bindViews must come first, since bindData and bindListeners dereference the view fields
		// it assigns and would hit null otherwise.
		bindViews();
		bindData();
		bindListeners();
	}

	/**
	 * 初始化View
	 */
	private void bindViews() {
		levelName1 = (TextView) findViewById(R.id.center_tv_level1);
		levelName2 = (TextView) findViewById(R.id.center_tv_level2);
		levelName3 = (TextView) findViewById(R.id.center_tv_level3);
		levelName4 = (TextView) findViewById(R.id.center_tv_level4);
		levelName5 = (TextView) findViewById(R.id.center_tv_level5);
		levelName6 = (TextView) findViewById(R.id.center_tv_level6);
		levelName7 = (TextView) findViewById(R.id.center_tv_level7);
		winCount1 = (TextView) findViewById(R.id.win_one_count);
		winCount2 = (TextView) findViewById(R.id.win_two_count);
		winCount3 = (TextView) findViewById(R.id.win_three_count);
		winCount4 = (TextView) findViewById(R.id.win_four_count);
		winCount5 = (TextView) findViewById(R.id.win_five_count);
		winCount6 = (TextView) findViewById(R.id.win_six_count);
		winCount7 = (TextView) findViewById(R.id.win_seven_count);
		prizeMoney1 = (TextView) findViewById(R.id.lottery_one);
		prizeMoney2 = (TextView) findViewById(R.id.lottery_two);
		prizeMoney3 = (TextView) findViewById(R.id.lottery_three);
		prizeMoney4 = (TextView) findViewById(R.id.lottery_four);
		prizeMoney5 = (TextView) findViewById(R.id.lottery_five);
		prizeMoney6 = (TextView) findViewById(R.id.lottery_six);
		prizeMoney7 = (TextView) findViewById(R.id.lottery_seven);
		lotteryName = (TextView) findViewById(R.id.lottery_name);
		lotteryTime = (TextView) findViewById(R.id.lottery_time);
		lotteryIssue = (TextView) findViewById(R.id.lottery_qi);
		lotteryMoney = (TextView) findViewById(R.id.center_tv_lotteryMoney2);
		payCount = (TextView) findViewById(R.id.center_tv_payCount2);
		redNumbers = (TextView) findViewById(R.id.lottery_num_red);
		blueNumbers = (TextView) findViewById(R.id.lottery_num_blue);
		betButton = (Button) findViewById(R.id.btn_to_bet);
	}

	/**
	 * 加载数据
	 */
	private void bindData() {
		intent = getIntent();
		// The caller must put a DrawResult under "wLottery"; every following line dereferences it
		// with no null check.
		winResult = (DrawResult) intent.getSerializableExtra("wLottery");
		lotteryIssue.setText("第" + winResult.getIssueNumber() + "期");
		lotteryTime.setText("开奖时间:" + winResult.getLotteryTime());
		// Concatenating with an empty string turns whatever the getter returns into text; a null
		// value would show as the word null.
		redNumbers.setText(winResult.getRedNumbers() + "");
		blueNumbers.setText(winResult.getBlueNumbers() + "");
		payCount.setText(winResult.getPayCount());
		lotteryMoney.setText(winResult.getLotteryMoney());
		prizeLevels = winResult.getPrizeLevels();
		// seven prize levels are shown, indices 0..6
		if (prizeLevels != null && prizeLevels.size() > 6) {
			levelName1.setText(((PrizeLevel) prizeLevels.get(0)).getLevelName());
			prizeMoney1.setText(((PrizeLevel) prizeLevels.get(0)).getPrizeMoney());
			winCount1.setText(((PrizeLevel) prizeLevels.get(0)).getWinCount() + "");
			levelName2.setText(((PrizeLevel) prizeLevels.get(1)).getLevelName());
			prizeMoney2.setText(((PrizeLevel) prizeLevels.get(1)).getPrizeMoney());
			winCount2.setText(((PrizeLevel) prizeLevels.get(1)).getWinCount() + "");
			levelName3.setText(((PrizeLevel) prizeLevels.get(2)).getLevelName());
			prizeMoney3.setText(((PrizeLevel) prizeLevels.get(2)).getPrizeMoney());
			winCount3.setText(((PrizeLevel) prizeLevels.get(2)).getWinCount() + "");
			levelName4.setText(((PrizeLevel) prizeLevels.get(3)).getLevelName());
			prizeMoney4.setText(((PrizeLevel) prizeLevels.get(3)).getPrizeMoney());
			winCount4.setText(((PrizeLevel) prizeLevels.get(3)).getWinCount() + "");
			levelName5.setText(((PrizeLevel) prizeLevels.get(4)).getLevelName());
			prizeMoney5.setText(((PrizeLevel) prizeLevels.get(4)).getPrizeMoney());
			winCount5.setText(((PrizeLevel) prizeLevels.get(4)).getWinCount() + "");
			levelName6.setText(((PrizeLevel) prizeLevels.get(5)).getLevelName());
			prizeMoney6.setText(((PrizeLevel) prizeLevels.get(5)).getPrizeMoney());
			winCount6.setText(((PrizeLevel) prizeLevels.get(5)).getWinCount() + "");
			levelName7.setText(((PrizeLevel) prizeLevels.get(6)).getLevelName());
			prizeMoney7.setText(((PrizeLevel) prizeLevels.get(6)).getPrizeMoney());
			winCount7.setText(((PrizeLevel) prizeLevels.get(6)).getWinCount() + "");
		}
	}

	private void bindListeners() {
		betButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_to_bet:
			// Taken once, so every issue is compared against the same instant.
			long curTime = System.currentTimeMillis();
			// an already closed issue of this lottery blocks betting
			Iterator iterator = LotteryHallFragment.issueList.iterator();
			while (iterator.hasNext()) {
				LotteryIssue issue = (LotteryIssue) iterator.next();
				// An issue counts as closed when its end time is at or before now: end 1000 and
				// now 1500 give -500, which is <= 0. The first such match shows the toast and
				// returns without touching AppState.
				if (issue.getLotteryId().equals(winResult.getLotteryId())
						&& (issue.getEndTime() - curTime) <= 0) {
					ToastHelper.show(this, "该奖期已结束，请等下一期").show();
					return;
				}
			}
			// 跳转
			for (LotteryIssue issue : (List<LotteryIssue>) LotteryHallFragment.issueList) {
				if (issue.getLotteryId().equals("13")) {
					AppState.currentIssue = issue;
					// Clearing the shared bet items and zeroing the total makes the selection
					// screen start with an empty ticket, dropping anything left from an earlier
					// selection.
					AppState.betItems.clear();
					AppState.totalAmount = 0;
					startActivity(new Intent(this, Select_QlcActivity.class));
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the entry added in onCreate before the superclass tears the activity down.
		App.activityList.remove(this);
		super.onDestroy();
	}

}
