/*
 * Lets the user choose dice numbers for one of ten play types of a three-dice lottery, then opens
 * BetActivityFastThree with the choice. The chosen numbers live in the static sets
 * NumberGridAdapter.selectedFirst, selectedSecond and selectedThird, and the play code lives in
 * NumberGridAdapter.playType. These are shared with other screens together with
 * AppState.totalAmount and AppState.betItems. onCreate binds the views and reads the current
 * issue; onResume restores a bundle passed in the intent and registers the shake sensor, and
 * onStop clears the selection and unregisters the sensor. A drop-down panel switches the play type
 * through setPlayType, and shaking the phone, or confirming with nothing chosen, calls randomPick.
 */
package com.rennevio.sls_app.fastthree;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.ui.BaseActivity;
import com.rennevio.sls_app.ui.PlayDescription;
import com.rennevio.sls_app.utils.App;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.utils.BetCalculator;
import com.rennevio.sls_app.utils.NetworkUtil;
import com.rennevio.sls_app.view.SensorHelper;
import com.rennevio.sls_app.view.ToastHelper;

/**
 * Acts as its own click listener for every button and as the accelerometer listener that turns a
 * shake into a random pick.
 */
public class SelectNumberActivityFastThree extends BaseActivity implements
		SensorEventListener, View.OnClickListener {

	public Button clearButton;
	/**
	 * Set to null in onStop and fetched again in onResume and loadLotteryInfo, so every use checks
	 * it for null first.
	 */
	public Vibrator vibrator;

	private TextView doubleText, singleText;
	/**
	 * setPlayType makes visible only the layouts that match the chosen play: the common grid, the
	 * double and single grids together, or the dantuo grids.
	 */
	private RelativeLayout doubleLayout, singleLayout, dantuoLayout,
			commonLayout;
	/**
	 * Shows the bet count as "共N注"; moneyText shows twice that in yuan, so 3 bets read "共3注" and
	 * "6元".
	 */
	public TextView countText;
	public TextView moneyText;
	private TextView redNumText;
	private TextView redShowText;
	private TextView titleText;
	private TextView tipText;

	/**
	 * danGrid and tuoGrid get no adapters of their own; bindListeners gives them doubleAdapter and
	 * singleAdapter.
	 */
	private GridView doubleGrid, singleGrid, commonGrid, danGrid, tuoGrid;
	/**
	 * refreshAdapters notifies only these three, which is enough because the dan and tuo grids
	 * share two of them.
	 */
	private NumberGridAdapter doubleAdapter, singleAdapter, commonAdapter;

	private SensorManager sensorManager;

	/**
	 * Passed to BetActivityFastThree as the "lotteryBundle" extra when a selection is confirmed.
	 */
	private Bundle lotteryBundle;

	/**
	 * Used when no issue is loaded; with a network and an issue, loadLotteryInfo overwrites it
	 * with the issue-based code, and a restored bundle with its play type.
	 */
	private int currentType = 601; // 默认是和值

	/**
	 * Set true by play item 2 and false by item 5, and left as is by the other items.
	 * confirmSelection reads it only for play code 8302.
	 */
	private boolean isSingleSelect;

	/**
	 * True while the play panel is open. toggleItemsPanel flips it and hideItemsPanel clears it.
	 */
	private boolean itemsExpanded = false;

	public Button okButton;

	private Button typeButton;

	private Button typeItem1Button, typeItem2Button, typeItem3Button,
			typeItem4Button, typeItem5Button, typeItem6Button,
			typeItem8Button, typeItem7Button, typeItem9Button,
			typeItem10Button;

	/**
	 * Clicking the panel's background closes it through onClick.
	 */
	private RelativeLayout itemsLayout;

	/**
	 * The previous accelerometer sample and the time it was taken. onSensorChanged uses them to
	 * measure how fast the reading changes.
	 */
	float lastX = 0, lastY = 0, lastZ = 0;
	long lastShakeTime = 0;
	/**
	 * Time of the last detected shake; another shake counts only after 700 ms have passed.
	 */
	private long lastVibrateTime = 0;
	private Button playInfoButton;
	private Button hiddenButton;

	/**
	 * toggleItemsPanel opens or closes the panel only while this is true.
	 */
	private boolean clickable = true;
	/**
	 * The number arrays setPlayType loads into the common grid. sumValues runs from 3 to 18, the
	 * smallest and largest sums of three faces from 1 to 6.
	 */
	private Integer[]diceFaces={1,2,3,4,5,6};
	private Integer[]pairCodes={11,22,33,44,55,66};
	private Integer[]tripleCodes={111,222,333,444,555,666};
	private Integer[]straightCodes={123,234,345,456};
	private Integer[]sumValues={3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, because a window feature can't be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_select_number_fastthree);
		// Registration in App.activityList lets the back key and ExitAllListener finish every
		// listed activity at once.
		App.activities.add(this);
		App.activityList.add(this);
		// The selection sets are static, so they are emptied here to stop numbers left by an
		// earlier screen showing up in the new one.
		clearSelectedNumbers();

		// Order matters: bindViews fills the fields that loadLotteryInfo (redNumText) and
		// applyLotteryTitle (titleText) write to, and bindListeners attaches the adapters that
		// bindViews builds.
		bindViews();
		loadLotteryInfo();
		applyLotteryTitle();
		bindListeners();
	}

	/**
	 * Looks up every view, creates the sensor manager and builds the three grid adapters. It must
	 * run before any other method touches these fields.
	 */
	private void bindViews() {
		doubleText = (TextView) findViewById(R.id.tx_double);
		singleText = (TextView) findViewById(R.id.tx_single);
		doubleLayout = (RelativeLayout) findViewById(R.id.number_sv_center_ll_showdouble);
		singleLayout = (RelativeLayout) findViewById(R.id.number_sv_center_ll_showsingle);
		dantuoLayout = (RelativeLayout) findViewById(R.id.number_sv_center_ll_showdantuo);
		commonLayout = (RelativeLayout) findViewById(R.id.number_sv_center_11_showcommon);

		countText = (TextView) this
				.findViewById(R.id.number_bottom_zhu_tv_count);
		moneyText = (TextView) this
				.findViewById(R.id.number_bottom_zhu_tv_money);
		redNumText = (TextView) findViewById(R.id.number_lottery_tv_redNum);
		redShowText = (TextView) findViewById(R.id.number_sv_center_tv_redShow);
		titleText = (TextView) findViewById(R.id.select_titleName);
		tipText = (TextView) findViewById(R.id.number_bottom_zhu_tv_tishi);

		doubleGrid = (GridView) this
				.findViewById(R.id.number_sv_center_gv_showdouble);
		singleGrid = (GridView) this
				.findViewById(R.id.number_sv_center_gv_showsingle);
		commonGrid = (GridView) this
				.findViewById(R.id.number_sv_center_gv_showcommon);
		danGrid = (GridView) findViewById(R.id.number_sv_center_gv_showdan);
		tuoGrid = (GridView) findViewById(R.id.number_sv_center_gv_showtuo);
		okButton = (Button) findViewById(R.id.number_ll_bottom_btn_ok);
		clearButton = (Button) findViewById(R.id.number_ll_bottom_btn_clear);
		playInfoButton = (Button) findViewById(R.id.btn_playInfo);
		hiddenButton=new Button(this);
		hiddenButton.setVisibility(View.GONE);

		// 类型选择
		typeButton = (Button) this.findViewById(R.id.spinner1);

		itemsLayout = (RelativeLayout) findViewById(R.id.select_rl_items);

		typeItem1Button = (Button) this
				.findViewById(R.id.select_spinner_item);
		typeItem2Button = (Button) this
				.findViewById(R.id.select_spinner_item2);
		typeItem3Button = (Button) this
				.findViewById(R.id.select_spinner_item3);
		typeItem4Button = (Button) this
				.findViewById(R.id.select_spinner_item4);
		typeItem5Button = (Button) this
				.findViewById(R.id.select_spinner_item5);
		typeItem6Button = (Button) this
				.findViewById(R.id.select_spinner_item6);
		typeItem7Button = (Button) this
				.findViewById(R.id.select_spinner_item7);
		typeItem8Button = (Button) this
				.findViewById(R.id.select_spinner_item8);
		typeItem9Button = (Button) this
				.findViewById(R.id.select_spinner_item9);
		typeItem10Button = (Button) this
				.findViewById(R.id.select_spinner_item10);
		// 获取系统的传感器管理服务
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Each adapter gets the activity, its starting number array, a colour and an index.
		// commonAdapter starts with the sums, and setPlayType swaps its array later through
		// setNumbers.
		doubleAdapter = new NumberGridAdapter(this,diceFaces,
				Color.RED, 1);
		singleAdapter = new NumberGridAdapter(this,diceFaces,
				Color.RED, 2);
		commonAdapter = new NumberGridAdapter(this,sumValues,
				Color.RED, 3);
	}

	/**
	 * Registers the shake sensor and gets the vibrator. It then does more only when a network is
	 * present: with an issue loaded it sets the play code to the lottery id followed by "01" and
	 * shows the winning number with spaces; with no issue it shows a toast. Without a network
	 * nothing changes and currentType keeps its default.
	 */
	private void loadLotteryInfo() {
		SensorHelper.registerSensor(sensorManager, this.getApplicationContext(), this);
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		String result = "";
		if (NetworkUtil.isNetworkAvailable(SelectNumberActivityFastThree.this)) {
			if (AppState.currentIssue != null) {
				// For a lottery id "83" this gives 8301. A lottery id that is not numeric makes
				// Integer.parseInt throw NumberFormatException.
				int type = Integer.parseInt(AppState.currentIssue.getLotteryId() + "01");
				currentType = type;
				NumberGridAdapter.playType = type;
				String spaced = "";
				if (AppState.currentIssue.getWinNumber() != null) {
					char[] digits = AppState.currentIssue.getWinNumber().toCharArray();

					// Puts a space after each character and then trims, so a winning number "135"
					// shows as "1 3 5".
					for (char c : digits) {
						spaced += (c + " ");
					}
					result = spaced.trim();
				}

				// If the issue has no winning number, result is still empty, so the label is
				// cleared.
				redNumText.setText(result);
			} else {
				Toast.makeText(SelectNumberActivityFastThree.this, "网络连接异常，获得数据失败！", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Sends every click to onClick, which tells the sources apart by view id.
	 */
	private void bindListeners() {
		doubleGrid.setAdapter(doubleAdapter);
		singleGrid.setAdapter(singleAdapter);
		commonGrid.setAdapter(commonAdapter);
		// The dan and tuo grids reuse the double and single adapters, so they show the same items
		// and share the same selection sets.
		danGrid.setAdapter(doubleAdapter);
		tuoGrid.setAdapter(singleAdapter);

		okButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		playInfoButton.setOnClickListener(this);
		hiddenButton.setOnClickListener(this);

		// 玩法切换监听
		itemsLayout.setOnClickListener(this);
		typeButton.setOnClickListener(this);
		typeItem1Button.setOnClickListener(this);
		typeItem2Button.setOnClickListener(this);
		typeItem3Button.setOnClickListener(this);
		typeItem4Button.setOnClickListener(this);
		typeItem5Button.setOnClickListener(this);
		typeItem6Button.setOnClickListener(this);
		typeItem8Button.setOnClickListener(this);
		typeItem7Button.setOnClickListener(this);
		typeItem9Button.setOnClickListener(this);
		typeItem10Button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The play items all follow the same steps: set the code in both currentType and
		// NumberGridAdapter.playType, zero AppState.totalAmount, clear and redraw the grids, then
		// call setPlayType with the item's number.
		switch (v.getId()) {
		case R.id.btn_playInfo:
			openPlayDescription();
			break;
		case R.id.spinner1:
			toggleItemsPanel();
			break;
		case R.id.number_ll_bottom_btn_clear:
			resetBet();
			break;
		case R.id.number_ll_bottom_btn_ok:
			confirmSelection();
			break;
		case R.id.select_rl_items:
			hideItemsPanel();
			break;
		case R.id.select_spinner_item: // 和值
			// Only items 1, 2 and 5 set BetActivityFastThree.betInProgress.
			BetActivityFastThree.betInProgress = true;
			// Requires AppState.currentIssue to be set. The suffix selects the play type, so issue 6
			// gives 601 here, 602 for item 2, and so on up to 610.
			NumberGridAdapter.playType =currentType= Integer
					.parseInt(AppState.currentIssue.getLotteryId()
							+ "01");
			// The total is zeroed before setPlayType so that the labels it writes show 0 bets and
			// 0 yuan for the new play.
			AppState.totalAmount=0;
			clearSelectedNumbers();
			refreshAdapters();
			// Besides choosing the grids, setPlayType closes the panel and rewrites the count and
			// money labels.
			setPlayType(1);
			break;

		case R.id.select_spinner_item2:
			NumberGridAdapter.playType =currentType= Integer
					.parseInt(AppState.currentIssue.getLotteryId()
							+ "02");
			isSingleSelect=true;
			BetActivityFastThree.betInProgress = true;
			AppState.totalAmount=0;
			clearSelectedNumbers();
			refreshAdapters();
			setPlayType(2);
			break;
		case R.id.select_spinner_item3:
			NumberGridAdapter.playType =currentType= Integer
					.parseInt(AppState.currentIssue.getLotteryId()
							+ "03");
			AppState.totalAmount=0;
			clearSelectedNumbers();
			refreshAdapters();
			setPlayType(3);
			break;
		case R.id.select_spinner_item4:
			NumberGridAdapter.playType =currentType= Integer
					.parseInt(AppState.currentIssue.getLotteryId()
							+ "04");
			AppState.totalAmount=0;
			clearSelectedNumbers();
			refreshAdapters();
			setPlayType(4);
			break;
		case R.id.select_spinner_item5:
			isSingleSelect=false;
			BetActivityFastThree.betInProgress = true;
			NumberGridAdapter.playType =currentType= Integer
					.parseInt(AppState.currentIssue.getLotteryId()
							+ "05");
			AppState.totalAmount=0;
			clearSelectedNumbers();
			refreshAdapters();
			setPlayType(5);
			break;
		case R.id.select_spinner_item6:
			NumberGridAdapter.playType =currentType= Integer
					.parseInt(AppState.currentIssue.getLotteryId()
							+ "06");
			AppState.totalAmount=0;
			clearSelectedNumbers();
			refreshAdapters();
			setPlayType(6);
			break;
		case R.id.select_spinner_item7:
			NumberGridAdapter.playType =currentType= Integer
					.parseInt(AppState.currentIssue.getLotteryId()
							+ "07");
			AppState.totalAmount=0;
			clearSelectedNumbers();
			refreshAdapters();
			setPlayType(7);
			break;
		case R.id.select_spinner_item8:
			NumberGridAdapter.playType =currentType= Integer
					.parseInt(AppState.currentIssue.getLotteryId()
							+ "08");
			AppState.totalAmount=0;
			clearSelectedNumbers();
			refreshAdapters();
			setPlayType(8);
			break;
		case R.id.select_spinner_item9:

			NumberGridAdapter.playType =currentType= Integer
					.parseInt(AppState.currentIssue.getLotteryId()
							+ "09");
			AppState.totalAmount=0;
			clearSelectedNumbers();
			refreshAdapters();
			setPlayType(9);
			break;
		case R.id.select_spinner_item10:

			NumberGridAdapter.playType =currentType= Integer
					.parseInt(AppState.currentIssue.getLotteryId()
							+ "10");
			AppState.totalAmount=0;
			clearSelectedNumbers();
			refreshAdapters();
			setPlayType(10);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the play rules screen; this screen stays underneath.
	 */
	private void openPlayDescription() {
		Intent intent = new Intent(SelectNumberActivityFastThree.this,
				PlayDescription.class);
		startActivity(intent);
	}

	private void toggleItemsPanel() {
		// The play codes are made from the issue's lottery id, so without an issue no play can be
		// chosen.
		if (AppState.currentIssue == null) {
			Toast.makeText(SelectNumberActivityFastThree.this, "网络连接异常，获得数据失败！", Toast.LENGTH_SHORT).show();
		} else if (clickable) {
			if (itemsExpanded) {
				// 点击箭头收回
				hideItemsPanel();
			} else {
				// 点击箭头展开
				itemsLayout.setVisibility(View.VISIBLE);
				itemsExpanded = true;
				typeButton
						.setBackgroundResource(R.drawable.bet_type_select);
			}
		}
	}

	/**
	 * Runs on every onResume. It reads the "bundle" extra from the current intent, which
	 * onNewIntent keeps up to date, and adds the saved "double", "single" and "common" lists into
	 * the three static selection sets. It then shows the saved play type. With no bundle it only
	 * redraws the grids and reapplies the title.
	 */
	private void restoreFromBundle() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			System.out.println("00." + AppState.totalAmount);
			if (AppState.currentIssue != null && "63".equals(AppState.currentIssue.getLotteryId())) {
				titleText.setText("排列三");
			}

			// Bundle.getInt returns 0 when "type" is missing. setPlayType(0) then matches no case,
			// but it still closes the panel and updates the labels.
			NumberGridAdapter.playType = currentType = bundle.getInt("type");

			if (bundle.getStringArrayList("double") != null
					&& bundle.getStringArrayList("double").size() > 0) {
				List<String> nums = bundle.getStringArrayList("double");
				// The numbers are added to whatever the sets already hold, not put in place of it.
				for (String num : nums) {
					NumberGridAdapter.selectedFirst.add(num);
					Log.i("ss", "double=" + num);
				}
			}

			if (bundle.getStringArrayList("single") != null
					&& bundle.getStringArrayList("single").size() > 0) {
				List<String> nums = bundle.getStringArrayList("single");
				for (String num : nums) {
					NumberGridAdapter.selectedSecond.add(num);
					Log.i("ss", "single=" + num);
				}
			}

			if (bundle.getStringArrayList("common") != null
					&& bundle.getStringArrayList("common").size() > 0) {
				List<String> nums = bundle.getStringArrayList("common");
				for (String num : nums) {
					NumberGridAdapter.selectedThird.add(num);
				}
			}

			// setPlayType needs only the two-digit suffix of the code; 8302 % 100 gives 2.
			setPlayType(NumberGridAdapter.playType % 100);
		}

		refreshAdapters();
		applyLotteryTitle();
	}

	/**
	 * Lottery id "63" gets its own title and sets NumberGridAdapter.typePrefix to "63". Any other
	 * id leaves both as they are.
	 */
	private void applyLotteryTitle() {
		if (AppState.currentIssue != null && "63".equals(AppState.currentIssue.getLotteryId())) {
			titleText.setText("排列三");
			NumberGridAdapter.typePrefix = "63";
		}
	}

	/**
	 * Decides what the ok button does, using the play code and AppState.totalAmount. With no bets
	 * counted it either makes a random pick (vibrating if possible) or shows a toast, then
	 * returns. It falls through to open BetActivityFastThree only when bets are counted. For codes
	 * 6303 and 603 at least two bets are needed.
	 */
	private void confirmSelection() {
		if (NumberGridAdapter.playType == 8301) {
			if (AppState.totalAmount == 0) {
				// For 8301 with 0 bets, numbers chosen that don't yet make a bet get a toast; an
				// empty selection gets a random pick.
				if ((NumberGridAdapter.selectedFirst.size() != 0)
						|| (NumberGridAdapter.selectedSecond.size() != 0)
						|| (NumberGridAdapter.selectedThird.size() != 0)) {
					ToastHelper.show(
							SelectNumberActivityFastThree.this, "请选择至少一注")
							.show();
					return;
				} else {
					// 机选一注
					if (vibrator != null)
						vibrator.vibrate(300);
					randomPick();
					return;
				}
			}
		} else if (NumberGridAdapter.playType == 8302) {
			if (AppState.totalAmount == 0) {
				// With isSingleSelect true, only the first two sets are checked for emptiness;
				// otherwise all three are checked.
				if (isSingleSelect) {
					if ((NumberGridAdapter.selectedFirst.size() == 0)
							&& (NumberGridAdapter.selectedSecond.size() == 0)) {
						// 机选一注
						if (vibrator != null)
							vibrator.vibrate(200);
						randomPick();
						return;
					} else {
						ToastHelper.show(
								SelectNumberActivityFastThree.this, "请至少选择一注")
								.show();
						return;
					}
				} else {
					if ((NumberGridAdapter.selectedFirst.size() == 0)
							&& (NumberGridAdapter.selectedSecond.size() == 0)
							&& (NumberGridAdapter.selectedThird.size() == 0)) {
						// 机选一注
						if (vibrator != null)
							vibrator.vibrate(200);
						randomPick();
						return;
					} else {
						ToastHelper.show(
								SelectNumberActivityFastThree.this, "请至少选择一注")
								.show();
						return;
					}
				}
			}
		} else if ((NumberGridAdapter.playType == 6303)
				|| (NumberGridAdapter.playType == 603)) {
			if (AppState.totalAmount == 0) {
				// 机选一注
				if (vibrator != null)
					vibrator.vibrate(200);
				randomPick();
				return;
			} else if (AppState.totalAmount == 1) {
				ToastHelper.show(
						SelectNumberActivityFastThree.this, "请至少选择两注")
						.show();
				return;
			}
		} else if ((AppState.totalAmount == 0)) {
			if (NumberGridAdapter.selectedFirst.size() == 0) {
				// 机选一注
				if (vibrator != null)
					vibrator.vibrate(200);
				randomPick();
				return;
			}
			ToastHelper.show(
					SelectNumberActivityFastThree.this, "请至少选择一注")
					.show();
			return;
		}
		// Reached only when AppState.totalAmount is not zero.
		Intent intent = new Intent(SelectNumberActivityFastThree.this,
				BetActivityFastThree.class);
		intent.putExtra("lotteryBundle", lotteryBundle);
		startActivity(intent);
	}

	/**
	 * Empties the selection sets, redraws the grids, zeroes the total and sets the labels to 0. It
	 * is used by the clear button and by onStop.
	 */
	private void resetBet() {
		clearSelectedNumbers();
		refreshAdapters();
		AppState.totalAmount = 0;
		countText.setText("共0注");
		moneyText.setText("0元");
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("233" + AppState.totalAmount);

		// Runs first so that the grids and labels written below reflect any restored play type and
		// numbers.
		restoreFromBundle();

		if (AppState.betItems != null)
			System.out.println("99999999999" + AppState.betItems.size());

		// While bets are listed, the play type button is disabled so the play can't change under
		// them. When betItems is null the button keeps whatever state it had.
		if (AppState.betItems != null && AppState.betItems.size() == 0) {
			typeButton.setEnabled(true);
			System.out.println("121111111");
		} else if (AppState.betItems != null && AppState.betItems.size() != 0) {
			typeButton
					.setEnabled(false);
		}

		refreshAdapters();
		countText.setText("共" + AppState.totalAmount + "注");
		moneyText.setText(AppState.totalAmount * 2 + "元");

		// Registers the sensor and gets the vibrator again, matching what onStop releases.
		SensorHelper.registerSensor(sensorManager, this.getApplicationContext(), this);
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
	}

	@Override
	protected void onStop() {
		// Runs on every stop, so the static selection and AppState.totalAmount are empty whenever
		// this screen is no longer visible.
		resetBet();

		vibrator = null;

		SensorHelper.unregisterSensor(sensorManager, this);

		super.onStop();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int arg1) {

	}

	/**
	 * Reads the sensor at most every 150 ms. Speed is the length of the change in x, y and z,
	 * divided by the elapsed milliseconds and multiplied by 10000. For example, a change of length
	 * 15 over 150 ms gives 1000, which passes the 900 threshold; a change of length 5 gives about
	 * 333, which does not.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentTime = System.currentTimeMillis();
		// Starting the shake timer at the first event means no shake can fire in the first 700 ms.
		if (lastVibrateTime == 0) {
			lastVibrateTime = currentTime;
			Log.i("x", "执行了vTime---===");
		}
		// lastShakeTime starts at 0, so the first interval is the whole current time in
		// milliseconds. That makes the first speed close to zero, even though the deltas are the
		// raw readings.
		long interval = currentTime - lastShakeTime;
		if (interval >= 150) {
			lastShakeTime = currentTime;
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];

			float deltaX = x - lastX;
			float deltaY = y - lastY;
			float deltaZ = z - lastZ;

			lastX = x;
			lastY = y;
			lastZ = z;

			double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
					* deltaZ)
					/ interval * 10000;
			if (speed >= 900&& (currentTime - lastVibrateTime) > 700) {
				// The shake time is updated whether or not the phone then vibrates.
				lastVibrateTime = System.currentTimeMillis();
				Log.i("x", "时间 间隔==== " + interval);
				Log.i("x", "速度=== " + speed);
				randomPick();
				// randomPick refills the first selection only for 8301. For other play
				// types, whether this vibrates depends on what was already selected.
				if (NumberGridAdapter.selectedFirst.size() != 0) {
					if (vibrator != null) {
						vibrator.vibrate(300);
					}

				}
			}

		}
	}

	/**
	 * 随机产生一注号码
	 */
	private void randomPick() {
		// The switch uses currentType, not NumberGridAdapter.playType. Only the sum play type 8301
		// gets new numbers: three dice, whose sum is the pick; every other type just calls
		// updateTotals.
		switch (currentType) {
		case 8301:
			NumberGridAdapter.selectedFirst = BetCalculator.randomNumbers(1,
					6);
			NumberGridAdapter.selectedSecond = BetCalculator.randomNumbers(1,
					6);
			NumberGridAdapter.selectedThird = BetCalculator.randomNumbers(1,
					6);
			// Takes the first element of each random set as a number and adds them. Picks of 2, 5
			// and 4 give 11, and selectedThird is then replaced by a set holding "11".
			// selectedFirst and selectedSecond keep the single faces.
			int sum = Integer.parseInt((String) NumberGridAdapter.selectedFirst.iterator().next())
					+ Integer.parseInt((String) NumberGridAdapter.selectedSecond.iterator().next())
					+ Integer.parseInt((String) NumberGridAdapter.selectedThird.iterator().next());
			NumberGridAdapter.selectedThird = new HashSet(Arrays.asList(sum + ""));
			break;
		}

		doubleAdapter.updateTotals();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按了返回键时
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With no bets listed, back leaves the whole flow. With bets listed, it returns to
			// BetActivityFastThree. In both cases a dialog asks first if any numbers are chosen.
			if (AppState.betItems == null
					|| (AppState.betItems != null && AppState.betItems.size() == 0)) {
				if (NumberGridAdapter.selectedFirst.size() != 0
						|| NumberGridAdapter.selectedSecond.size() != 0
						|| NumberGridAdapter.selectedThird.size() != 0) {
					AlertDialog.Builder dia = new AlertDialog.Builder(this);
					dia.setTitle("提示");
					dia.setMessage("您确认退出选号页面吗,您的号码将不会被保存？");
					dia.setPositiveButton("确认", new ExitAllListener());
					dia.setNegativeButton("取消", null);
					dia.create().show();
				} else {
					clearSelectedNumbers();
					AppState.totalAmount = 0;
					// finish only schedules the activities to close; each is removed from the list
					// later in its onDestroy, so the list does not shrink during this loop.
					for (int i = 0; i < App.activityList
							.size(); i++) {
						((Activity) App.activityList.get(i)).finish();
					}
				}
			} else {
				if (AppState.betItems != null && AppState.betItems.size() != 0) {
					if (NumberGridAdapter.selectedFirst.size() != 0
							|| NumberGridAdapter.selectedSecond.size() != 0
							|| NumberGridAdapter.selectedThird.size() != 0) {
						AlertDialog.Builder dia = new AlertDialog.Builder(this);
						dia.setTitle("提示");
						dia.setMessage("您确认退出选号页面吗,您的号码将不会被保存？");
						dia.setPositiveButton("确认", new ExitToBetListener());
						dia.setNegativeButton("取消", null);
						dia.create().show();
					} else {
						clearSelectedNumbers();
						AppState.totalAmount = 0;
						startActivity(new Intent(this, BetActivityFastThree.class));
						finish();
					}
				}
			}
			// Back is handled above (a dialog or a finish), so the key is used up here.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * i is the two-digit suffix of the play code, 1 to 10. Items 1 and 3 to 8 use the common grid
	 * with different number arrays, item 2 shows the double and single grids, and items 9 and 10
	 * show the dantuo grids. tipText shows only for 8, 9 and 10. Any other value matches no case
	 * but still closes the panel and updates the labels.
	 */
	private void setPlayType(int i) {
		switch (i) {
		case 1: // 和值
			typeButton.setText(getResources().getString(R.string.fastthree8301));
			doubleLayout.setVisibility(View.GONE);
			singleLayout.setVisibility(View.GONE);
			commonLayout.setVisibility(View.VISIBLE);
			dantuoLayout.setVisibility(View.GONE);
			tipText.setVisibility(View.GONE);
			redShowText.setText("至少选择1个和值");
			((NumberGridAdapter) commonGrid.getAdapter())
			.setNumbers(sumValues);
			break;
		case 2:
			typeButton.setText(getResources().getString(R.string.fastthree8302));
			doubleLayout.setVisibility(View.VISIBLE);
			singleLayout.setVisibility(View.VISIBLE);
			commonLayout.setVisibility(View.GONE);
			dantuoLayout.setVisibility(View.GONE);
			tipText.setVisibility(View.GONE);
			redShowText.setText("每位至少选择1个");
			break;
		case 3:
			typeButton.setText(getResources().getString(R.string.fastthree8303));
			doubleLayout.setVisibility(View.GONE);
			singleLayout.setVisibility(View.GONE);
			commonLayout.setVisibility(View.VISIBLE);
			dantuoLayout.setVisibility(View.GONE);
			tipText.setVisibility(View.GONE);
			redShowText.setText("至少选择1个");
			((NumberGridAdapter) commonGrid.getAdapter())
			.setNumbers(pairCodes);
			break;
		case 4:
			typeButton.setText(getResources().getString(R.string.fastthree8304));
			doubleLayout.setVisibility(View.GONE);
			singleLayout.setVisibility(View.GONE);
			commonLayout.setVisibility(View.VISIBLE);
			dantuoLayout.setVisibility(View.GONE);
			tipText.setVisibility(View.GONE);
			redShowText.setText("至少选择1个");
			((NumberGridAdapter) commonGrid.getAdapter())
			.setNumbers(diceFaces);
			break;
		case 5:
			typeButton.setText(getResources().getString(R.string.fastthree8305));
			doubleLayout.setVisibility(View.GONE);
			singleLayout.setVisibility(View.GONE);
			commonLayout.setVisibility(View.VISIBLE);
			dantuoLayout.setVisibility(View.GONE);
			tipText.setVisibility(View.GONE);
			redShowText.setText("至少选择1个");
			((NumberGridAdapter) commonGrid.getAdapter())
			.setNumbers(diceFaces);
			break;
		case 6:
			typeButton.setText(getResources().getString(R.string.fastthree8306));
			doubleLayout.setVisibility(View.GONE);
			singleLayout.setVisibility(View.GONE);
			commonLayout.setVisibility(View.VISIBLE);
			dantuoLayout.setVisibility(View.GONE);
			tipText.setVisibility(View.GONE);
			redShowText.setText("至少选择1个");
			((NumberGridAdapter) commonGrid.getAdapter())
			.setNumbers(tripleCodes);
			break;
		case 7:
			typeButton.setText(getResources().getString(R.string.fastthree8307));
			doubleLayout.setVisibility(View.GONE);
			singleLayout.setVisibility(View.GONE);
			commonLayout.setVisibility(View.VISIBLE);
			dantuoLayout.setVisibility(View.GONE);
			tipText.setVisibility(View.GONE);
			redShowText.setText("点击为全选");
			((NumberGridAdapter) commonGrid.getAdapter())
			.setNumbers(tripleCodes);
			break;
		case 8:
			typeButton.setText(getResources().getString(R.string.fastthree8308));
			doubleLayout.setVisibility(View.GONE);
			singleLayout.setVisibility(View.GONE);
			commonLayout.setVisibility(View.VISIBLE);
			dantuoLayout.setVisibility(View.GONE);
			tipText.setVisibility(View.VISIBLE);
			redShowText.setText("点击为全选");
			((NumberGridAdapter) commonGrid.getAdapter())
			.setNumbers(straightCodes);
			break;
		case 9: // 胆拖
			typeButton.setText(getResources().getString(R.string.fastthree8309));
			doubleLayout.setVisibility(View.GONE);
			singleLayout.setVisibility(View.GONE);
			commonLayout.setVisibility(View.GONE);
			dantuoLayout.setVisibility(View.VISIBLE);
			tipText.setVisibility(View.VISIBLE);
			redShowText.setText("每位至少选择1个号码");
			break;
		case 10: // 胆拖
			typeButton.setText(getResources().getString(R.string.fastthree8310));
			doubleLayout.setVisibility(View.GONE);
			singleLayout.setVisibility(View.GONE);
			commonLayout.setVisibility(View.GONE);
			dantuoLayout.setVisibility(View.VISIBLE);
			tipText.setVisibility(View.VISIBLE);
			redShowText.setText("每位至少选择1个号码");
			break;
		}
		// Closing the panel here means no play item has to do it itself.
		hideItemsPanel();

		refreshAdapters();

		countText.setText("共" + AppState.totalAmount + "注");
		moneyText.setText(AppState.totalAmount * 2 + "元");

	}

	// 隐藏玩法选择区域，并取消点击类型按钮时出现的效果
	private void hideItemsPanel() {
		// Also resets the type button's background that toggleItemsPanel changed on opening.
		itemsLayout.setVisibility(View.GONE);
		itemsExpanded = false;
		typeButton
				.setBackgroundResource(R.drawable.bettype);
	}

	/**
	 * Public, so code outside this activity can redraw the grids after changing the shared
	 * selection.
	 */
	public void refreshAdapters() {
		doubleAdapter.notifyDataSetChanged();
		singleAdapter.notifyDataSetChanged();
		commonAdapter.notifyDataSetChanged();
	}

	/**
	 * The sets are static, so clearing them clears the selection for every screen that reads
	 * NumberGridAdapter. randomPick may have replaced them with new sets, and those are the ones
	 * cleared here.
	 */
	public void clearSelectedNumbers() {
		NumberGridAdapter.selectedFirst.clear();
		NumberGridAdapter.selectedSecond.clear();
		NumberGridAdapter.selectedThird.clear();
	}

	/**
	 * The confirm button of the back dialog when no bets are listed: it drops the selection and
	 * total, then finishes every activity in App.activityList.
	 */
	class ExitAllListener implements android.content.DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			clearSelectedNumbers();
			AppState.totalAmount = 0;
			for (int i = 0; i < App.activityList.size(); i++) {
				((Activity) App.activityList.get(i)).finish();
			}
		}

	}

	/**
	 * The confirm button of the back dialog when bets are listed: it drops the selection and
	 * returns to BetActivityFastThree, closing this screen.
	 */
	class ExitToBetListener implements android.content.DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			clearSelectedNumbers();
			AppState.totalAmount = 0;
			startActivity(new Intent(SelectNumberActivityFastThree.this, BetActivityFastThree.class));
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Android calls onResume after onNewIntent, so restoreFromBundle reads the bundle of this
		// newer intent and not the one that started the activity.
		setIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		// Removes this activity from both lists so that later finish loops and the lists
		// themselves no longer hold it.
		App.activities.remove(this);
		App.activityList.remove(this);
		super.onDestroy();
	}
}
