/*
 * Runs the 大乐透 number picker. Three BallAdapter grids toggle strings such as "07" in the front,
 * tuo and back sets. Every tap recounts AppState.totalAmount through BetCalculator and redraws all
 * grids. A popup built from the detached play panel switches between 3901 and 3903, and each
 * switch clears the pick. OK appends a zone row to AppState.betItems and opens Bet_DLT_Activity.
 * The back key empties the slip.
 */
package com.rennevio.sls_app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.utils.BetCalculator;
import com.rennevio.sls_app.view.ToastHelper;
import com.rennevio.sls_app.view.VibratorHelper;

import java.util.HashSet;

/**
 * 大乐透 picker (lottery "39"): 5 of 35 front and 2 of 12 back numbers (3901 普通), or front 胆
 * and 拖 numbers with back ones (3903 胆拖). The issue is AppState.currentIssue.
 */
public class Buy_DLT_Activit extends BaseActivity implements View.OnClickListener {
	/** The play popup. */
	PopupWindow dialog;
	/**
	 * The current play, either 3901 (普通) or 3903 (胆拖). It chooses the counting formula and whether
	 * tuo is used.
	 */
	private int playType;
	/**
	 * Picked front numbers as two-digit strings. In 3903 these are the 胆 numbers.
	 */
	private final HashSet<String> front = new HashSet<String>();
	/**
	 * Front 拖 numbers, used only in 3903. The tuo grid is hidden in 3901, so this set stays empty
	 * there.
	 */
	private final HashSet<String> tuo = new HashSet<String>();
	private final HashSet<String> back = new HashSet<String>();
	private BallAdapter frontAdapter, tuoAdapter, backAdapter;
	private View playPanel;
	private Button playButton;
	private TextView frontLabel, countText, moneyText;
	private View tuoArea;
	private Vibrator vibrator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_buy_cjdlt);
		SelectNumberActivity.showIssue(this, R.id.select_titleName, AppState.currentIssue);
		vibrator = VibratorHelper.getVibrator(this);
		countText = (TextView) findViewById(R.id.number_bottom_zhu_tv_count);
		moneyText = (TextView) findViewById(R.id.number_bottom_zhu_tv_money);
		playButton = (Button) findViewById(R.id.spinner1);
		frontLabel = (TextView) findViewById(R.id.number_sv_center_tv_redShow);
		tuoArea = findViewById(R.id.number_sv_center_ll_tishi3);
		((TextView) findViewById(R.id.number_sv_center_tv_blueShow)).setText("后区：至少选2个");
		// The front and tuo grids cover the same 35 balls. BallAdapter keeps any one number in at
		// most one of the two sets.
		frontAdapter = new BallAdapter(35, front, R.drawable.ball_red);
		tuoAdapter = new BallAdapter(35, tuo, R.drawable.ball_red);
		backAdapter = new BallAdapter(12, back, R.drawable.ball_blue);
		((GridView) findViewById(R.id.number_sv_center_gv_showRed)).setAdapter(frontAdapter);
		((GridView) findViewById(R.id.number_sv_center_showRed_dan)).setAdapter(tuoAdapter);
		((GridView) findViewById(R.id.number_sv_center_gv_showBlue)).setAdapter(backAdapter);

		playPanel = findViewById(R.id.select_rl_items);
		((ViewGroup) playPanel.getParent()).removeView(playPanel);
		playPanel.setOnTouchListener(new BuyDltTouchListener(this));
		for (int id : new int[] { R.id.select_spinner_item, R.id.select_spinner_item2 }) {
			playPanel.findViewById(id).setOnClickListener(this);
			playPanel.findViewById(id).setOnKeyListener(new BuyDltKeyListener(this));
		}
		playButton.setOnClickListener(this);
		findViewById(R.id.btn_playInfo).setOnClickListener(this);
		findViewById(R.id.number_ll_bottom_btn_clear).setOnClickListener(this);
		findViewById(R.id.number_ll_bottom_btn_ok).setOnClickListener(this);
		// Setting the first play also clears the sets and runs refreshTotal, so the labels and
		// totals start in a consistent state.
		setPlayType(3901);
	}

	/** A grid of balls 01..count; a tap picks or drops a number (a front number is 胆 or 拖, not both). */
	class BallAdapter extends BaseAdapter {
		private final int count;
		private final HashSet<String> picked;
		private final int pickedBall;

		BallAdapter(int count, HashSet<String> picked, int pickedBall) {
			this.count = count;
			this.picked = picked;
			this.pickedBall = pickedBall;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return position + 1;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled. Every call resets the text, background and listener, so nothing
			// from an earlier position stays visible.
			if (convertView == null) {
				convertView = LayoutInflater.from(Buy_DLT_Activit.this).inflate(R.layout.gridview_items, null);
			}
			TextView ball = (TextView) convertView.findViewById(R.id.btn_showNum);
			// Position 0 gives "01" and position 34 gives "35". The sets hold exactly these padded
			// strings.
			final String number = String.format("%02d", position + 1);
			boolean on = picked.contains(number);
			ball.setText(number);
			ball.setBackgroundResource(on ? pickedBall : R.drawable.ball_gray);
			// An unpicked ball shows its zone colour on gray: blue for back and red for front or
			// tuo.
			ball.setTextColor(on ? Color.WHITE : getResources().getColor(pickedBall == R.drawable.ball_blue ? R.color.blue : R.color.red));
			ball.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (vibrator != null) {
						vibrator.vibrate(100);
					}
					// remove returns false when the number was absent, so a single tap toggles it
					// either way.
					if (!picked.remove(number)) {
						picked.add(number);
						// The identity check tells which grid was tapped. Picking a front number
						// drops it from tuo and the other way round. Back numbers are independent.
						if (picked == front) {
							tuo.remove(number);
						} else if (picked == tuo) {
							front.remove(number);
						}
					}
					refreshTotal();
				}
			});
			return convertView;
		}
	}

	/** Counts the bets of the pick and shows them with the money. */
	private void refreshTotal() {
		// This writes the shared static total that OK and the slip read. 3901 counts front and
		// back picks against minimums of 5 and 2. 3903 also passes the tuo count.
		AppState.totalAmount = playType == 3901 ? BetCalculator.countBets(front.size(), back.size(), 5, 2)
				: BetCalculator.countThreeZoneBets(front.size(), tuo.size(), back.size(), 5, 2);
		countText.setText("共" + AppState.totalAmount + "注");
		// Each bet costs 2, so 6 bets show 12元.
		moneyText.setText(AppState.totalAmount * 2 + "元");
		// All three grids are redrawn, because a tap in one grid can remove a number from another.
		frontAdapter.notifyDataSetChanged();
		tuoAdapter.notifyDataSetChanged();
		backAdapter.notifyDataSetChanged();
	}

	private void setPlayType(int playType) {
		this.playType = playType;
		playButton.setText(playType == 3901 ? "普通投注" : "胆拖投注");
		frontLabel.setText(playType == 3901 ? "前区：至少选5个" : "前区胆码：选1-4个");
		tuoArea.setVisibility(playType == 3903 ? View.VISIBLE : View.GONE);
		// Changing the play always drops the current pick, since the sets mean different things in
		// each play.
		clearSelection();
	}

	private void clearSelection() {
		front.clear();
		tuo.clear();
		back.clear();
		refreshTotal();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.spinner1:
			// A new popup is built on every open and kept in dialog, so that a click on a panel
			// item can dismiss it.
			dialog = new PopupWindow(playPanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			dialog.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			dialog.showAsDropDown(playButton);
			break;
		case R.id.select_spinner_item:
		case R.id.select_spinner_item2:
			int type = v.getId() == R.id.select_spinner_item ? 3901 : 3903;
			// Choosing the play already in use keeps the pick.
			if (type != playType) {
				setPlayType(type);
			}
			dialog.dismiss();
			break;
		case R.id.btn_playInfo:
			startActivity(new Intent(this, PlayDescription.class));
			break;
		case R.id.number_ll_bottom_btn_clear:
			clearSelection();
			break;
		case R.id.number_ll_bottom_btn_ok:
			// A total below 1 means the pick does not yet form a full bet.
			if (AppState.totalAmount < 1) {
				ToastHelper.show(this, "请至少选择一注").show();
				break;
			}
			AppState.betItems.add(
					SelectNumberActivity.zoneRow(front, playType == 3903 ? tuo : null, back, playType, AppState.totalAmount));
			// Clearing also recounts the now empty sets, resetting AppState.totalAmount for the
			// next pick.
			clearSelection();
			startActivity(new Intent(this, Bet_DLT_Activity.class));
			break;
		default:
			break;
		}
	}

	/** Leaving the picker leaves the betting flow: the bet slip is dropped. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key drops the whole slip, not only this pick, before the picker closes.
			AppState.betItems.clear();
			clearSelection();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
