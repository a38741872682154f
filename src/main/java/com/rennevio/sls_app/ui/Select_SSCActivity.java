/*
 * Runs the number-picking screen for one lottery game: five digit grids and two 大小单双 grids each
 * feed their own adapter, and every tap, shake or restore recomputes the bet count and cost
 * through updateTotal into the shared AppState.totalAmount. A popup of nine buttons sets
 * betButtonIndex, and switch_Button maps that index to the visible rows, their labels and
 * playType; choosing a different index first clears all picks. Confirming packs the picks into a
 * bundle for Bet_SSCActivity, while onResume calls restoreSelection to re-apply picks that come
 * back in the "SSCBundle" extra. A shake detector fills rows with random picks for some play
 * types, and LotteryHandler refreshes AppState.currentIssue and the countdown on the main thread.
 */
package com.rennevio.sls_app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.BetItem;
import com.rennevio.sls_app.model.LotteryIssue;
import com.rennevio.sls_app.orders.LotteryHallFragment;
import com.rennevio.sls_app.ui.adapter.NumberGridAdapter3;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.utils.App;
import com.rennevio.sls_app.utils.BetCalculator;
import com.rennevio.sls_app.utils.NetworkUtil;
import com.rennevio.sls_app.view.CustomDigitalClock;
import com.rennevio.sls_app.view.MyGridView;
import com.rennevio.sls_app.view.SensorHelper;
import com.rennevio.sls_app.view.ToastHelper;
import com.rennevio.sls_app.view.VibratorHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own click listener for the bottom buttons, the play-type switch and each popup
 * button, and as the sensor listener for shake input; its fields are shared state read and written
 * by these callbacks and by the inner listener classes.
 */
public class Select_SSCActivity extends BaseActivity implements
		SensorEventListener, View.OnClickListener {

	private SensorManager sensorManager;// 声明一个SendorManager来管理感应事件
	private Vibrator vibrator;// 声明一个振动器对象

	/**
	 * Grids one to five are the digit rows in display order, shown through rlOne to rlFive;
	 * gridDxds and gridDxds2 are the two 大小单双 grids, bound to adapterDxds and adapterDxds2.
	 */
	private MyGridView gvShowOne, gvShowTwo, gvShowThree, gvShowFour,
			gvShowFive, gridDxds, gridDxds2;
	/**
	 * Each adapter owns its grid's selection. The digit adapters keep picks as strings "0" to "9"
	 * and the 大小单双 adapters keep Integer indices; updateTotal, submitBet and onKeyDown read picks
	 * only from these adapters.
	 */
	private NumberGridAdapter3 adapterOne, adapterTwo, adapterThree,
			adapterFour, adapterFive, adapterDxds, adapterDxds2;
	/**
	 * Row containers whose visibility switch_Button sets per play type through showRows.
	 */
	private RelativeLayout rlOne, rlTwo, rlThree, rlFour, rlFive, rl_dxds;
	/**
	 * Rebuilt by showPopup each time the popup opens and null until the first open, which is why
	 * choseButton checks pop_btn1 first.
	 */
	private Button pop_btn1, pop_btn2, pop_btn3, pop_btn4, pop_btn5, pop_btn6,
			pop_btn7, pop_btn8, pop_btn9;
	private Button btn_playInfo, btn_switch, btn_clear, btn_confirm;

	private TextView tvShow1, tvShow2, tvShow3, tvShow4, tvShow5, tv_tipMsg,
			tv_zhuShu, tv_zhuJin, tv_redNum;

	/**
	 * Gates the play-type popup: set false when returning with bet items or a restored bundle, and
	 * true by onResume when the bet list exists but is empty.
	 */
	private boolean canChange = true;
	/**
	 * Play type chosen in the popup, 1 to 9 matching btn1 to btn9; switch_Button, updateTotal, the
	 * shake handler, choseButton and submitBet all branch on it.
	 */
	private int betButtonIndex = 1;// 默认为一星复式
	/**
	 * Sent with each submit and with the back-key bundle; switch_Button and restoreSelection
	 * overwrite it, and the starting value matches the one switch_Button sets for index 1.
	 */
	private int playType = 2803;

	/**
	 * Replaced on every showPopup; showRows dismisses the current one once a play type is picked.
	 */
	PopupWindow popupWindow;

	/**
	 * Lists read from the restore bundle and handed to the row adapters through setSelected.
	 */
	private ArrayList bet1, bet2, bet3, bet4, bet5;// 存储号码
	/**
	 * Raw 大小单双 string from the restore bundle, expected as "left,right" with one part per grid.
	 */
	String Bet_dxds = "";// 存储大小单双号码
	/**
	 * The label at index i is the digit i, so a grid position turned into a string is also the
	 * picked number.
	 */
	private String[] numberLabels = { "0", "1", "2", "3", "4", "5", "6", "7",
			"8", "9" };
	private String[] dxdsLabels = { "大", "小", "单", "双" };

	/**
	 * Fetches issue data off the main thread and reports the result code through lotteryHandler.
	 */
	LotteryTask lotteryTask;// 请求彩种数据的任务
	CustomDigitalClock countdownClock;// 开奖倒计时控件

	/**
	 * Order matters: initViews creates the views, adapters and sensorManager, initData registers
	 * the sensor with that manager, and initListeners attaches listeners to those views. Adding
	 * this screen to App.activities and App.activityList lets the back-key paths finish every
	 * listed activity; onDestroy removes it again.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_ssc);
		App.activities.add(this);
		App.activityList.add(this);

		initViews();

		initData();

		initListeners();
	}

	private void initViews() {
		// Marks issue data as ready so the confirm button submits; LotteryHandler sets it true
		// again on a successful refresh.
		AppState.dataReady = true;

		// Created here on the main thread, so its messages are handled on the UI thread, where it
		// can safely update countdownClock.
		lotteryHandler = new LotteryHandler();

		tvShow1 = (TextView) findViewById(R.id.tv_show);
		tvShow2 = (TextView) findViewById(R.id.tv_show2);
		tvShow3 = (TextView) findViewById(R.id.tv_show3);
		tvShow4 = (TextView) findViewById(R.id.tv_show4);
		tvShow5 = (TextView) findViewById(R.id.tv_show5);

		tv_tipMsg = (TextView) findViewById(R.id.number_bottom_zhu_tv_tishi);
		tv_zhuShu = (TextView) findViewById(R.id.number_bottom_zhu_tv_count);
		tv_zhuJin = (TextView) findViewById(R.id.number_bottom_zhu_tv_money);
		tv_redNum = (TextView) findViewById(R.id.number_lottery_tv_redNum);

		btn_confirm = (Button) findViewById(R.id.number_ll_bottom_btn_ok);
		btn_clear = (Button) findViewById(R.id.number_ll_bottom_btn_clear);
		btn_playInfo = (Button) findViewById(R.id.btn_playInfo);
		btn_switch = (Button) findViewById(R.id.spinner1);

		countdownClock = (CustomDigitalClock) findViewById(R.id.bet_tv_lotteryEnd);
		// Expects AppState.currentIssue to be set before this screen starts. Unlike initData, this
		// line does not check it for null.
		countdownClock.setEndTime(AppState.currentIssue.getEndTime());
		countdownClock.setType(1);
		countdownClock.setMTickStop(false);

		gvShowOne = (MyGridView) findViewById(R.id.number_sv_center_gv_showOne);
		gvShowTwo = (MyGridView) findViewById(R.id.number_sv_center_gv_showTwo);
		gvShowThree = (MyGridView) findViewById(R.id.number_sv_center_gv_showThree);
		gvShowFour = (MyGridView) findViewById(R.id.number_sv_center_gv_showFour);
		gvShowFive = (MyGridView) findViewById(R.id.number_sv_center_gv_showFive);
		gridDxds = (MyGridView) findViewById(R.id.number_sv_dxds);
		gridDxds2 = (MyGridView) findViewById(R.id.number_sv_dxds2);

		rlOne = (RelativeLayout) findViewById(R.id.number_sv_center_rlOne);
		rlTwo = (RelativeLayout) findViewById(R.id.number_sv_center_rlTwo);
		rlThree = (RelativeLayout) findViewById(R.id.number_sv_center_rlThree);
		rlFour = (RelativeLayout) findViewById(R.id.number_sv_center_rlFour);
		rlFive = (RelativeLayout) findViewById(R.id.number_sv_center_rlFive);
		rl_dxds = (RelativeLayout) findViewById(R.id.rl_dxds);

		adapterOne = new NumberGridAdapter3(this, numberLabels, false);
		adapterTwo = new NumberGridAdapter3(this, numberLabels, false);
		adapterThree = new NumberGridAdapter3(this, numberLabels, false);
		adapterFour = new NumberGridAdapter3(this, numberLabels, false);
		adapterFive = new NumberGridAdapter3(this, numberLabels, false);
		adapterDxds = new NumberGridAdapter3(this, dxdsLabels, false);
		adapterDxds2 = new NumberGridAdapter3(this, dxdsLabels, false);

		gvShowOne.setAdapter(adapterOne);
		gvShowTwo.setAdapter(adapterTwo);
		gvShowThree.setAdapter(adapterThree);
		gvShowFour.setAdapter(adapterFour);
		gvShowFive.setAdapter(adapterFive);
		gridDxds.setAdapter(adapterDxds);
		gridDxds2.setAdapter(adapterDxds2);

		// Kept for initData, onResume and onStop, which register and unregister this activity as
		// the sensor listener through SensorHelper.
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	}

	/**
	 * Shows the last winning number only when the network is up and a current issue with a winning
	 * number is known; otherwise tv_redNum keeps its layout text. With no network it only shows a
	 * toast and nothing is retried here.
	 */
	private void initData() {
		// 注册摇晃事件
		SensorHelper.registerSensor(sensorManager,
				getApplicationContext(), this);
		vibrator = VibratorHelper.getVibrator(getApplicationContext());

		if (NetworkUtil.isNetworkAvailable(Select_SSCActivity.this)) {
			if (AppState.currentIssue != null) {
				if (AppState.currentIssue.getWinNumber() != null) {
					tv_redNum.setText(AppState.currentIssue.getWinNumber());
				}
			}
		} else {
			Toast.makeText(Select_SSCActivity.this, "网络连接异常，获得数据失败！",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Each grid gets its own listener class because each toggles a different adapter; the clock
	 * listener is built with this activity so it can act on the screen.
	 */
	private void initListeners() {
		gvShowOne.setOnItemClickListener(new GvShowOneOnClickListener());
		gvShowTwo.setOnItemClickListener(new GvShowTwoOnClickListener());
		gvShowThree.setOnItemClickListener(new GvShowThreeOnClickListener());
		gvShowFour.setOnItemClickListener(new GvShowFourOnClickListener());
		gvShowFive.setOnItemClickListener(new GvShowFiveOnClickListener());
		gridDxds.setOnItemClickListener(new GridDxdsOnClickListener());
		gridDxds2.setOnItemClickListener(new GridDxdsOnClickListener2());

		btn_clear.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		btn_playInfo.setOnClickListener(this);
		btn_switch.setOnClickListener(this);

		countdownClock.setClockListener(new SelectSscClockListener(this));
	}

	/**
	 * One handler serves the bottom buttons, the switch button and the nine popup buttons, told
	 * apart by view id.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_playInfo:
			openPlayDescription();

			break;

		case R.id.spinner1:
			// The play-type popup opens only while canChange is true. restoreSelection() and onResume clear
			// the flag when returning with existing bets.
			if (canChange) {
				showPopup();
				popupWindow.showAsDropDown(btn_switch);
			}
			break;
		case R.id.number_ll_bottom_btn_clear:
			clearBets();
			break;

		case R.id.number_ll_bottom_btn_ok:

			// dataReady false means the current issue is closed; the toast names it through
			// AppState.currentIssue, so that must be non-null on this path.
			if (AppState.dataReady) {
				submitBet();
			} else {
				ToastHelper.show(
						this,
						AppState.currentIssue.getIssueName()
								+ "期已截止，不能进行投注").show();
			}

			break;
		// Picking a different play type clears every grid and the totals first, so picks from the
		// old layout don't carry into the new count; picking the same type only re-applies its
		// layout and closes the popup.
		case R.id.btn1:// pop的各个按钮
			if (betButtonIndex != 1) {
				clearBets();
				betButtonIndex = 1;
			}
			switch_Button();
			break;
		case R.id.btn2:
			if (betButtonIndex != 2) {
				clearBets();
				betButtonIndex = 2;
			}
			switch_Button();
			break;
		case R.id.btn3:
			if (betButtonIndex != 3) {
				clearBets();
				betButtonIndex = 3;
			}
			switch_Button();
			break;
		case R.id.btn4:
			if (betButtonIndex != 4) {
				clearBets();
				betButtonIndex = 4;
			}
			switch_Button();
			break;
		case R.id.btn5:
			if (betButtonIndex != 5) {
				clearBets();
				betButtonIndex = 5;
			}
			switch_Button();
			break;
		case R.id.btn6:
			if (betButtonIndex != 6) {
				clearBets();
				betButtonIndex = 6;
			}
			switch_Button();
			break;
		case R.id.btn7:
			if (betButtonIndex != 7) {
				clearBets();
				betButtonIndex = 7;
			}
			switch_Button();
			break;
		case R.id.btn8:
			if (betButtonIndex != 8) {
				clearBets();
				betButtonIndex = 8;
			}
			switch_Button();
			break;
		case R.id.btn9:
			if (betButtonIndex != 9) {
				clearBets();
				betButtonIndex = 9;
			}
			switch_Button();
			break;

		default:
			break;

		}
	}

	// 玩法选择弹窗
	private void showPopup() {
		// Inflates a fresh popup view on each call, so the nine button fields and their listeners
		// always point at the popup about to be shown.
		View v = LayoutInflater.from(this).inflate(R.layout.pop_ssc, null);

		pop_btn1 = (Button) v.findViewById(R.id.btn1);
		pop_btn2 = (Button) v.findViewById(R.id.btn2);
		pop_btn3 = (Button) v.findViewById(R.id.btn3);
		pop_btn4 = (Button) v.findViewById(R.id.btn4);
		pop_btn5 = (Button) v.findViewById(R.id.btn5);
		pop_btn6 = (Button) v.findViewById(R.id.btn6);
		pop_btn7 = (Button) v.findViewById(R.id.btn7);
		pop_btn8 = (Button) v.findViewById(R.id.btn8);
		pop_btn9 = (Button) v.findViewById(R.id.btn9);

		// Highlights the button for the current betButtonIndex before the popup appears.
		choseButton();
		pop_btn1.setOnClickListener(this);
		pop_btn2.setOnClickListener(this);
		pop_btn3.setOnClickListener(this);
		pop_btn4.setOnClickListener(this);
		pop_btn5.setOnClickListener(this);
		pop_btn6.setOnClickListener(this);
		pop_btn7.setOnClickListener(this);
		pop_btn8.setOnClickListener(this);
		pop_btn9.setOnClickListener(this);

		// Full width and content height; onClick anchors it below btn_switch right after this
		// returns.
		popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true); // 设置popupwindow可点击
		popupWindow.setOutsideTouchable(true); // 设置popupwindow外部可点击
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true); // 获取焦点

		// 添加按键事件监听
		SelectSscKeyListener keyListener = new SelectSscKeyListener(this);

		// All nine buttons share one key listener, and the root view gets a touch listener; both
		// are built with this activity.
		pop_btn1.setOnKeyListener(keyListener);
		pop_btn2.setOnKeyListener(keyListener);
		pop_btn3.setOnKeyListener(keyListener);
		pop_btn4.setOnKeyListener(keyListener);
		pop_btn5.setOnKeyListener(keyListener);
		pop_btn6.setOnKeyListener(keyListener);
		pop_btn7.setOnKeyListener(keyListener);
		pop_btn8.setOnKeyListener(keyListener);
		pop_btn9.setOnKeyListener(keyListener);
		v.setOnTouchListener(new SelectSscTouchListener(this));
	}

	// 清空选号
	private void clearBets() {
		// Clears all seven adapters, including rows hidden by the current play type, then zeroes
		// the shared AppState.totalAmount and both labels directly rather than through
		// updateTotal.
		System.out.println("33333");
		adapterOne.clearSelection();
		adapterTwo.clearSelection();
		adapterThree.clearSelection();
		adapterFour.clearSelection();
		adapterFive.clearSelection();
		adapterDxds.clearSelection();
		adapterDxds2.clearSelection();
		adapterOne.notifyDataSetChanged();
		adapterTwo.notifyDataSetChanged();
		adapterThree.notifyDataSetChanged();
		adapterFour.notifyDataSetChanged();
		adapterFive.notifyDataSetChanged();
		adapterDxds.notifyDataSetChanged();
		adapterDxds2.notifyDataSetChanged();

		AppState.totalAmount = 0;// 总注数
		tv_zhuShu.setText("0注");
		tv_zhuJin.setText("0元");
	}

	// 提交确认
	private void submitBet() {
		// A zero count blocks the submit with a toast, so the total must be current; every pick
		// path ends in updateTotal or clearBets, which keeps it so.
		if (AppState.totalAmount != 0) {
			Intent intent = new Intent(Select_SSCActivity.this,
					Bet_SSCActivity.class);
			Bundle bundle = new Bundle();

			// Each row's picks go through AppState.formatNumbers and lose the square brackets of
			// their toString form, so a list printing as [1, 3] becomes "1, 3". All five rows are
			// sent, including rows hidden by the current play type.
			bundle.putString("one",
					AppState.formatNumbers(adapterOne.getSelected()).toString()
							.replace("[", "").replace("]", ""));
			bundle.putString("two",
					AppState.formatNumbers(adapterTwo.getSelected()).toString()
							.replace("[", "").replace("]", ""));
			bundle.putString("three",
					AppState.formatNumbers(adapterThree.getSelected())
							.toString().replace("[", "").replace("]", ""));
			bundle.putString("four",
					AppState.formatNumbers(adapterFour.getSelected()).toString()
							.replace("[", "").replace("]", ""));
			bundle.putString("five",
					AppState.formatNumbers(adapterFive.getSelected()).toString()
							.replace("[", "").replace("]", ""));

			// Labels are appended in the iteration order of the selected index set, so the text
			// order follows that set, not the order of taps.
			String dxdsText = "";
			Iterator<Integer> dxdsIterator = adapterDxds.getSelectedSet()
					.iterator();
			while (dxdsIterator.hasNext()) {
				int index = dxdsIterator.next();
				dxdsText = dxdsText + dxdsLabels[index];
			}
			String dxdsText2 = "";
			Iterator<Integer> dxdsIterator2 = adapterDxds2.getSelectedSet()
					.iterator();
			while (dxdsIterator2.hasNext()) {
				int index = dxdsIterator2.next();
				dxdsText2 = dxdsText2 + dxdsLabels[index];
			}

			// The two grids' labels are each concatenated and then joined by one comma, for
			// example "大单,小". restoreSelection() reads the "Bet_dxds" string back in this two-part form.
			bundle.putString("dxds", dxdsText + "," + dxdsText2);

			// type carries betButtonIndex; restoreSelection reads the same key name from the
			// bundle that comes back.
			bundle.putInt("type", betButtonIndex);
			bundle.putInt("playType", playType);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		} else {
			ToastHelper.show(this, "请至少选择一注").show();
		}
	}

	// 更新注数和金额
	private void updateTotal() {
		// For 大小单双 the count is the product of the two grids' getSelectedSum values; every other
		// type goes through BetCalculator with all five rows and the play index. Cost is two per
		// bet, so 3 bets show "3注" and "6元".
		if (betButtonIndex == 9) {
			AppState.totalAmount = adapterDxds.getSelectedSum()
					* adapterDxds2.getSelectedSum();
		} else {
			AppState.totalAmount = BetCalculator.calculate(
					adapterOne.getSelected(), adapterTwo.getSelected(),
					adapterThree.getSelected(), adapterFour.getSelected(),
					adapterFive.getSelected(), betButtonIndex);
		}
		tv_zhuShu.setText(AppState.totalAmount + "注");
		tv_zhuJin.setText((AppState.totalAmount * 2) + "元");
	}

	// 选号确定后背景变色
	private void choseButton() {
		// switch_Button can run from restoreSelection before any popup exists, so the nine buttons
		// may all be null. Every button is reset to btn1, then only the one for betButtonIndex
		// gets btn2; an index outside 1 to 9 leaves none highlighted.
		if (pop_btn1 != null) {
			pop_btn1.setBackgroundResource(R.drawable.btn1);
			pop_btn2.setBackgroundResource(R.drawable.btn1);
			pop_btn3.setBackgroundResource(R.drawable.btn1);
			pop_btn4.setBackgroundResource(R.drawable.btn1);
			pop_btn5.setBackgroundResource(R.drawable.btn1);
			pop_btn6.setBackgroundResource(R.drawable.btn1);
			pop_btn7.setBackgroundResource(R.drawable.btn1);
			pop_btn8.setBackgroundResource(R.drawable.btn1);
			pop_btn9.setBackgroundResource(R.drawable.btn1);
			switch (betButtonIndex) {
			case 1:
				pop_btn1.setBackgroundResource(R.drawable.btn2);
				break;
			case 2:
				pop_btn2.setBackgroundResource(R.drawable.btn2);
				break;
			case 3:
				pop_btn3.setBackgroundResource(R.drawable.btn2);
				break;
			case 4:
				pop_btn4.setBackgroundResource(R.drawable.btn2);
				break;
			case 5:
				pop_btn5.setBackgroundResource(R.drawable.btn2);
				break;
			case 6:
				pop_btn6.setBackgroundResource(R.drawable.btn2);
				break;
			case 7:
				pop_btn7.setBackgroundResource(R.drawable.btn2);
				break;
			case 8:
				pop_btn8.setBackgroundResource(R.drawable.btn2);
				break;
			case 9:
				pop_btn9.setBackgroundResource(R.drawable.btn2);
				break;

			default:
				break;
			}
		}
	}

	// 关闭弹窗并设置各号码行的可见性
	private void showRows(int one, int two, int three, int four, int five) {
		// The highlight is refreshed before the dismiss; the five arguments are View visibility
		// constants for rows one to five in order.
		choseButton();
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		rlOne.setVisibility(one);
		rlTwo.setVisibility(two);
		rlThree.setVisibility(three);
		rlFour.setVisibility(four);
		rlFive.setVisibility(five);
	}

	// 刷新所有号码列表
	private void refreshAdapters() {
		// All seven adapters are created together in initViews, so checking three of them covers
		// the case where this runs before setup.
		if (adapterOne != null && adapterTwo != null && adapterThree != null) {
			adapterOne.notifyDataSetChanged();
			adapterTwo.notifyDataSetChanged();
			adapterThree.notifyDataSetChanged();
			adapterFour.notifyDataSetChanged();
			adapterFive.notifyDataSetChanged();
			adapterDxds.notifyDataSetChanged();
			adapterDxds2.notifyDataSetChanged();
			Log.i("x", "刷新了update");
		}
	}

	// 根据选择的按钮显示相对应的布局
	private void switch_Button() {

		// The 大小单双 block is hidden first and only index 9 shows it again. Re-fetching vibrator
		// restores tap and shake vibration if onStop had cleared it.
		rl_dxds.setVisibility(View.GONE);
		vibrator = VibratorHelper.getVibrator(this);

		// Each case sets the visible rows, their position labels, the switch text, playType and
		// whether tv_tipMsg shows. The top row always carries the highest position shown: index 4
		// labels rows one to three 百位, 十位, 个位, while index 2 labels rows one and two 十位, 个位.
		switch (betButtonIndex) {
		case 1:
			showRows(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);

			tv_tipMsg.setVisibility(View.VISIBLE);
			btn_switch.setText("一星复式");
			playType = 2803;
			tvShow1.setText("个位");

			break;
		case 2:
			showRows(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE);

			tvShow2.setText("个位");
			tvShow1.setText("十位");
			btn_switch.setText("二星复式");
			playType = 2803;
			tv_tipMsg.setVisibility(View.VISIBLE);
			break;

		case 3:
			// The single-row types 3, 5 and 6 relabel row one as 选号 and hide the tip, and each
			// sets its own playType.
			showRows(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);

			tv_tipMsg.setVisibility(View.GONE);
			tvShow1.setText("选号");
			btn_switch.setText("二星组选");
			playType = 2806;

			break;
		case 4:
			showRows(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);

			tvShow1.setText("百位");
			tvShow2.setText("十位");
			tvShow3.setText("个位");
			btn_switch.setText("三星复式");
			playType = 2803;
			tv_tipMsg.setVisibility(View.VISIBLE);
			break;
		case 5:
			showRows(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);

			tv_tipMsg.setVisibility(View.GONE);
			tvShow1.setText("选号");
			btn_switch.setText("三星组三");
			playType = 2811;

			break;
		case 6:
			showRows(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);

			tv_tipMsg.setVisibility(View.GONE);
			tvShow1.setText("选号");
			btn_switch.setText("三星组六");
			playType = 2812;

			break;
		case 7:
			showRows(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE);

			tvShow1.setText("万位");
			tvShow2.setText("千位");
			tvShow3.setText("百位");
			tvShow4.setText("十位");
			tvShow5.setText("个位");
			playType = 2803;
			btn_switch.setText("五星复式");
			tv_tipMsg.setVisibility(View.VISIBLE);
			break;

		case 8:
			showRows(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE);

			tvShow1.setText("万位");
			tvShow2.setText("千位");
			tvShow3.setText("百位");
			tvShow4.setText("十位");
			tvShow5.setText("个位");
			playType = 2805;
			btn_switch.setText("五星通选");
			tv_tipMsg.setVisibility(View.GONE);

			break;
		case 9:
			// Every digit row hides and the two 大小单双 grids take over; updateTotal uses only those
			// two grids for this index.
			showRows(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);

			btn_switch.setText("大小单双");
			playType = 2804;
			rl_dxds.setVisibility(View.VISIBLE);
			tv_tipMsg.setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}

	/*
	 * 从上个页面传过来已选号码的数据
	 */
	public void restoreSelection() {
		// The first bet item's playType is taken as a fallback, then a "SSCBundle" extra overrides
		// both the index and playType. Without that extra nothing is restored, but updateTotal
		// still recomputes from the adapters' current picks.
		Intent intent = getIntent();
		if (!(AppState.betItems == null) && (AppState.betItems.size() != 0)) {
			playType = ((BetItem) AppState.betItems.get(0)).getPlayType();
		}

		Bundle bundle = intent.getBundleExtra("SSCBundle");
		if (bundle != null) {
			canChange = false;

			betButtonIndex = bundle.getInt("type");
			playType = bundle.getInt("playType");

			// 大小单双号码
			if (betButtonIndex == 9) {
				Bet_dxds = bundle.getString("Bet_dxds");
				// 把字符串按逗号分割，之后按名称选中
				if ((Bet_dxds != null) && (Bet_dxds.split(",").length == 2)) {
					// Example: "大单,小" selects 大 and 单 (indices 0 and 2) in the first grid and 小
					// (index 1) in the second. Each side is matched by substring, so label order
					// inside a side doesn't matter.
					if (Bet_dxds.split(",")[0].contains("大")) {
						adapterDxds.addSelectedIndex(0);
					}
					if (Bet_dxds.split(",")[0].contains("小")) {
						adapterDxds.addSelectedIndex(1);
					}
					if (Bet_dxds.split(",")[0].contains("单")) {
						adapterDxds.addSelectedIndex(2);
					}
					if (Bet_dxds.split(",")[0].contains("双")) {
						adapterDxds.addSelectedIndex(3);
					}
					if (Bet_dxds.split(",")[1].contains("大")) {
						adapterDxds2.addSelectedIndex(0);
					}
					if (Bet_dxds.split(",")[1].contains("小")) {
						adapterDxds2.addSelectedIndex(1);
					}
					if (Bet_dxds.split(",")[1].contains("单")) {
						adapterDxds2.addSelectedIndex(2);
					}
					if (Bet_dxds.split(",")[1].contains("双")) {
						adapterDxds2.addSelectedIndex(3);
					}
				}
				// 更新号码集合
				adapterDxds.notifyDataSetChanged();
				adapterDxds2.notifyDataSetChanged();

			} else {

				// setSelected replaces each row's selection with the passed list. restoreSelection() runs on
				// every onResume, so the bundle in the current intent is re-applied each time the
				// screen returns.
				bet1 = bundle.getStringArrayList("oneSet");
				adapterOne.setSelected(bet1);

				bet2 = bundle.getStringArrayList("twoSet");
				adapterTwo.setSelected(bet2);

				bet3 = bundle.getStringArrayList("threeSet");
				adapterThree.setSelected(bet3);

				bet4 = bundle.getStringArrayList("fourSet");
				adapterFour.setSelected(bet4);

				bet5 = bundle.getStringArrayList("fiveSet");
				adapterFive.setSelected(bet5);

				// 更新号码集合
				adapterOne.notifyDataSetChanged();
				adapterTwo.notifyDataSetChanged();
				adapterThree.notifyDataSetChanged();
				adapterFour.notifyDataSetChanged();
				adapterFive.notifyDataSetChanged();
			}

			// Runs after the adapters are filled so the matching rows and labels show; it also
			// overwrites playType with the value fixed for betButtonIndex, replacing the one read
			// from the bundle.
			switch_Button();

		}
		// Runs on every call, with or without a bundle, so the count and cost labels match the
		// adapters after the screen returns.
		updateTotal();
	}

	// 网络请求彩种数据,并且显示
	class LotteryTask extends AsyncTask {

		/**
		 * Runs on a worker thread; only the string from AppState.requestIssueInfo passes to
		 * onPostExecute.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			return requestLotteryData();
		}

		/**
		 * Runs on the main thread; the cast relies on doInBackground having returned a String.
		 */
		@Override
		protected void onPostExecute(Object result) {
			handleResponse((String) result);
		}

		/**
		 * The varargs are not used; the lottery code "28" is fixed here and matches the id
		 * LotteryHandler searches for.
		 */
		protected String requestLotteryData(Integer... params) {
			return AppState.requestIssueInfo("28",
					Select_SSCActivity.this);
		}

		protected void handleResponse(String result) {
			// "-500" becomes message -500 for the timeout toast. Any other result is parsed as an
			// int, so a non-numeric string throws NumberFormatException here, and only code 0
			// leads to a refresh because LotteryHandler ignores other codes.
			if ("-500".equals(result)) {
				lotteryHandler.sendEmptyMessage(-500);
			} else {
				lotteryHandler.sendEmptyMessage(Integer.parseInt(result));
				super.onPostExecute(result);
			}
		}

	}

	/**
	 * Set to 1 when LotteryHandler receives code 0.
	 */
	int dataState = 1;// 彩种数据状态
	private LotteryHandler lotteryHandler;

	class LotteryHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Handles code 0, fresh issue data, and -500, a timeout; every code, handled or not,
			// is then passed to the base handler.
			switch (msg.what) {
			case 0: {
				dataState = 1;
				AppState.dataReady = true;
				// The issue with code "28" replaces AppState.currentIssue; if several match, the
				// last one wins. The countdown is then restarted against its end time. This is the
				// same code that requestLotteryData asks for.
				for (LotteryIssue lottery : (List<LotteryIssue>) LotteryHallFragment.issueList) {
					if (lottery.getLotteryId().equals("28")) {
						AppState.currentIssue = lottery;
					}
				}
				Log.i("x", "lottery.倒计时=====" + (AppState.currentIssue.getEndTime() - System.currentTimeMillis()));
				countdownClock.setMTickStop(false);
				countdownClock.setType(1);
				countdownClock.setEndTime(AppState.currentIssue.getEndTime());

				break;
			}

			case -500: {
				ToastHelper.show(Select_SSCActivity.this, "连接超时，请检查网络").show();
				break;
			}
			}
			super.handleMessage(msg);
		}
	};

	// 选号点击
	class GvShowOneOnClickListener implements OnItemClickListener {
		/**
		 * The tapped position is the digit itself: position 3 becomes "3", matching numberLabels.
		 * The pick is toggled in the adapter and the tapped view is restyled at once, gray with
		 * red text when off and red with white text when on, instead of redrawing the grid;
		 * updateTotal then refreshes the count.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			// 振动
			if (vibrator != null) {
				// Null between onStop and the next onResume, so no pulse is given in that window.
				vibrator.vibrate(100);
			}

			TextView mTextView = (TextView) view
					.findViewById(R.id.btn_showNum);
			String num = position + "";

			if (adapterOne.getSelected().contains(num)) {
				adapterOne.removeNumber(num);
				mTextView.setBackgroundResource(R.drawable.ball_gray);
				mTextView.setTextColor(getResources().getColor(R.color.red));
			} else {
				adapterOne.addNumber(num);
				mTextView.setBackgroundResource(R.drawable.ball_red);
				mTextView.setTextColor(Color.WHITE);
			}
			updateTotal();

		}
	}

	/**
	 * Same toggle as row one, applied to adapterTwo and its tapped view.
	 */
	class GvShowTwoOnClickListener implements OnItemClickListener {
		// 点击事件
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			if (vibrator != null) {
				vibrator.vibrate(100);
			}

			TextView mTextView = (TextView) view
					.findViewById(R.id.btn_showNum);
			String num = position + "";
			if (adapterTwo.getSelected().contains(num)) {
				adapterTwo.removeNumber(num);
				mTextView.setBackgroundResource(R.drawable.ball_gray);
				mTextView.setTextColor(getResources().getColor(R.color.red));
			} else {
				adapterTwo.addNumber(num);
				mTextView.setBackgroundResource(R.drawable.ball_red);
				mTextView.setTextColor(Color.WHITE);
			}
			updateTotal();
		}
	}

	/**
	 * Same toggle as row one, applied to adapterThree.
	 */
	class GvShowThreeOnClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			if (vibrator != null) {
				vibrator.vibrate(100);
			}

			TextView mTextView = (TextView) view
					.findViewById(R.id.btn_showNum);
			String num = position + "";

			if (adapterThree.getSelected().contains(num)) {
				adapterThree.removeNumber(num);
				mTextView.setBackgroundResource(R.drawable.ball_gray);
				mTextView.setTextColor(getResources().getColor(R.color.red));
			} else {
				adapterThree.addNumber(num);
				mTextView.setBackgroundResource(R.drawable.ball_red);
				mTextView.setTextColor(Color.WHITE);
			}
			updateTotal();
		}
	}

	/**
	 * Same toggle as row one, applied to adapterFour.
	 */
	class GvShowFourOnClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			if (vibrator != null) {
				vibrator.vibrate(100);
			}

			TextView mTextView = (TextView) view
					.findViewById(R.id.btn_showNum);
			String num = position + "";

			if (adapterFour.getSelected().contains(num)) {
				adapterFour.removeNumber(num);
				mTextView.setBackgroundResource(R.drawable.ball_gray);
				mTextView.setTextColor(getResources().getColor(R.color.red));
			} else {
				adapterFour.addNumber(num);
				mTextView.setBackgroundResource(R.drawable.ball_red);
				mTextView.setTextColor(Color.WHITE);
			}
			updateTotal();
		}
	}

	/**
	 * Same toggle as row one, applied to adapterFive.
	 */
	class GvShowFiveOnClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			if (vibrator != null) {
				vibrator.vibrate(100);
			}

			TextView mTextView = (TextView) view
					.findViewById(R.id.btn_showNum);
			String num = position + "";

			if (adapterFive.getSelected().contains(num)) {
				adapterFive.removeNumber(num);
				mTextView.setBackgroundResource(R.drawable.ball_gray);
				mTextView.setTextColor(getResources().getColor(R.color.red));
			} else {
				adapterFive.addNumber(num);
				mTextView.setBackgroundResource(R.drawable.ball_red);
				mTextView.setTextColor(Color.WHITE);
			}
			updateTotal();
		}
	}

	// 大小单双
	class GridDxdsOnClickListener implements OnItemClickListener {
		/**
		 * Toggling works on grid positions, so tapping position 2 adds index 2, which submitBet
		 * later writes as 单.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			if (vibrator != null) {
				vibrator.vibrate(100);
			}

			TextView mTextView = (TextView) view
					.findViewById(R.id.btn_showNum);

			// 大小单双 selections are stored as Integer indices into dxdsLabels (0 大, 1 小, 2 单, 3
			// 双), not as strings.
			if (adapterDxds.getSelectedSet().contains(position)) {
				adapterDxds.removeSelectedIndex(position);
				mTextView.setBackgroundResource(R.drawable.ball_gray);
				mTextView.setTextColor(getResources().getColor(R.color.red));
			} else {
				adapterDxds.addSelectedIndex(position);
				mTextView.setBackgroundResource(R.drawable.ball_red);
				mTextView.setTextColor(Color.WHITE);
			}
			updateTotal();
		}
	}

	/**
	 * Same toggle for the second 大小单双 grid; its picks form the part after the comma in submitBet's
	 * "dxds" extra.
	 */
	class GridDxdsOnClickListener2 implements OnItemClickListener {
		// 点击事件
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			if (vibrator != null) {
				vibrator.vibrate(100);
			}

			TextView mTextView = (TextView) view
					.findViewById(R.id.btn_showNum);

			if (adapterDxds2.getSelectedSet().contains(position)) {
				adapterDxds2.removeSelectedIndex(position);
				mTextView.setBackgroundResource(R.drawable.ball_gray);
				mTextView.setTextColor(getResources().getColor(R.color.red));
			} else {
				adapterDxds2.addSelectedIndex(position);
				mTextView.setBackgroundResource(R.drawable.ball_red);
				mTextView.setTextColor(Color.WHITE);
			}
			updateTotal();
		}
	}

	// 玩法说明
	private void openPlayDescription() {
		Intent playDescription = new Intent(this, PlayDescription.class);
		startActivity(playDescription);
	}

	/**
	 * Enables the switch button only when AppState.betItems exists and is empty, and disables it
	 * when it holds items; a null list leaves both the flag and the button as they were.
	 * restoreSelection then runs and can clear canChange again if a bundle came back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!((AppState.betItems == null) || (AppState.betItems.size() != 0))) {
			canChange = true;
			btn_switch.setEnabled(true);
		}
		if (!((AppState.betItems == null) || (AppState.betItems.size() == 0))) {
			canChange = false;
			btn_switch.setEnabled(false);
		}

		// 获取选号页面传过来的已选数据
		restoreSelection();

		// 获取手机震动
		vibrator = VibratorHelper.getVibrator(getApplicationContext());

		// 注册摇晃事件
		SensorHelper.registerSensor(sensorManager, this, this);

	}

	// 停止检测
	@Override
	protected void onStop() {
		// Clearing vibrator silences taps and shakes until onResume fetches it again, and
		// unregistering stops shake events while the screen is stopped.
		vibrator = null;
		SensorHelper.unregisterSensor(sensorManager, this);
		super.onStop();
	}

	/**
	 * Accuracy changes don't affect shake detection.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * 摇晃事件监听器 一共六个方向 重力感应器原理图像（3D）： x轴，左右方向，负为左 y轴，上下方向，负为下 z轴，前后方向，负为后
	 */

	private long lastShakeTime = 0;// 用来保存上一次摇一摇的毫秒数

	/**
	 * Time of the last sampled event; starting at 0 makes the first event always pass the 150 ms
	 * gate.
	 */
	long lastUpdate = 0;// 上一次检测的时间
	// 三个方向加速度
	float lastX = 0;
	float lastY = 0;
	float lastZ = 0;

	@Override
	public void onSensorChanged(SensorEvent event) {
		long curTime = System.currentTimeMillis();
		// lastShakeTime is seeded with the time of the first event. A shake in the first 700 ms after the
		// sensor starts reporting is therefore ignored.
		if (lastShakeTime == 0)  {// 第一次一定运行
			lastShakeTime = curTime;
			Log.i("x", "执行了vTime---===");
		}
		// Events closer than 150 ms to the last sample are skipped entirely, so the previous
		// reading stays the baseline for the next delta.
		long diffTime = curTime - lastUpdate;
		if (diffTime >= 150) {
			lastUpdate = curTime;
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			// On the first sample the stored values are 0, so the deltas equal the raw readings,
			// but the very large diffTime measured from 0 keeps the speed tiny.
			float deltaX = x - lastX;
			float deltaY = y - lastY;
			float deltaZ = z - lastZ;
			lastX = x;
			lastY = y;
			lastZ = z;
			// This is the size of the change in the three values per ms, times 10000. A change of
			// size 5 over 150 ms gives 5 / 150 * 10000, about 333, below the 900 threshold; at 150
			// ms a change of at least 13.5 is needed.
			double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY
					+ deltaZ * deltaZ) / diffTime * 10000;// 得到加速度
			if (speed >= 900) {
				if (curTime - lastShakeTime > 700) {// 超过700毫秒才接受
					lastShakeTime = System.currentTimeMillis();

					// Only types 1, 2, 4 and 7 get random rows. For the other types a shake
					// changes no picks but still redraws the grids and recomputes the total.
					// setSelected replaces a whole row, so earlier taps in those rows are lost.
					switch (betButtonIndex) {
					case 1:
						adapterOne.setSelected(BetCalculator.randomNumbers(1, 9));
						vibrateForShake();
						break;
					case 2:
						adapterOne.setSelected(BetCalculator.randomNumbers(1, 9));
						adapterTwo.setSelected(BetCalculator.randomNumbers(1, 9));
						vibrateForShake();
						break;
					case 4:
						adapterOne.setSelected(BetCalculator.randomNumbers(1, 9));
						adapterTwo.setSelected(BetCalculator.randomNumbers(1, 9));
						adapterThree.setSelected(BetCalculator.randomNumbers(1, 9));
						vibrateForShake();
						break;
					case 7:
						adapterOne.setSelected(BetCalculator.randomNumbers(1, 9));
						adapterTwo.setSelected(BetCalculator.randomNumbers(1, 9));
						adapterThree.setSelected(BetCalculator.randomNumbers(1, 9));
						adapterFour.setSelected(BetCalculator.randomNumbers(1, 9));
						adapterFive.setSelected(BetCalculator.randomNumbers(1, 9));
						vibrateForShake();
						break;
					}
					// 更新号码集合
					refreshAdapters();
					updateTotal();
				}
			}
		}
	}

	/**
	 * A longer pulse than the 100 ms tap vibration; silent while vibrator is null.
	 */
	public void vibrateForShake() {
		if (vibrator != null) {
			vibrator.vibrate(300);
		}
	}

	// 返回键处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here. With no saved bet items, any picks bring up a confirm that
		// clears them and finishes every activity in App.activityList; with no picks those
		// activities finish at once. With saved items the user returns to Bet_SSCActivity with
		// playType and betButtonIndex in "bundle1", after a confirm if picks exist.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((AppState.betItems == null) || (AppState.betItems.size() == 0)) {

				// Digit rows are tested by count and 大小单双 grids by getSelectedSum; any non-zero
				// value counts as having picks, including picks in rows the current play type
				// hides.
				if (adapterOne.getSelectedCount() != 0
						|| adapterTwo.getSelectedCount() != 0
						|| adapterThree.getSelectedCount() != 0
						|| adapterFour.getSelectedCount() != 0
						|| adapterFive.getSelectedCount() != 0
						|| adapterDxds.getSelectedSum() != 0
						|| adapterDxds2.getSelectedSum() != 0) {

					AlertDialog.Builder builder1 = new AlertDialog.Builder(Select_SSCActivity.this);
					builder1.setTitle("提示");
					builder1.setMessage("您确认退出选号页面吗,您的号码将不会被保存？");
					builder1.setPositiveButton("确认", new BackListener1());
					builder1.setNegativeButton("取消", null);
					builder1.create().show();
				} else {
					for (int i = 0; i < App.activityList.size(); i++) {
						Activity activity = App.activityList.get(i);
						activity.finish();// 销毁列表中所有activity
					}

				}
			} else {
				if (!((AppState.betItems == null) || (AppState.betItems.size() == 0))) {
					if (adapterOne.getSelectedCount() != 0
							|| adapterTwo.getSelectedCount() != 0
							|| adapterThree.getSelectedCount() != 0
							|| adapterFour.getSelectedCount() != 0
							|| adapterFive.getSelectedCount() != 0
							|| adapterDxds.getSelectedSum() != 0
							|| adapterDxds2.getSelectedSum() != 0) {

						AlertDialog.Builder builder1 = new AlertDialog.Builder(Select_SSCActivity.this);
						builder1.setTitle("提示");
						builder1.setMessage("您确认退出选号页面吗,您的号码将不会被保存？");
						builder1.setPositiveButton("确认", new BackListener());
						builder1.setNegativeButton("取消", null);
						builder1.create().show();
					} else {
						// Only the play settings are passed to Bet_SSCActivity; this screen then
						// finishes itself.
						Intent i = new Intent(this, Bet_SSCActivity.class);
						Bundle b = new Bundle();
						b.putInt("playType", this.playType);
						b.putInt("btnIndex", this.betButtonIndex);
						i.putExtra("bundle1", b);

						startActivity(i);
						this.finish();
					}

				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Confirm path used when no bet items exist: picks and the total are cleared, then every
	 * activity in App.activityList is finished, this one included.
	 */
	class BackListener1 implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int arg1) {

			clearBets();

			for (int i = 0; i < App.activityList.size(); i++) {
				Activity activity = App.activityList.get(i);
				activity.finish();// 销毁列表中所有activity
			}

		}
	}

	/**
	 * Confirm path used when bet items exist: the picks are not passed on, and the user returns to
	 * Bet_SSCActivity with the current play settings, as the no-pick branch in onKeyDown does.
	 */
	class BackListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int arg1) {

			Intent i = new Intent(Select_SSCActivity.this, Bet_SSCActivity.class);
			Bundle b = new Bundle();
			b.putInt("playType", Select_SSCActivity.this.playType);
			b.putInt("btnIndex", Select_SSCActivity.this.betButtonIndex);
			i.putExtra("bundle1", b);

			startActivity(i);
			Select_SSCActivity.this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate, so the back-key loops no longer reach this
		// screen.
		App.activities.remove(this);
		App.activityList.remove(this);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// restoreSelection() reads getIntent(), so the newest intent must be stored here for a reused activity
		// to pick up the new selections.
		setIntent(intent);
		super.onNewIntent(intent);
	}
}
