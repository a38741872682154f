package com.rennevio.sls_app.fc3d_pl3_pl5_qxc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.LotteryIssue;
import com.rennevio.sls_app.model.PrizeLevel;
import com.rennevio.sls_app.model.DrawResult;
import com.rennevio.sls_app.orders.LotteryHallFragment;
import com.rennevio.sls_app.ui.BaseActivity;
import com.rennevio.sls_app.ui.Select_22x5Activity;
import com.rennevio.sls_app.utils.App;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.ToastHelper;

import java.util.List;

/**
 * @ClassName: WinLottery_fc3d_pl3_pl5_Activity 
 * @Description: 中奖号码页面 ：3D，排列三，排列五，河南22选5.
 */
public class WinLottery_fc3d_pl3_pl5_Activity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Draw result page: every field is filled from the DrawResult passed in the "wLottery" extra,
	 * and its lottery id selects the title, logo, bet button text and visible rows.
	 */
	private TextView redNumText, payCountText, moneyText, moneyText2,
			lotteryTitle, winOneCount, winTwoCount, winThreeCount, lotteryOne,
			lotteryTwo, lotteryThree, level1Text, level2Text, level3Text;
	/**
	 * 开奖时间
	 */
	private TextView timeText;
	/**
	 * 期号
	 */
	private TextView issueText;
	/**
	 * 彩种全称
	 */
	private TextView lotteryName;
	/**
	 * 彩种logo
	 */
	private ImageView lotteryImage;
	/**
	 * 去投注按钮
	 */
	private Button betButton;
	/**
	 * 控制显示隐藏
	 */
	private LinearLayout winNumContentOne, winNumCenter, winNumCenter2,
			winNumContentTwo, winNumContentThird;
	private Intent intent;
	/**
	 * 开奖结果
	 */
	private DrawResult lotteryResult;
	
	/**
	 * Raw list of the level entries from getPrizeLevels; each entry is cast to PrizeLevel when read.
	 */
	private List prizeLevels;
	/** 彩种类型 **/
	private String lotteryType = "3"; // 6:3D 63:排列三 64:排列五 69:河南22选5

	/**
	 * The order matters: views must exist before initData writes into them, and listeners are
	 * bound last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_winlottery_number_fc3d_pl3);
		App.activities.add(this);
		initViews();
		initData();
		bindListeners();

	}

	/**
	 * @Title: initViews
	 * @Description: 初始化布告相关的widget变量
	 */
	private void initViews() {
		/**
		 * 等级
		 */
		level1Text = (TextView) findViewById(R.id.center_tv_level1);
		level2Text = (TextView) findViewById(R.id.center_tv_level2);
		level3Text = (TextView) findViewById(R.id.center_tv_level3);

		lotteryName = (TextView) findViewById(R.id.lottery_name);
		lotteryImage = (ImageView) findViewById(R.id.lottery_img);
		winOneCount = (TextView) findViewById(R.id.win_one_count);
		winTwoCount = (TextView) findViewById(R.id.win_two_count);
		winThreeCount = (TextView) findViewById(R.id.win_three_count);
		lotteryOne = (TextView) findViewById(R.id.lottery_one);
		lotteryTwo = (TextView) findViewById(R.id.lottery_two);
		lotteryThree = (TextView) findViewById(R.id.lottery_three);
		lotteryTitle = (TextView) findViewById(R.id.lottery_name);
		timeText = (TextView) findViewById(R.id.lottery_time);
		issueText = (TextView) findViewById(R.id.lottery_qi);
		moneyText = (TextView) findViewById(R.id.center_tv_lotteryMoney2);
		redNumText = (TextView) findViewById(R.id.lottery_num_red);
		payCountText = (TextView) findViewById(R.id.center_tv_payCount2);
		moneyText2 = (TextView) findViewById(R.id.center_tv_lotteryMoney2);
		betButton = (Button) findViewById(R.id.btn_to_bet);
		winNumContentOne = (LinearLayout) findViewById(R.id.win_num_content_one);
		winNumContentTwo = (LinearLayout) findViewById(R.id.win_num_content_two);
		winNumContentThird = (LinearLayout) findViewById(R.id.win_num_content_third);
		winNumCenter = (LinearLayout) findViewById(R.id.win_num_center);
		winNumCenter2 = (LinearLayout) findViewById(R.id.win_num_center2);
	}

	/**
	 * @Title: initData
	 * @Description: 加载中奖数据
	 */
	private void initData() {
		intent = getIntent();
		// There is no null check here: initData relies on the caller always passing "wLottery".
		lotteryResult = (DrawResult) intent.getSerializableExtra("wLottery");
		// 设置布告牌子
		issueText.setText("第" + lotteryResult.getIssueNumber() + "期");
		timeText.setText("开奖时间:" + lotteryResult.getLotteryTime());
		redNumText.setText(lotteryResult.getRedNumbers() + "");
		payCountText.setText(lotteryResult.getPayCount());
		// 中奖信息
		prizeLevels = lotteryResult.getPrizeLevels();
		// Rows are filled from entries 0, 1 and 2 in that order; a null or shorter list leaves the
		// layout's own text.
		if (prizeLevels != null && prizeLevels.size() > 2) {
			level1Text.setText(((PrizeLevel) prizeLevels.get(0)).getLevelName());
			lotteryOne.setText(((PrizeLevel) prizeLevels.get(0)).getPrizeMoney());
			winOneCount.setText(((PrizeLevel) prizeLevels.get(0)).getWinCount() + "");
			level2Text.setText(((PrizeLevel) prizeLevels.get(1)).getLevelName());
			lotteryTwo.setText(((PrizeLevel) prizeLevels.get(1)).getPrizeMoney());
			winTwoCount.setText(((PrizeLevel) prizeLevels.get(1)).getWinCount() + "");
			level3Text.setText(((PrizeLevel) prizeLevels.get(2)).getLevelName());
			lotteryThree.setText(((PrizeLevel) prizeLevels.get(2)).getPrizeMoney());
			winThreeCount.setText(((PrizeLevel) prizeLevels.get(2)).getWinCount() + "");
		}
		// The same extra is read again, and the lottery id then drives the per-game display.
		DrawResult lottery = (DrawResult) getIntent().getSerializableExtra(
				"wLottery");
		if (lottery != null) {
			
			lotteryType = lottery.getLotteryId();
			if ("6".equals(lotteryType)) {
				lotteryName.setText("3D");
				lotteryImage.setBackgroundResource(R.drawable.logo_sd);
				betButton.setText("  去3D投注  ");
				winNumContentTwo.setVisibility(View.VISIBLE);
				winNumContentThird.setVisibility(View.VISIBLE);
			} else if ("63".equals(lotteryType)) {
				lotteryName.setText("排列三");
				lotteryImage.setBackgroundResource(R.drawable.logo_pls);
				betButton.setText("  去排列三投注  ");
				winNumContentTwo.setVisibility(View.VISIBLE);
				winNumContentThird.setVisibility(View.VISIBLE);
			} else if ("64".equals(lotteryType)) {
				lotteryName.setText("排列五");
				lotteryImage.setBackgroundResource(R.drawable.logo_plw);
				betButton.setText("  去排列五投注  ");
				// 排列五 hides the second and third result rows, which 3D and 排列三 show.
				winNumContentTwo.setVisibility(View.GONE);
				winNumContentThird.setVisibility(View.GONE);

			} else if("69".equals(lotteryType)){// 河南22选5
				lotteryName.setText("河南22选5");
				lotteryImage.setBackgroundResource(R.drawable.logo_22x5);
				// These names overwrite the level names set from prizeLevels above, so this branch
				// must run after that block.
				level1Text.setText("第一名");
				level2Text.setText("第二名");
				level3Text.setText("第三名");
				betButton.setText("  去河南22选5投注  ");
				winNumCenter.setVisibility(View.VISIBLE);
				winNumCenter2.setVisibility(View.VISIBLE);
				winNumContentTwo.setVisibility(View.VISIBLE);
				winNumContentThird.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * @Title: bindListeners
	 * @Description: 绑定点击事件
	 */
	private void bindListeners() {
		betButton.setOnClickListener(this);
	}

	/**
	 * @Title: onClick
	 * @param v
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_to_bet:
			long now = System.currentTimeMillis();
			// If any issue of this lottery has an end time at or before now, a toast is shown and
			// no selection page opens.
			for (LotteryIssue issue : (List<LotteryIssue>) LotteryHallFragment.issueList) {
				if (issue.getLotteryId().equals(lotteryResult.getLotteryId())
						&& issue.getEndTime() - now <= 0) {
					ToastHelper.show(WinLottery_fc3d_pl3_pl5_Activity.this,
							"该奖期已结束，请等下一期").show();
					return;
				}
			}
			// The last issue in the list with a matching id wins; if none matches (the hall's load
			// failed), nothing opens.
			for (LotteryIssue issue : (List<LotteryIssue>) LotteryHallFragment.issueList) {
				if (issue.getLotteryId().equals(lotteryType)) {
					AppState.currentIssue = issue;
				}
			}
			if (AppState.currentIssue == null || !lotteryType.equals(AppState.currentIssue.getLotteryId())) {
				break;
			}
			AppState.betItems.clear();
			AppState.totalAmount = 0;
			Intent intent = null;
			// The target page is chosen from currentIssue's id: 64 goes to the PL5 picker, 69 to
			// 22选5, and any other id to the FC3D picker.
			if ("64".equals(AppState.currentIssue.getLotteryId())) {
				intent = new Intent(this, SelectNumberActivityPL5_QXC.class);
			} else if ("69".equals(AppState.currentIssue.getLotteryId())) {
				intent = new Intent(this, Select_22x5Activity.class);
			} else {
				// The shared play type is preset to the lottery's 直选 (601 for 3D, 6301 for 排列三)
				// before the FC3D picker opens.
				FC3DNumberAdapter.playType = Integer.parseInt(AppState.currentIssue.getLotteryId() + "01");
				intent = new Intent(this, SelectNumberActivityFC3D.class);
			}
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
