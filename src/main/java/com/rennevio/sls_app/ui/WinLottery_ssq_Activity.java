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
import com.rennevio.sls_app.model.Option;
import com.rennevio.sls_app.model.SchemeGroup;
import com.rennevio.sls_app.orders.LotteryHallFragment;
import com.rennevio.sls_app.utils.App;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明: 双色球
 */
public class WinLottery_ssq_Activity extends BaseActivity implements View.OnClickListener{
	private Intent intent;
	private SchemeGroup winInfo;
	private TextView lotteryName, lotteryTime, redNumbers,blueNumbers,
			payCount,lotteryMoney,
			level1Name,level1Count,level2Name,level2Count,
			level3Name,level3Count,level4Name,level4Count,
			level5Name,level5Count,level6Name,level6Count,
			lotteryNumber1,lotteryNumber2,lotteryNumber3,
			lotteryNumber4,lotteryNumber5,lotteryNumber6;
	private Button  betButton;
	private ImageView lotteryImage;
	private List<Option> prizeLevels;
	/**
	 * 彩票 期号
	 */
	private TextView lotteryIssue; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because Android rejects window feature requests
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_winlottery_number_ssq);
		App.activities.add(this);
		// Views are looked up first because fillData and initListeners use these fields.
		initViews();
		fillData();
		initListeners();
	}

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
		lotteryNumber1 = (TextView) findViewById(R.id.lottery_one);
		lotteryNumber2 = (TextView) findViewById(R.id.lottery_two);
		lotteryNumber3 = (TextView) findViewById(R.id.lottery_three);
		lotteryNumber4 = (TextView) findViewById(R.id.lottery_four);
		lotteryNumber5 = (TextView) findViewById(R.id.lottery_five);
		lotteryNumber6 = (TextView) findViewById(R.id.lottery_six);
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
		// The extra "wLottery" must hold a SchemeGroup; without it winInfo is null and the setText
		// calls below throw.
		winInfo = (SchemeGroup) intent.getSerializableExtra("wLottery");
		lotteryIssue.setText("第" + winInfo.getDrawNo() + "期");
		lotteryTime.setText("开奖时间:" + winInfo.getPrice());
		redNumbers.setText(winInfo.getTotal() + "");
		blueNumbers.setText(winInfo.getEndTime() + "");
		payCount.setText(winInfo.getLotteryName());
		lotteryMoney.setText(winInfo.getLotteryId());
		prizeLevels = new ArrayList<Option>();
		prizeLevels = winInfo.getOptions();
		// An empty list or a single option leaves the prize rows as laid out. Any longer list is
		// read at indexes 0 to 5, so it must hold at least six options.
		if (prizeLevels == null || prizeLevels.size() <= 1)
			return;
		// Each option fills one row: its label goes to the level name, its value to the lottery
		// number, and its count to the count view.
		level1Name.setText(prizeLevels.get(0).getLabel());
		lotteryNumber1.setText(prizeLevels.get(0).getValue());
		level1Count.setText(prizeLevels.get(0).getCount() + "");
		
		level2Name.setText(prizeLevels.get(1).getLabel());
		lotteryNumber2.setText(prizeLevels.get(1).getValue());
		level2Count.setText(prizeLevels.get(1).getCount() + "");
		
		level3Name.setText(prizeLevels.get(2).getLabel());
		lotteryNumber3.setText(prizeLevels.get(2).getValue());
		level3Count.setText(prizeLevels.get(2).getCount() + "");
		
		level4Name.setText(prizeLevels.get(3).getLabel());
		lotteryNumber4.setText(prizeLevels.get(3).getValue());
		level4Count.setText(prizeLevels.get(3).getCount() + "");
		
		level5Name.setText(prizeLevels.get(4).getLabel());
		System.out.println(lotteryNumber5==null);
		lotteryNumber5.setText(prizeLevels.get(4).getValue());
		level5Count.setText(prizeLevels.get(4).getCount() + "");
		
		level6Name.setText(prizeLevels.get(5).getLabel());
		lotteryNumber6.setText(prizeLevels.get(5).getValue());
		level6Count.setText(prizeLevels.get(5).getCount() + "");

	}
	private void initListeners() {
		betButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_to_bet:			
			// The time is read once, so every issue is checked against the same instant.
			long curTime = System.currentTimeMillis();
			// an issue of this lottery whose end time has passed means betting is closed
			for(LotteryIssue issue: (List<LotteryIssue>) LotteryHallFragment.issueList){
				if (issue.getLotteryId().equals(winInfo.getIssueNo())
						&& issue.getEndTime() - curTime <= 0) {
					ToastHelper.show(this,"该奖期已结束，请等下一期").show();
					return;
				}
			}
			// This loop does not break, so when several issues have lottery id "5", the last one
			// is kept in AppState.issue.
			for(LotteryIssue issue: (List<LotteryIssue>) LotteryHallFragment.issueList){
				if (issue.getLotteryId().equals("5")
						&& winInfo.getIssueNo().equals("5")) {
					// AppState.issue is assigned before the Intent is started.
					AppState.issue = issue;
					intent = new Intent(this, SelectNumberActivity.class);
				}
			}
			
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
