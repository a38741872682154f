/*
 * Number-picking screen where the user selects numbers 1 to 22 under one of four play types, sees
 * the bet count and price update, and passes the sorted picks to Bet_22x5Activity. Picks live in
 * NumberAdapter, and each change recomputes AppState.totalAmount through BetCalculator with the
 * pick size of the current playType. A shake detected in onSensorChanged replaces the picks with
 * random ones. The back key reads AppState.betItems to decide between finishing every activity in
 * App.activityList and returning to the bet screen. initViews must run before initState and
 * bindListeners because both use the views and sensorManager it assigns.
 */
package com.rennevio.sls_app.ui;

import android.app.AlertDialog;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.ui.adapter.NumberAdapter;
import com.rennevio.sls_app.utils.App;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.utils.BetCalculator;
import com.rennevio.sls_app.utils.NetworkUtil;
import com.rennevio.sls_app.view.MyGridView;
import com.rennevio.sls_app.view.SensorHelper;
import com.rennevio.sls_app.view.ToastHelper;
import com.rennevio.sls_app.view.VibratorHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own click listener and accelerometer listener, so onClick dispatches on view id and
 * onSensorChanged receives the sensor events registered in initState and onResume.
 */
public class Select_22x5Activity extends BaseActivity implements
		SensorEventListener, OnClickListener {

	private Bundle betBundle;
	private RelativeLayout selectLayout;
	private Button spinnerItem1Button, spinnerItem2Button, spinnerItem3Button,
			spinnerItem4Button, betTypeButton;
	private Button playInfoButton, clearButton, okButton;
	private TextView redNumText, moneyText;
	private TextView countText;
	private MyGridView numberGrid;
	private NumberAdapter numberAdapter;
	private boolean firstTime = true;
	/**
	 * True while the play-type panel selectLayout is shown; togglePanel and the close branches in
	 * onClick keep it in step with the panel's visibility.
	 */
	private boolean panelOpen = false;
	/**
	 * Values handed to the adapter as the grid cells, so grid position p shows number p + 1.
	 */
	private Integer[] numbers = new Integer[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
			11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22 };
	private Context appContext;
	/**
	 * Play type code: 6901 picks 5, 6902 picks 2, 6903 picks 3, 6904 picks 4, as used in
	 * refreshCount and the shake handler.
	 */
	private int playType = 6901;
	private Vibrator vibrator;
	/**
	 * Last accepted accelerometer reading and its time, used to compute the change between samples
	 * for shake detection.
	 */
	float lastX = 0;
	float lastY = 0;
	float lastZ = 0;
	long lastSampleTime = 0;
	private SensorManager sensorManager;
	/**
	 * Time of the last shake-triggered pick; zero until the first sensor event sets it.
	 */
	private long lastVibrateTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_22x5);
		appContext = getApplication();
		// Added to both lists here and removed from both in onDestroy; the back-key handler
		// finishes every entry of activityList.
		App.activities.add(this);
		App.activityList.add(this);
		initViews();
		initState();
		bindListeners();
	}

	private void initState() {
		// 注册传感器监听以监听摇一摇的事件
		SensorHelper.registerSensor(sensorManager, getApplicationContext(),
				this);
		vibrator = VibratorHelper.getVibrator(getApplicationContext());
		// The last winning number is shown only when the network is up and the current issue has
		// one; otherwise the view keeps its layout text.
		if (NetworkUtil.isNetworkAvailable(this)) {
			if (AppState.currentIssue != null
					&& AppState.currentIssue.getWinNumber() != null) {
				redNumText.setText(AppState.currentIssue.getWinNumber());
			}
		} else {
			Toast.makeText(this, "网络连接异常，获得数据失败！", Toast.LENGTH_SHORT).show();
		}
	}

	void initViews() {
		selectLayout = (RelativeLayout) findViewById(R.id.select_rl_items);
		spinnerItem1Button = (Button) findViewById(R.id.select_spinner_item);
		spinnerItem2Button = (Button) findViewById(R.id.select_spinner_item2);
		spinnerItem3Button = (Button) findViewById(R.id.select_spinner_item3);
		spinnerItem4Button = (Button) findViewById(R.id.select_spinner_item4);
		betTypeButton = (Button) findViewById(R.id.spinner);
		playInfoButton = (Button) findViewById(R.id.btn_22x5playInfo);
		clearButton = (Button) findViewById(R.id.number_ll_bottom_btn_22x5clear);
		okButton = (Button) findViewById(R.id.number_ll_bottom_btn_22x5ok);
		redNumText = (TextView) findViewById(R.id.number_lottery_tv_redNum);
		countText = (TextView) findViewById(R.id.number_bottom_zhu_tv_22x5count);
		moneyText = (TextView) findViewById(R.id.number_bottom_zhu_tv_22x5money);
		numberGrid = (MyGridView) findViewById(R.id.number_sv_center_gv_22x5gridView);
		numberAdapter = new NumberAdapter(getApplication(), numbers);
		numberGrid.setAdapter(numberAdapter);
		// Assigned here rather than in initState, which passes it to SensorHelper right after this
		// method returns.
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	}

	void bindListeners() {
		selectLayout.setOnClickListener(this);
		spinnerItem1Button.setOnClickListener(this);
		spinnerItem2Button.setOnClickListener(this);
		spinnerItem3Button.setOnClickListener(this);
		spinnerItem4Button.setOnClickListener(this);
		betTypeButton.setOnClickListener(this);
		playInfoButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		numberGrid.setOnItemClickListener(new ItemClickListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The play type can only be changed while there are no pending bets. If betItems is null,
		// the button keeps whatever state it had.
		if (AppState.betItems != null && AppState.betItems.size() == 0) {
			betTypeButton.setEnabled(true);
		} else if (AppState.betItems != null && AppState.betItems.size() != 0) {
			betTypeButton.setEnabled(false);
		}
		// restoreState runs before the labels are written so the counts reflect any picks restored
		// from the launching intent.
		restoreState();
		countText.setText("共" + AppState.totalAmount + "注");
		// Each bet costs 2, so 3 bets show as 6元.
		moneyText.setText(AppState.totalAmount * 2 + "元");
		SensorHelper.registerSensor(sensorManager, getApplicationContext(),
				this);
		vibrator = VibratorHelper.getVibrator(getApplicationContext());
	}

	@Override
	protected void onStop() {
		// Dropping the vibrator makes any late sensor or click callback skip vibration; onResume
		// fetches it again.
		vibrator = null;
		// Picks are cleared on every stop, so on return only picks carried in the intent bundle
		// come back through restoreState.
		clearSelection();
		SensorHelper.unregisterSensor(sensorManager, this);
		super.onStop();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.select_rl_items) {
			// Any of these buttons closes an open play-type panel first and restores the collapsed
			// button background.
			if (panelOpen == true) {
				selectLayout.setVisibility(View.GONE);
				panelOpen = false;
				betTypeButton.setBackgroundResource(R.drawable.bettype);
			}
		}
		if (view.getId() == R.id.spinner) {
			togglePanel();
		}
		if (view.getId() == R.id.number_ll_bottom_btn_22x5clear) {
			if (panelOpen == true) {
				selectLayout.setVisibility(View.GONE);
				panelOpen = false;
				betTypeButton.setBackgroundResource(R.drawable.bettype);
			}
			clearSelection();
		}
		if (view.getId() == R.id.btn_22x5playInfo) {
			if (panelOpen == true) {
				selectLayout.setVisibility(View.GONE);
				panelOpen = false;
				betTypeButton.setBackgroundResource(R.drawable.bettype);
			}
			Intent intent = new Intent(this, PlayDescription.class);
			startActivity(intent);
		}

		if (view.getId() == R.id.number_ll_bottom_btn_22x5ok) {
			// Blocks moving on with no complete bet.
			if (AppState.totalAmount < 1) {
				Toast.makeText(this, "请至少选择一注", 1500).show();
				return;
			}
			Intent intent = new Intent(this, Bet_22x5Activity.class);
			betBundle = new Bundle();
			List<String> one = new ArrayList<String>();
			List<String> select = numberAdapter.getSelected();
			for (String number : select) {
				one.add(number);
			}
			// Numbers are zero-padded by the grid listener, so string order matches numeric order:
			// "10" sorts after "09".
			Collections.sort(one);
			// List.toString gives "[03, 07, 15]", and stripping the brackets stores "03, 07, 15".
			betBundle.putString("one",
					one.toString().replace("[", "").replace("]", ""));
			betBundle.putInt("playType", playType);
			intent.putExtra("bundle", betBundle);
			startActivity(intent);
		}

		if (view.getId() == R.id.select_spinner_item) {
			// Changing play type clears the picks because the bet count depends on the pick size
			// of the type.
			playType = 6901;
			clearSelection();
			betTypeButton.setText(" 普通玩法");
			togglePanel();
		}

		if (view.getId() == R.id.select_spinner_item2) {
			playType = 6902;
			clearSelection();
			betTypeButton.setText("  幸   运   2");
			togglePanel();
		}

		if (view.getId() == R.id.select_spinner_item3) {
			playType = 6903;
			clearSelection();
			betTypeButton.setText("  幸   运   3");
			togglePanel();
		}

		if (view.getId() == R.id.select_spinner_item4) {
			playType = 6904;
			clearSelection();
			betTypeButton.setText("  幸   运   4");
			togglePanel();
		}
	}

	private void togglePanel() {
		if (panelOpen == true) {
			selectLayout.setVisibility(View.GONE);
			panelOpen = false;
			betTypeButton.setBackgroundResource(R.drawable.bettype);
		} else {
			selectLayout.setVisibility(View.VISIBLE);
			// Raised above sibling views so the panel is drawn over the grid.
			selectLayout.bringToFront();
			panelOpen = true;
			// 展开的时候更换按钮背景
			betTypeButton.setBackgroundResource(R.drawable.bet_type_select);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		event.getAction();
		// Forcing the flag to true makes togglePanel always close the panel, so a touch reaching
		// the activity itself dismisses it.
		panelOpen = true;
		togglePanel();
		return true;
	}

	/**
	 * Recomputes the bet count from the adapter's numbers with the pick size of playType; an
	 * unknown type leaves totalAmount unchanged but still rewrites the labels.
	 */
	private void refreshCount() {
		switch (playType) {
		// 普通玩法
		case 6901:
			AppState.totalAmount = BetCalculator.countCombinations(
					numberAdapter.getNumbers(), 5);
			break;
		// 幸运玩法2
		case 6902:
			AppState.totalAmount = BetCalculator.countCombinations(
					numberAdapter.getNumbers(), 2);
			break;
		// 幸运玩法3
		case 6903:
			AppState.totalAmount = BetCalculator.countCombinations(
					numberAdapter.getNumbers(), 3);
			break;
		// 幸运玩法4
		case 6904:
			AppState.totalAmount = BetCalculator.countCombinations(
					numberAdapter.getNumbers(), 4);
			break;
		default:
			break;
		}
		countText.setText(AppState.totalAmount + "注");
		moneyText.setText(AppState.totalAmount * 2 + "元");
	}

	/**
	 * Resets the adapter's picks, redraws the grid and zeroes the shared total and both labels.
	 */
	private void clearSelection() {
		numberAdapter.clearSelected();
		numberAdapter.notifyDataSetChanged();
		AppState.totalAmount = 0;
		countText.setText("0注");
		moneyText.setText("0元");
	}

	/**
	 * Redraws the grid before recounting so newly set picks are shown; does nothing if the adapter
	 * is not created yet.
	 */
	private void refreshDisplay() {
		if (numberAdapter != null) {
			numberAdapter.notifyDataSetChanged();
			refreshCount();
			countText.setText(AppState.totalAmount + "注");
			moneyText.setText(AppState.totalAmount * 2 + "元");
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here and consumed; when AppState.betItems is null, neither branch runs
		// and the key is still swallowed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// No pending bets: leaving means closing the activities in App.activityList, after
			// confirmation if numbers are picked.
			if (AppState.betItems != null && AppState.betItems.size() == 0) {
				if (NumberAdapter.selected.size() != 0) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setTitle("提示");
					dialog.setMessage("您确认退出选号页面吗,您的号码将不会被保存？");
					dialog.setPositiveButton("确认", new ClearDialogListener());
					dialog.setNegativeButton("取消", null);
					dialog.create().show();
				} else {
					numberAdapter.getSelected().clear();
					// activityList includes this activity, so this loop also finishes the current
					// screen.
					for (int i = 0; i < App.activityList.size(); i++) {
						App.activityList.get(i).finish();
					}
				}
			} else if (AppState.betItems != null
					&& AppState.betItems.size() != 0) {
				if (NumberAdapter.selected.size() != 0) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setTitle("提示");
					dialog.setMessage("您确认退出选号页面吗,您的号码将不会被保存？");
					dialog.setPositiveButton("确认", new ToBetListener());
					dialog.setNegativeButton("取消", null);
					dialog.create().show();
				} else {
					numberAdapter.getSelected().clear();
					Intent intent = new Intent(Select_22x5Activity.this,
							Bet_22x5Activity.class);
					startActivity(intent);
					finish();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Confirm action used when bets are pending: drops the picks and goes back to the bet screen,
	 * finishing this one.
	 */
	class ToBetListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			numberAdapter.getSelected().clear();
			Intent intent = new Intent(Select_22x5Activity.this,
					Bet_22x5Activity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Confirm action used when no bets are pending: drops the picks and finishes every activity in
	 * App.activityList.
	 */
	class ClearDialogListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			numberAdapter.getSelected().clear();
			for (int i = 0; i < App.activityList.size(); i++) {
				App.activityList.get(i).finish();
			}
		}
	}

	/**
	 * Toggles one number on tap, restyles its ball, recounts, and undoes the tap if the count goes
	 * over the cap.
	 */
	class ItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (vibrator != null) {
				vibrator.vibrate(100);
			}
			TextView tv_num = (TextView) view.findViewById(R.id.btn_showNum);
			// Positions 0 to 8 get a leading zero: position 0 gives "01", position 9 gives "10".
			String selectedNumber = position + 1 + "";
			if (position < 9) {
				selectedNumber = "0" + (position + 1);
			}

			if (numberAdapter.getSelected().contains(selectedNumber)) {
				numberAdapter.deselect(selectedNumber);
				tv_num.setBackgroundResource(R.drawable.ball_gray);
				tv_num.setTextColor(getResources().getColor(R.color.red));
			} else {
				numberAdapter.select(selectedNumber);
				tv_num.setBackgroundResource(R.drawable.ball_red);
				tv_num.setTextColor(Color.WHITE);
			}

			refreshCount();
			// 最高金额不能超过20000
			if (AppState.totalAmount > 10000) {
				ToastHelper.show(Select_22x5Activity.this, "最高金额不能超过20000")
						.show();

				// Rolls back the number just selected and recounts so AppState.totalAmount returns
				// to the value before the tap.
				numberAdapter.deselect(selectedNumber);
				tv_num.setBackgroundResource(R.drawable.ball_gray);
				tv_num.setTextColor(getResources().getColor(R.color.red));
				refreshCount();
			}
		}

	}

	/**
	 * Label for the current playType; an unknown code leaves the button text as it is.
	 */
	private void updatePlayTypeText() {
		switch (playType) {
		case 6901:
			betTypeButton.setText(" 普通玩法");
			break;
		case 6902:
			betTypeButton.setText("  幸   运   2");
			break;
		case 6903:
			betTypeButton.setText("  幸   运   3");
			break;
		case 6904:
			betTypeButton.setText("  幸   运   4");
			break;
		default:
			break;
		}
	}

	/**
	 * Reapplies play type and picks from the intent's "bundle" extra, if present, so picks come
	 * back after onStop cleared them.
	 */
	public void restoreState() {
		System.out.println("2222333");
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		System.out.println(bundle == null);
		if (bundle != null) {
			System.out.println("111111");
			firstTime = false;
			// Bundle.getInt returns 0 for a missing key, which matches no case, so the label and
			// count stay unchanged.
			playType = bundle.getInt("type");

			this.updatePlayTypeText();

			ArrayList<String> oneSet = bundle.getStringArrayList("oneSet");
			numberAdapter.setSelected(oneSet);
			numberAdapter.notifyDataSetChanged();
			refreshCount();
		}
		numberAdapter.notifyDataSetChanged();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// 现在检测时间
		long currentUpdateTime = System.currentTimeMillis();
		// Set on the first event, so a shake counts only once 700 ms have passed since sensor
		// events began.
		if (lastVibrateTime == 0) {
			lastVibrateTime = currentUpdateTime;
			Log.i("x", "执行了vTime---===");
		}
		// 两次检测的时间间隔
		long timeInterval = currentUpdateTime - lastSampleTime;

		// 判断是否达到了检测时间间隔
		if (timeInterval < 150)
			return;
		// 现在的时间变成last时间
		lastSampleTime = currentUpdateTime;

		// 获得x,y,z坐标
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		// 获得x,y,z的变化值
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;

		// 将现在的坐标变成last坐标
		lastX = x;
		lastY = y;
		lastZ = z;
		// Speed is the change in the reading vector per millisecond, scaled by 10000. For example,
		// a change of (3, 4, 12) has magnitude 13, and over 150 ms gives 13 / 150 * 10000 ≈ 867,
		// just under the 900 threshold. A magnitude of 15 gives 1000 and triggers. On the first
		// accepted event lastSampleTime is 0, so the interval is the whole clock value and speed is
		// near zero, even though the deltas are measured from (0, 0, 0).
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
				* deltaZ)
				/ timeInterval * 10000;

		// 达到速度阀值，发出提示
		int speedThreshold = 900;
		if (speed >= speedThreshold) {
			// At most one random pick per 700 ms, so one long shake does not fire repeatedly.
			if (currentUpdateTime - lastVibrateTime > 700) {
				lastVibrateTime = System.currentTimeMillis();
				if (vibrator != null) {
					vibrator.vibrate(300);
				}
				// 先清空所选的号码，再产生新的号码
				clearSelection();
				switch (playType) {
				// 普通玩法
				case 6901:
					// Random picks from 22 numbers, with the count matching the play type's pick
					// size.
					numberAdapter.setSelected(BetCalculator.pickRandom(5, 22));
					break;
				// 幸运玩法2
				case 6902:
					numberAdapter.setSelected(BetCalculator.pickRandom(2, 22));
					break;
				// 幸运玩法3
				case 6903:
					numberAdapter.setSelected(BetCalculator.pickRandom(3, 22));
					break;
				// 幸运玩法4
				case 6904:
					numberAdapter.setSelected(BetCalculator.pickRandom(4, 22));
					break;
				default:
					break;
				}
				// refreshDisplay already recounts; this second call repeats the count and
				// overwrites the labels in the same form.
				refreshDisplay();
				refreshCount();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// onNewIntent runs before onResume, so restoreState there reads the newest bundle instead
		// of the one that first started the activity.
		setIntent(intent);
		super.onNewIntent(intent);
		
	}

	@Override
	protected void onDestroy() {
		// Removing itself keeps later back-key loops from finishing an already destroyed activity.
		App.activities.remove(this);
		App.activityList.remove(this);
		super.onDestroy();
	}

}
