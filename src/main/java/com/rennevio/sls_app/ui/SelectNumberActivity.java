/*
 * Picker for lottery "5" with plays 501 and 502. The picks live in NumberGridAdapter2's static
 * sets (zone1 for red or 胆, zone2 for 拖, zone3 for blue), and the bet count lives in
 * AppState.totalAmount; this screen only reads and resets both. On OK, zoneRow copies the picks
 * into a BetItem added to AppState.betItems, the picks are cleared and BetActivity opens.
 * showIssue, numbers, joinNumbers, rowText and zoneRow are static, and Select_QlcActivity reuses
 * some of them. The play popup shows playPanel, which onCreate detaches from the layout.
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.BetItem;
import com.rennevio.sls_app.model.LotteryIssue;
import com.rennevio.sls_app.ui.adapter.NumberGridAdapter2;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.ToastHelper;

import java.util.Collection;
import java.util.TreeSet;

/**
 * 双色球 picker (lottery "5"): 6 of 33 red and 1 of 16 blue (501 普通), or 胆 and 拖 red numbers
 * with blue ones (502 胆拖). The issue is AppState.currentIssue.
 */
public class SelectNumberActivity extends BaseActivity implements View.OnClickListener {
	/** The play popup. */
	PopupWindow dialog;
	public TextView betCountText;
	public TextView betAmountText;
	private View playPanel;
	private Button playButton;
	private TextView redLabel;
	private View tuoArea;
	private NumberGridAdapter2 redAdapter, tuoAdapter, blueAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_number);
		showIssue(this, R.id.select_titleName, AppState.currentIssue);
		betCountText = (TextView) findViewById(R.id.number_bottom_zhu_tv_count);
		betAmountText = (TextView) findViewById(R.id.number_bottom_zhu_tv_money);
		playButton = (Button) findViewById(R.id.spinner1);
		redLabel = (TextView) findViewById(R.id.number_sv_center_tv_redShow);
		tuoArea = findViewById(R.id.number_sv_center_ll_tishi3);
		((TextView) findViewById(R.id.number_sv_center_tv_blueShow)).setText("蓝球：至少选1个");
		redAdapter = new NumberGridAdapter2(this, numbers(33), Color.RED, 1);
		tuoAdapter = new NumberGridAdapter2(this, numbers(33), Color.RED, 2);
		blueAdapter = new NumberGridAdapter2(this, numbers(16), Color.BLUE, 3);
		((GridView) findViewById(R.id.number_sv_center_gv_showRed)).setAdapter(redAdapter);
		((GridView) findViewById(R.id.number_sv_center_showRed_dan)).setAdapter(tuoAdapter);
		((GridView) findViewById(R.id.number_sv_center_gv_showBlue)).setAdapter(blueAdapter);

		playPanel = findViewById(R.id.select_rl_items);
		((ViewGroup) playPanel.getParent()).removeView(playPanel);
		playPanel.setOnTouchListener(new SelectNumberTouchListener(this));
		for (int id : new int[] { R.id.select_spinner_item, R.id.select_spinner_item2 }) {
			playPanel.findViewById(id).setOnClickListener(this);
			playPanel.findViewById(id).setOnKeyListener(new SelectNumberKeyListener(this));
		}
		playButton.setOnClickListener(this);
		findViewById(R.id.btn_playInfo).setOnClickListener(this);
		findViewById(R.id.number_ll_bottom_btn_clear).setOnClickListener(this);
		findViewById(R.id.number_ll_bottom_btn_ok).setOnClickListener(this);
		// Starting in 501 also clears any picks left in the static sets from an earlier visit.
		setPlayType(501);
	}

	/** Shows the lottery, its issue and its last draw. */
	static void showIssue(BaseActivity activity, int titleId, LotteryIssue issue) {
		((TextView) activity.findViewById(titleId)).setText(issue.getLotteryName());
		((TextView) activity.findViewById(R.id.number_lottery_tv_show)).setText("第" + issue.getIssueName() + "期  上期开奖：");
		// The last draw is split at "-". For example, "01 02 03 04 05 06-07" shows "01 02 03 04 05
		// 06" as red and " 07" as blue. With no dash only the red part is shown, and with a null
		// draw both are empty.
		String[] draw = issue.getWinNumber() == null ? new String[0] : issue.getWinNumber().split("-");
		((TextView) activity.findViewById(R.id.number_lottery_tv_redNum)).setText(draw.length > 0 ? draw[0] : "");
		((TextView) activity.findViewById(R.id.number_lottery_tv_blueNum)).setText(draw.length > 1 ? " " + draw[1] : "");
	}

	/** 1..count. */
	static Integer[] numbers(int count) {
		// For example, numbers(3) gives {1, 2, 3}, boxed for the adapters.
		Integer[] numbers = new Integer[count];
		for (int i = 0; i < count; i++) {
			numbers[i] = i + 1;
		}
		return numbers;
	}

	/** Picked numbers in order, space separated: "01 05 12". */
	static String joinNumbers(Collection numbers) {
		StringBuilder text = new StringBuilder();
		// A TreeSet sorts in natural order and drops duplicates, so the elements must be mutually
		// comparable. For example, Integers 12, 5, 1 give "1 5 12", and an empty set gives "".
		for (Object number : new TreeSet(numbers)) {
			text.append(text.length() == 0 ? "" : " ").append(number);
		}
		return text.toString();
	}

	/** The numbers of a row as sent and shown: "01 02 03 04 05 06-07", 胆拖 "(01 02) 03 04 05 06 07-08". */
	static String rowText(Collection front, Collection back, Collection blue) {
		// For example, front {1,2}, back {3,4} and blue {8} give "(1 2) 3 4-8". Without back,
		// front 1..6 and blue {7} give "1 2 3 4 5 6-7".
		String text = joinNumbers(front);
		if (back != null) {
			text = "(" + text + ") " + joinNumbers(back);
		}
		return text + "-" + joinNumbers(blue);
	}

	/** A row of red and blue numbers (a 胆拖 row: back holds the 拖 numbers, else null); the picks are copied. */
	static BetItem zoneRow(Collection front, Collection back, Collection blue, int playType, long betCount) {
		BetItem item = BetActivity.betItem(rowText(front, back, blue), playType, betCount);
		// Each zone is copied into a new TreeSet, so clearing the shared static sets later leaves
		// the row's numbers intact.
		item.setFrontNums(new TreeSet(front));
		item.setBackNums(back == null ? null : new TreeSet(back));
		item.setBlueNums(new TreeSet(blue));
		return item;
	}

	/** Restyles the balls after a pick. */
	public void onNumbersChanged() {
		redAdapter.notifyDataSetChanged();
		tuoAdapter.notifyDataSetChanged();
		blueAdapter.notifyDataSetChanged();
	}

	private void setPlayType(int playType) {
		// playType is static on the adapter class, so all three grids see the new play. It is set
		// before clearSelection redraws them.
		NumberGridAdapter2.playType = playType;
		playButton.setText(playType == 501 ? "普通投注" : "胆拖投注");
		redLabel.setText(playType == 501 ? "红球：至少选6个" : "胆码：选1-5个");
		// The 拖 grid is shown only in play 502.
		tuoArea.setVisibility(playType == 502 ? View.VISIBLE : View.GONE);
		clearSelection();
	}

	private void clearSelection() {
		NumberGridAdapter2.zone1Selected.clear();
		NumberGridAdapter2.zone2Selected.clear();
		NumberGridAdapter2.zone3Selected.clear();
		// Zeroing the count blocks OK until new picks make at least one bet.
		AppState.totalAmount = 0;
		betCountText.setText("共0注");
		betAmountText.setText("0元");
		onNumbersChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.spinner1:
			// A new focusable popup is made on each tap, anchored under the play button.
			dialog = new PopupWindow(playPanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			dialog.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			dialog.showAsDropDown(playButton);
			break;
		case R.id.select_spinner_item:
		case R.id.select_spinner_item2:
			int playType = v.getId() == R.id.select_spinner_item ? 501 : 502;
			// Choosing the current play only closes the popup and keeps the picks; switching plays
			// clears them.
			if (playType != NumberGridAdapter2.playType) {
				setPlayType(playType);
			}
			// dialog is always set here, because the items live in playPanel, which is only shown
			// inside the popup made above.
			dialog.dismiss();
			break;
		case R.id.btn_playInfo:
			startActivity(new Intent(this, PlayDescription.class));
			break;
		case R.id.number_ll_bottom_btn_clear:
			clearSelection();
			break;
		case R.id.number_ll_bottom_btn_ok:
			// A count below 1 means the picks do not yet form a full bet.
			if (AppState.totalAmount < 1) {
				ToastHelper.show(this, "请至少选择一注").show();
				break;
			}
			// The 拖 zone is passed only in play 502; in 501 it is null, so rowText adds no
			// brackets.
			AppState.betItems.add(zoneRow(NumberGridAdapter2.zone1Selected,
					NumberGridAdapter2.playType == 502 ? NumberGridAdapter2.zone2Selected : null,
					NumberGridAdapter2.zone3Selected, NumberGridAdapter2.playType, AppState.totalAmount));
			// The row already holds copies, so clearing the shared sets here does not empty it.
			clearSelection();
			BetActivity.fromLuckNumbers = false;
			startActivity(new Intent(this, BetActivity.class));
			break;
		default:
			break;
		}
	}

	/** Leaving the picker leaves the betting flow: the bet slip is dropped. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears both the slip and the picks, so the next visit starts empty.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppState.betItems.clear();
			clearSelection();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
