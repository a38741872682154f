/*
 * Football bet list built on JczqSpfAdapter's static selection maps, one per play. onCreate picks
 * the map for the play type and fills items with the sorted "day-match" keys. It copies them once
 * into rows for BetAdapter, so row positions stay fixed while picks change. Changes to picks, 胆,
 * pass ways or the multiple end in refreshBetCount, refreshPlayOptions, setSelectedType or
 * refreshSummary. These keep total equal to the bets of the chosen pass ways, with money shown as
 * total × 2 × multiple. Pay sends the picks through BetPayer.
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
import com.rennevio.sls_app.ui.adapter.BetAdapter;
import com.rennevio.sls_app.ui.adapter.JczqSpfAdapter;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.utils.BetCalculator;
import com.rennevio.sls_app.view.BetPassWayDialog;
import com.rennevio.sls_app.view.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 竞彩足球 bet list: the matches picked on Select_jczqActivity (picks change here too), 胆, the
 * pass ways, the multiple, and the bets and money they make.
 */
public class Bet_JCZQ_Activity extends BaseActivity implements View.OnClickListener {
	/** The picks of the play: sale day -> match -> pick codes (JczqSpfAdapter's map). */
	public HashMap<Integer, HashMap<Integer, String>> selectedMatches;
	/** The matches that have picks. */
	public int selectedMatchCount;
	EditText multipleEdit;
	/**
	 * 7202 selects the 比分 map, 7203 the 总进球 map and any other value the spf map; it defaults to
	 * 7201.
	 */
	private int playType;
	private BetAdapter adapter;
	/** The list's rows ("day-match"), and the picked ones of them. */
	private List<String> rows = new ArrayList<String>();
	/**
	 * Rebuilt by every loadItems call; rows only takes the copy made in onCreate.
	 */
	private List<String> items = new ArrayList<String>();
	private BetPassWayDialog passWayDialog;
	/** The chosen pass ways, the dialog's boxes and radio for them, the bankers they were chosen with. */
	private String passWay = "";
	private Set checkedWays;
	private int checkedRadio = -1;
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
		// The play type chooses which of the adapter's maps this screen reads and edits.
		playType = getIntent().getIntExtra("type", 7201);
		selectedMatches = playType == 7202 ? JczqSpfAdapter.cbfSelections
				: playType == 7203 ? JczqSpfAdapter.zjqSelections : JczqSpfAdapter.spfSelections;
		loadItems(selectedMatches);
		rows.addAll(items);
		adapter = new BetAdapter(this, rows, playType);
		((ListView) findViewById(R.id.bet_lv_nums)).setAdapter(adapter);
		typeButton = (Button) findViewById(R.id.btn_type);
		countText = (TextView) findViewById(R.id.bet_bottom__tv_zhu);
		moneyText = (TextView) findViewById(R.id.bet_bottom__tv_money);
		multipleEdit = (EditText) findViewById(R.id.bet_et_bei);
		multipleEdit.addTextChangedListener(new BetJczqMultipleWatcher(this));
		typeButton.setOnClickListener(this);
		findViewById(R.id.bet_rl_select_agin).setOnClickListener(this);
		findViewById(R.id.bet_bottom__btn_pay).setOnClickListener(this);
		// Run by payer after a successful bet: picks and adapter data are cleared, then the counts
		// and money are redone.
		payer = new BetPayer(this, new Runnable() {
			@Override
			public void run() {
				selectedMatches.clear();
				adapter.clearData();
				adapter.notifyDataSetChanged();
				refreshBetCount();
				refreshBetMoney();
			}
		});
		// refreshBetCount may drop the pass ways first, so refreshBetMoney counts with what
		// remains.
		refreshBetCount();
		refreshBetMoney();
	}

	public int getPlayType() {
		return playType;
	}

	/** The picked matches ("day-match"), in list order; a day left with no pick is dropped. */
	public void loadItems(HashMap selections) {
		items.clear();
		// HashMap equality compares contents, so every day whose match map is empty is removed.
		selections.values().removeAll(Collections.singleton(new HashMap()));
		// TreeSet sorts the keys numerically, giving the row order that bankerPositions indexes.
		for (Object day : new TreeSet(selections.keySet())) {
			for (Object match : new TreeSet(((HashMap) selections.get(day)).keySet())) {
				items.add(day + "-" + match);
			}
		}
	}

	/**
	 * Counts matches only; total is recomputed by the caller's refreshBetMoney, or by
	 * setSelectedType when a reset happens.
	 */
	public void refreshBetCount() {
		int matches = selectedMatchCount;
		selectedMatchCount = 0;
		for (HashMap<Integer, String> day : selectedMatches.values()) {
			selectedMatchCount += day.size();
		}
		// -1 is never a list size, so refreshPlayOptions then always drops the chosen pass ways.
		if (selectedMatchCount != matches) {
			// another number of matches offers other pass ways too
			passWayBankers = -1;
			refreshPlayOptions();
		}
	}

	/** The bets of pass ways over the picked rows, the 胆 rows in every parlay. */
	long countBets(String codes) {
		List<Integer> bankers = new ArrayList<Integer>();
		List<Integer> others = new ArrayList<Integer>();
		for (int row = 0; row < rows.size(); row++) {
			String picks = picksOf(rows.get(row));
			if (picks != null) {
				// 比分 picks are comma-separated codes (e.g. "10,21" counts 2); the other plays use
				// one character per pick (e.g. "310" counts 3).
				int options = playType == 7202 ? picks.split(",").length : picks.length();
				(adapter.bankerPositions.contains(row + "") ? bankers : others).add(options);
			}
		}
		return BetCalculator.countPassWays(bankers, others, codes);
	}

	private String picksOf(String row) {
		String[] key = row.split("-");
		HashMap<Integer, String> day = selectedMatches.get(Integer.valueOf(key[0]));
		// null when the day or the match has no pick left.
		return day == null ? null : day.get(Integer.valueOf(key[1]));
	}

	public void computeTotal() {
		total = countBets(passWay);
	}

	/** The bets of the pass ways the dialog shows checked. */
	public long getBetCount() {
		// Counts the dialog's current choice; passWayDialog exists only after the first pass-way
		// button click.
		return countBets(passWayDialog.getPassWay());
	}

	/** Shows the bets, the multiple and the money; the pass-way dialog reads the multiple. */
	public void refreshSummary() {
		// An empty field counts as multiple 1; e.g. total 4 with "3" shows "4注3倍" and "24元".
		AppState.multiple = multipleEdit.getText().length() == 0 ? 1 : Integer.parseInt(multipleEdit.getText().toString());
		countText.setText(total + "注" + AppState.multiple + "倍");
		moneyText.setText(total * 2 * AppState.multiple + "元");
	}

	public void refreshBetMoney() {
		computeTotal();
		refreshSummary();
	}

	public void refreshBankerViews() {
		adapter.notifyDataSetChanged();
	}

	/** Other 胆 offer other pass ways: the chosen ones are dropped. */
	public void refreshPlayOptions() {
		// Pass ways stay only while the banker count equals the count they were chosen with.
		if (adapter.bankerPositions.size() != passWayBankers) {
			passWayBankers = adapter.bankerPositions.size();
			checkedWays = null;
			checkedRadio = -1;
			setTypeText("");
			// setSelectedType also recomputes total and refreshes the summary.
			setSelectedType("");
		}
	}

	public void setTypeText(String label) {
		typeButton.setText(label.length() == 0 ? "过关方式" : label);
	}

	public void restoreSelection(Set checkedIds, int radio) {
		// Copied, so later changes to the dialog's own set do not alter the saved one.
		checkedWays = new HashSet(checkedIds);
		checkedRadio = radio;
	}

	public void setSelectedType(String codes) {
		passWay = codes;
		refreshBetMoney();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_type:
			// 总进球's 胆 listener leaves the pass ways as they were
			refreshPlayOptions();
			passWayDialog = new BetPassWayDialog(this, R.style.dialog, adapter.bankerPositions.size());
			// checkedWays can be null here, after a reset or before any choice.
			passWayDialog.setSelection(checkedWays, checkedRadio);
			passWayDialog.setPassWay(passWay);
			passWayDialog.show();
			passWayDialog.updateShowText();
			break;
		case R.id.bet_rl_select_agin:
			// The picker is told the play and that it may not be changed.
			startActivity(new Intent(this, Select_jczqActivity.class).putExtra("playType", playType).putExtra("canChange",
					false));
			finish();
			break;
		case R.id.bet_bottom__btn_pay:
			if (passWay.length() == 0) {
				ToastHelper.show(this, "请选择过关方式").show();
				break;
			}
			// "matchNo:picks", 比分 codes "/" between, a 胆 ending in "!"
			String numbers = "";
			for (int row = 0; row < rows.size(); row++) {
				String picks = picksOf(rows.get(row));
				if (picks != null) {
					// The match comes from the adapter's row; 比分 commas become "/", e.g.
					// "003:10/21!" for a 胆, entries joined with commas.
					numbers += (numbers.length() == 0 ? "" : ",") + ((MatchInfo) adapter.getItem(row)).getMatchNo() + ":"
							+ picks.replace(",", "/") + (adapter.bankerPositions.contains(row + "") ? "!" : "");
				}
			}
			payer.pay(BetPayer.jcBody(playType, numbers, total, passWay));
			break;
		}
	}
}
