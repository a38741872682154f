/*
 * Shows one lottery draw result that arrives in the launching Intent and lets the user go on to
 * place a bet. onCreate inflates the layout, binds the views, fills them from the DrawResult and
 * only then attaches the click listener, because fillData writes into views that initViews looks
 * up. On a bet click, the shared issue list in LotteryHallFragment is checked. An ended issue of
 * the same lottery shows a toast. Otherwise, for lottery id "5", the bet state in AppState is
 * reset and SelectNumberActivity is opened.
 */
package com.rennevio.sls_app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.LotteryIssue;
import com.rennevio.sls_app.model.PrizeLevel;
import com.rennevio.sls_app.model.DrawResult;
import com.rennevio.sls_app.orders.LotteryHallFragment;
import com.rennevio.sls_app.utils.App;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.ToastHelper;

import java.util.List;

/**
 * 类说明: 双色球
 */
public class WinLottery_ssq_Activity extends BaseActivity implements View.OnClickListener{
	/**
	 * Holds the incoming Intent after fillData, and onClick later reuses it for the Intent that
	 * opens the number picker.
	 */
	private Intent intent;
	/**
	 * Set once in fillData; onClick reads its lottery id to match issues.
	 */
	private DrawResult winInfo;
	private TextView lotteryName, lotteryTime, redNumbers,blueNumbers,
			payCount,lotteryMoney,
			level1Name,level1Count,level2Name,level2Count,
			level3Name,level3Count,level4Name,level4Count,
			level5Name,level5Count,level6Name,level6Count,
			prizeMoney1,prizeMoney2,prizeMoney3,
			prizeMoney4,prizeMoney5,prizeMoney6;
	private Button  betButton;
	private ImageView lotteryImage;
	/**
	 * Prize levels of this draw, read by position: index 0 fills the level-1 row and index 5 fills
	 * the level-6 row.
	 */
	private List<PrizeLevel> prizeLevels;
	/**
	 * 彩票 期号
	 */
	private TextView lotteryIssue; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_winlottery_number_ssq);
		// Adds this activity to the shared App.activities list.
		App.activities.add(this);
		initViews();
		fillData();
		initListeners();
	}

	/**
	 * Binds each field to its view in the inflated layout; every later method relies on these
	 * references being set.
	 */
	private void initViews() {
		level1Name = (TextView) findViewById(R.id.center_tv_level1);
		level2Name = (TextView) findViewById(R.id.center_tv_level2);
		level3Name = (TextView) findViewById(R.id.center_tv_level3);
		level4Name = (TextView) findViewById(R.id.center_tv_level4);
		level5Name = (TextView) findViewById(R.id.center_tv_level5);
		level6Name = (TextView) findViewById(R.id.center_tv_level6);
		level1Count = (TextView) findViewById(R.id.win_one_count);
		level2Count = (TextView) findViewById(R.id.win_two_count);
		level3Count = (TextView) findViewById(R.id.win_three_count);
		level4Count = (TextView) findViewById(R.id.win_four_count);
		level5Count = (TextView) findViewById(R.id.win_five_count);
		level6Count = (TextView) findViewById(R.id.win_six_count);
		prizeMoney1 = (TextView) findViewById(R.id.lottery_one);
		prizeMoney2 = (TextView) findViewById(R.id.lottery_two);
		prizeMoney3 = (TextView) findViewById(R.id.lottery_three);
		prizeMoney4 = (TextView) findViewById(R.id.lottery_four);
		prizeMoney5 = (TextView) findViewById(R.id.lottery_five);
		prizeMoney6 = (TextView) findViewById(R.id.lottery_six);
		lotteryName=(TextView)findViewById(R.id.lottery_name);
		lotteryTime = (TextView) findViewById(R.id.lottery_time);
		lotteryIssue = (TextView) findViewById(R.id.lottery_qi);
		lotteryMoney = (TextView) findViewById(R.id.center_tv_lotteryMoney2);
		payCount=(TextView)findViewById(R.id.center_tv_payCount2) ;
		redNumbers = (TextView) findViewById(R.id.lottery_num_red);
		blueNumbers = (TextView) findViewById(R.id.lottery_num_blue);
		betButton = (Button) findViewById(R.id.btn_to_bet);
		lotteryImage = (ImageView) findViewById(R.id.lottery_img);
	}

	private void fillData() {
		intent = getIntent();
		// The extra "wLottery" must hold a DrawResult; without it winInfo is null and the setText
		// calls below throw.
		winInfo = (DrawResult) intent.getSerializableExtra("wLottery");
		lotteryIssue.setText("第" + winInfo.getIssueNumber() + "期");
		lotteryTime.setText("开奖时间:" + winInfo.getLotteryTime());
		// Appending "" turns the returned value into its string form, so a null value shows as the
		// text "null".
		redNumbers.setText(winInfo.getRedNumbers() + "");
		blueNumbers.setText(winInfo.getBlueNumbers() + "");
		payCount.setText(winInfo.getPayCount());
		lotteryMoney.setText(winInfo.getLotteryMoney());
		prizeLevels = winInfo.getPrizeLevels();
		// A list of fewer than six options leaves the prize rows as laid out; the rows read indexes
		// 0 to 5.
		if (prizeLevels == null || prizeLevels.size() < 6)
			return;
		// Entries past index 5 are ignored, so a list of eight levels still fills exactly six
		// rows.
		level1Name.setText(prizeLevels.get(0).getLevelName());
		prizeMoney1.setText(prizeLevels.get(0).getPrizeMoney());
		level1Count.setText(prizeLevels.get(0).getWinCount() + "");
		
		level2Name.setText(prizeLevels.get(1).getLevelName());
		prizeMoney2.setText(prizeLevels.get(1).getPrizeMoney());
		level2Count.setText(prizeLevels.get(1).getWinCount() + "");
		
		level3Name.setText(prizeLevels.get(2).getLevelName());
		prizeMoney3.setText(prizeLevels.get(2).getPrizeMoney());
		level3Count.setText(prizeLevels.get(2).getWinCount() + "");
		
		level4Name.setText(prizeLevels.get(3).getLevelName());
		prizeMoney4.setText(prizeLevels.get(3).getPrizeMoney());
		level4Count.setText(prizeLevels.get(3).getWinCount() + "");
		
		level5Name.setText(prizeLevels.get(4).getLevelName());
		System.out.println(prizeMoney5==null);
		prizeMoney5.setText(prizeLevels.get(4).getPrizeMoney());
		level5Count.setText(prizeLevels.get(4).getWinCount() + "");
		
		level6Name.setText(prizeLevels.get(5).getLevelName());
		prizeMoney6.setText(prizeLevels.get(5).getPrizeMoney());
		level6Count.setText(prizeLevels.get(5).getWinCount() + "");

	}
	/**
	 * Only the bet button gets a listener, so onClick sees no other view id in practice.
	 */
	private void initListeners() {
		betButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_to_bet:			
			// The time is read once, so every issue is compared against the same instant.
			long curTime = System.currentTimeMillis();
			// an issue of this lottery whose end time has passed means betting is closed
			for(LotteryIssue issue: (List<LotteryIssue>) LotteryHallFragment.issueList){
				// The check is end time minus now ≤ 0, so an end time equal to now counts as
				// ended; e.g. end 1000 ms and now 1500 ms gives -500, which stops the click.
				if (issue.getLotteryId().equals(winInfo.getLotteryId())
						&& issue.getEndTime() - curTime <= 0) {
					ToastHelper.show(this,"该奖期已结束，请等下一期").show();
					return;
				}
			}
			// This loop does not break, so when several issues have lottery id "5", each opens the
			// picker and the last one is kept in AppState.currentIssue; with none, the click does
			// nothing.
			for(LotteryIssue issue: (List<LotteryIssue>) LotteryHallFragment.issueList){
				if (issue.getLotteryId().equals("5")
						&& winInfo.getLotteryId().equals("5")) {
					// AppState.currentIssue is assigned before the Intent is started.
					AppState.currentIssue = issue;
					// Clearing the items and zeroing the total leaves the picker with an empty bet
					// and no amount from an earlier selection.
					AppState.betItems.clear();
					AppState.totalAmount = 0;
					intent = new Intent(this, SelectNumberActivity.class);
					startActivity(intent);
				}
			}

			// The case ends here after both loops, whether or not the picker was opened.
			break;
		default:
			break;
		}
	}
}
