/*
 * Picker for lottery "13", with one play, 1301. The picks live in the static
 * QlcNumberAdapter.selectedNumbers, and the bet count lives in AppState.totalAmount. This screen
 * reads and resets them, and redraws through the public refreshSelection and refreshBetInfo. It
 * reuses SelectNumberActivity's static helpers for the issue header, the numbers 1..30 and the row
 * text. OK adds one BetItem to AppState.betItems and opens Bet_QLC_Activity.
 */
package com.rennevio.sls_app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.ui.adapter.QlcNumberAdapter;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.ToastHelper;
import com.rennevio.sls_app.view.VibratorHelper;

/**
 * 七乐彩 picker (lottery "13"): 7 to 15 of 30 numbers, C(n,7) bets (play 1301 普通). The issue
 * is AppState.currentIssue.
 */
public class Select_QlcActivity extends BaseActivity implements View.OnClickListener {
	/** The play popup. */
	PopupWindow dialog;
	private View playPanel;
	private QlcNumberAdapter adapter;
	private TextView countText, moneyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_number_qlc);
		SelectNumberActivity.showIssue(this, R.id.select_titleName_qlc, AppState.currentIssue);
		countText = (TextView) findViewById(R.id.number_bottom_zhu_tv_count);
		moneyText = (TextView) findViewById(R.id.number_bottom_zhu_tv_money);
		adapter = new QlcNumberAdapter(this, SelectNumberActivity.numbers(30), Color.RED, VibratorHelper.getVibrator(this));
		((GridView) findViewById(R.id.number_sv_center_gv_showRed_qlc)).setAdapter(adapter);
		playPanel = findViewById(R.id.select_rl_items);
		((ViewGroup) playPanel.getParent()).removeView(playPanel);
		playPanel.setOnTouchListener(new SelectQlcTouchListener(this));
		playPanel.findViewById(R.id.select_spinner_item).setOnClickListener(this);
		playPanel.findViewById(R.id.select_spinner_item).setOnKeyListener(new SelectQlcKeyListener(this));
		((TextView) findViewById(R.id.btn_playtype_change_qlc)).setText("普通投注");
		findViewById(R.id.btn_playtype_change_qlc).setOnClickListener(this);
		findViewById(R.id.btn_playInfo_qlc).setOnClickListener(this);
		findViewById(R.id.number_ll_bottom_btn_clear).setOnClickListener(this);
		findViewById(R.id.number_ll_bottom_btn_ok).setOnClickListener(this);
		// Clears any numbers left in the static set from an earlier visit.
		clearSelection();
	}

	/** Restyles the balls after a pick. */
	public void refreshSelection() {
		adapter.notifyDataSetChanged();
	}

	/** Shows the bets and money of the pick. */
	public void refreshBetInfo() {
		countText.setText("共" + AppState.totalAmount + "注");
		// Money is 2 yuan per bet. For example, 8 bets read "共8注" and "16元".
		moneyText.setText(AppState.totalAmount * 2 + "元");
	}

	private void clearSelection() {
		QlcNumberAdapter.selectedNumbers.clear();
		AppState.totalAmount = 0;
		refreshSelection();
		refreshBetInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_playtype_change_qlc:
			dialog = new PopupWindow(playPanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			dialog.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			dialog.showAsDropDown(v);
			break;
		case R.id.select_spinner_item:
			// There is only one play, so choosing it just closes the popup and keeps the picks.
			dialog.dismiss();
			break;
		case R.id.btn_playInfo_qlc:
			startActivity(new Intent(this, PlayDescription.class));
			break;
		case R.id.number_ll_bottom_btn_clear:
			clearSelection();
			break;
		case R.id.number_ll_bottom_btn_ok:
			if (AppState.totalAmount < 1) {
				ToastHelper.show(this, "请至少选择一注").show();
				break;
			}
			// The row text is only the sorted numbers, with no "-" part, for example "1 3 5 7 9 11
			// 13". It is built before clearSelection empties the set.
			AppState.betItems.add(BetActivity.betItem(SelectNumberActivity.joinNumbers(QlcNumberAdapter.selectedNumbers),
					1301, AppState.totalAmount));
			clearSelection();
			startActivity(new Intent(this, Bet_QLC_Activity.class));
			break;
		default:
			break;
		}
	}

	/** Leaving the picker leaves the betting flow: the bet slip is dropped. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back drops the slip and the picks, so the next visit starts empty.
			AppState.betItems.clear();
			clearSelection();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
