/*
 * Basketball bet list built on JclqMatchAdapter's static selection maps. onCreate picks the map
 * for the play type and turns its day and match keys into sorted "day-match" rows for
 * BetJclqAdapter. Changes to picks, 胆, pass ways or the multiple end in onSelectionChanged,
 * updateDanState, setPassWayCode or refreshSummary. These keep total equal to the bets of the
 * chosen pass ways, with money shown as total × 2 × multiple. The pass-way dialog is rebuilt on
 * every open from the saved boxes and radio. Pay sends the picks through BetPayer.
 */
package com.rennevio.sls_app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.MatchInfo;
import com.rennevio.sls_app.ui.adapter.BetJclqAdapter;
import com.rennevio.sls_app.ui.adapter.JclqMatchAdapter;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.utils.BetCalculator;
import com.rennevio.sls_app.view.PassWayDialog;
import com.rennevio.sls_app.view.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 竞彩篮球 bet list: the matches picked on Select_jclqActivity (picks change here too), 胆, the
 * pass ways, the multiple, and the bets and money they make.
 */
public class Bet_JCLQ_Activity extends BaseActivity implements View.OnClickListener {
	/** The picks of the play: sale day -> match -> pick codes (JclqMatchAdapter's map). */
	public HashMap<Integer, HashMap<Integer, String>> selections;
	/** The matches that have picks. */
	public int selectedMatchCount;
	EditText multipleEdit;
	/**
	 * 7302 selects the big/small map and any other value the win/lose map; it defaults to 7301
	 * when the intent has no "type".
	 */
	private int playType;
	private BetJclqAdapter adapter;
	/** The list's rows ("day-match"). */
	private List<String> rows = new ArrayList<String>();
	private PassWayDialog passWayDialog;
	/** The chosen pass ways, the dialog's boxes and radio for them, the bankers they were chosen with. */
	private String passWay = "";
	/**
	 * null means nothing is saved yet; updateDanState sets it back to null when the pass ways are
	 * dropped.
	 */
	private Set checkedWays;
	private int checkedRadio = -1;
	/**
	 * -1 is never a list size, so the next updateDanState always drops the pass ways.
	 */
	private int passWayBankers;
	/**
	 * Bets of passWay before the multiple is applied.
	 */
	private long total;
	private Button typeButton;
	private TextView countText;
	private TextView moneyText;
	private BetPayer payer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bet_jczq);
		playType = getIntent().getIntExtra("type", 7301);
		selections = playType == 7302 ? JclqMatchAdapter.bigSmallSelections : JclqMatchAdapter.winLoseSelections;
		// HashMap equality compares contents, so this removes every day whose match map is empty.
		selections.values().removeAll(Collections.singleton(new HashMap()));
		// TreeSet sorts days and matches numerically, so the row positions, which bankerPositions
		// stores, follow the same order every time.
		for (Integer day : new TreeSet<Integer>(selections.keySet())) {
			for (Integer match : new TreeSet<Integer>(selections.get(day).keySet())) {
				rows.add(day + "-" + match);
			}
		}
		adapter = new BetJclqAdapter(this, rows, playType);
		((ListView) findViewById(R.id.bet_lv_nums)).setAdapter(adapter);
		typeButton = (Button) findViewById(R.id.btn_type);
		countText = (TextView) findViewById(R.id.bet_bottom__tv_zhu);
		moneyText = (TextView) findViewById(R.id.bet_bottom__tv_money);
		multipleEdit = (EditText) findViewById(R.id.bet_et_bei);
		multipleEdit.addTextChangedListener(new BetJclqMultipleWatcher(this));
		typeButton.setOnClickListener(this);
		findViewById(R.id.bet_rl_select_agin).setOnClickListener(this);
		findViewById(R.id.bet_bottom__btn_pay).setOnClickListener(this);
		// Run by payer after a successful bet: picks and rows are cleared, and onSelectionChanged
		// counts down to zero, which also drops the pass ways.
		payer = new BetPayer(this, new Runnable() {
			@Override
			public void run() {
				selections.clear();
				rows.clear();
				onSelectionChanged();
			}
		});
		// Sets selectedMatchCount for the first time; if any match is picked, the count differs
		// from 0 and the pass-way state is reset.
		onSelectionChanged();
	}

	public int getPlayType() {
		return playType;
	}

	/** After a pick: a day left with no pick is dropped, the matches and bets counted again. */
	public void onSelectionChanged() {
		// Picks removed through the adapter can leave a day empty, and it is dropped before
		// counting.
		selections.values().removeAll(Collections.singleton(new HashMap()));
		int matches = selectedMatchCount;
		selectedMatchCount = 0;
		for (HashMap<Integer, String> day : selections.values()) {
			selectedMatchCount += day.size();
		}
		// E.g. going from 3 picked matches to 2 always clears the chosen pass ways, because -1
		// cannot match the banker count.
		if (selectedMatchCount != matches) {
			// another number of matches offers other pass ways too
			passWayBankers = -1;
			updateDanState();
		}
		// Runs after any reset, so total is counted with the passWay that remains.
		updateBetCount();
		refreshViews();
	}

	/** Other 胆 offer other pass ways: the chosen ones are dropped. */
	public void updateDanState() {
		// Pass ways stay only while the banker count equals the count they were chosen with.
		if (adapter.bankerPositions.size() != passWayBankers) {
			passWayBankers = adapter.bankerPositions.size();
			checkedWays = null;
			checkedRadio = -1;
			setPassWayText("");
			// setPassWayCode also recounts total and refreshes the summary.
			setPassWayCode("");
		}
	}

	public void updateBetCount() {
		total = countBets(passWay);
		refreshSummary();
	}

	public void refreshViews() {
		adapter.notifyDataSetChanged();
	}

	/** The bets of pass ways over the picked rows, the 胆 rows in every parlay. */
	long countBets(String codes) {
		List<Integer> bankers = new ArrayList<Integer>();
		List<Integer> others = new ArrayList<Integer>();
		// Rows are walked by index because the index is the banker key; a row whose pick has been
		// removed is skipped.
		for (int row = 0; row < rows.size(); row++) {
			String[] key = rows.get(row).split("-");
			HashMap<Integer, String> day = selections.get(Integer.valueOf(key[0]));
			String picks = day == null ? null : day.get(Integer.valueOf(key[1]));
			// Each pick is one character, so a match adds picks.length() options; e.g. "12" counts
			// 2. A 胆 row goes to bankers, every other row to others.
			if (picks != null) {
				(adapter.bankerPositions.contains(row + "") ? bankers : others).add(picks.length());
			}
		}
		return BetCalculator.countPassWays(bankers, others, codes);
	}

	/** The bets of the pass ways the dialog shows checked. */
	public long getBetCount() {
		// Counts the dialog's current, not yet applied, choice; passWayDialog exists only after
		// the first pass-way button click.
		return countBets(passWayDialog.getSelection());
	}

	/** Shows the bets, the multiple and the money; the pass-way dialog reads the multiple. */
	public void refreshSummary() {
		// An empty field counts as multiple 1; e.g. total 6 with "5" shows "6注5倍" and "60元".
		AppState.multiple = multipleEdit.getText().length() == 0 ? 1 : Integer.parseInt(multipleEdit.getText().toString());
		countText.setText(total + "注" + AppState.multiple + "倍");
		moneyText.setText(total * 2 * AppState.multiple + "元");
	}

	public void setPassWayText(String label) {
		// An empty label brings back the default button text.
		typeButton.setText(label.length() == 0 ? "过关方式" : label);
	}

	public void setPassWaySelection(Set checkedIds, int radio) {
		// Copied, so later changes to the dialog's own set do not alter the saved one.
		checkedWays = new HashSet(checkedIds);
		checkedRadio = radio;
	}

	public void setPassWayCode(String codes) {
		passWay = codes;
		updateBetCount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_type:
			// A new dialog each time, sized by the current banker count; the saved state and pass
			// ways are restored before it is shown.
			passWayDialog = new PassWayDialog(this, R.style.dialog, adapter.bankerPositions.size());
			passWayDialog.restoreSelection(checkedWays, checkedRadio);
			passWayDialog.setSelection(passWay);
			passWayDialog.show();
			passWayDialog.updateDisplay();
			break;
		case R.id.bet_rl_select_agin:
			// Only this screen finishes; the picks stay in the static map for the picker.
			startActivity(new Intent(this, Select_jclqActivity.class).putExtra("playType", playType));
			finish();
			break;
		case R.id.bet_bottom__btn_pay:
			// No pass way means a toast and no request.
			if (passWay.length() == 0) {
				ToastHelper.show(this, "请选择过关方式").show();
				break;
			}
			// "matchNo:picks", a 胆 ending in "!"
			String numbers = "";
			for (int row = 0; row < rows.size(); row++) {
				String[] key = rows.get(row).split("-");
				HashMap<Integer, String> day = selections.get(Integer.valueOf(key[0]));
				if (day != null && day.containsKey(Integer.valueOf(key[1]))) {
					// Row keys are positions in JclqMatchAdapter.groups: the day index, then the
					// match index within that day.
					MatchInfo match = (MatchInfo) ((List) JclqMatchAdapter.groups.get(Integer.parseInt(key[0])))
							.get(Integer.parseInt(key[1]));
					// E.g. match number 001 with picks "12" as a 胆 gives "001:12!"; entries are
					// joined with commas.
					numbers += (numbers.length() == 0 ? "" : ",") + match.getMatchNo() + ":" + day.get(Integer.valueOf(key[1]))
							+ (adapter.bankerPositions.contains(row + "") ? "!" : "");
				}
			}
			payer.pay(BetPayer.jcBody(playType, numbers, total, passWay));
			break;
		}
	}
}
