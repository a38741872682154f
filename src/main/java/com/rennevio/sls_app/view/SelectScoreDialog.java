/*
 * Shows a dialog for picking correct-score bets from three tabs of score cells. Each tab maps to a
 * slice of the 34 labels and of the match's score values. Each cell is a CheckBox whose
 * ScoreCheckListener edits `selections`, a map from tab index to 1-based cell codes. OK turns
 * those sets into one comma-separated code string and hands it, with homeScore and awayScore, to
 * the activity's changeSelected. restoreSelection parses such a string back into the sets.
 */
package com.rennevio.sls_app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.MatchInfo;
import com.rennevio.sls_app.ui.Select_jczqActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @description 比分弹出框
 */
public class SelectScoreDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private Button winButton;
	private Button loseButton;
	private Button drawButton;
	private Button quitButton;
	private Button okButton;// 确定按钮
	private List scoreValues;// 完整玩法
	private String mainTeam, guestTeam;// 主队，客队
	private TextView mainTeamView, guestTeamView;// 主队,客队
	private MatchInfo matchData;// 用来显示全玩法
	private String selectedCodes;// 选中的比分代码
	private Select_jczqActivity activity;
	private GridView gridView;
	/**
	 * Static, so ScoreCheckListener always refreshes the adapter of the most recently created
	 * dialog.
	 */
	static ScoreAdapter scoreAdapter;
	/**
	 * 0, 1 or 2; picks both the label slice shown and the entry of `selections` being edited.
	 */
	int tabIndex = 0;
	/**
	 * Three slices: [0,14) for tab 0, [14,20) for tab 1 and [20,34) for tab 2. Each slice ends in
	 * a "全部" cell that never reaches the output string.
	 */
	private String scoreLabels[] = { "1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0", "4:1", "4:2", "5:0", "5:1", "5:2",
			"其他", "全部", "0:0", "1:1", "2:2", "3:3", "其他", "全部", "0:1", "0:2", "1:2", "0:3", "1:3", "2:3", "0:4",
			"1:4", "2:4", "0:5", "1:5", "2:5", "其他", "全部" };
	/**
	 * Indexed by output code minus one: code 13 gives "胜其他", 18 gives "平其他" and 31 gives "负其他".
	 */
	public String[] displayLabels = { "1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0", "4:1", "4:2", "5:0", "5:1", "5:2",
			"胜其他", "0:0", "1:1", "2:2", "3:3", "平其他", "0:1", "0:2", "1:2", "0:3", "1:3", "2:3", "0:4", "1:4", "2:4",
			"0:5", "1:5", "2:5", "负其他" };
	private int homeScore;
	private int awayScore;
	/**
	 * Raw types holding Integer keys and Sets of Integer codes, hence the casts wherever it is
	 * read.
	 */
	Map selections = new HashMap();

	public SelectScoreDialog(Context context, MatchInfo infoData, String mainTeam, String guestTeam, int theme) {
		super(context, theme);
		init(context, infoData, mainTeam, guestTeam);
	}

	/**
	 * The context must be a Select_jczqActivity, or the cast throws ClassCastException.
	 */
	public void init(Context context, MatchInfo infoData, String mainTeam, String guestTeam) {
		this.matchData = infoData;
		this.context = context;
		setTeams(mainTeam, guestTeam);
		activity = (Select_jczqActivity) context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_score_dialog);
		quitButton = (Button) findViewById(R.id.btn_quit);
		okButton = (Button) findViewById(R.id.btn_ok);
		winButton = (Button) findViewById(R.id.btn_win_scroll);
		drawButton = (Button) findViewById(R.id.btn_flot_scroll);
		loseButton = (Button) findViewById(R.id.btn_lose_scroll);
		mainTeamView = (TextView) findViewById(R.id.tv_mainTeam);
		guestTeamView = (TextView) findViewById(R.id.tv_gusTeam);
		gridView = (GridView) findViewById(R.id.check_gridview);
		// Starts on tab 0's slice, matching tabIndex's initial value of 0.
		scoreAdapter = new ScoreAdapter(0, 14);
		gridView.setAdapter(scoreAdapter);
		mainTeamView.setText(mainTeam);
		guestTeamView.setText(guestTeam);
		activity = (Select_jczqActivity) context;
		bindListeners();
	}

	// 设置对阵双方
	public void setTeams(String mainTeam, String guestTeam) {
		this.mainTeam = mainTeam;
		this.guestTeam = guestTeam;
	}

	/**
	 * Not used within the dialog; the values are passed straight back to the activity on OK.
	 */
	public void setScores(int homeScore, int awayScore) {
		this.homeScore = homeScore;
		this.awayScore = awayScore;
	}

	private void bindListeners() {
		quitButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		winButton.setOnClickListener(this);
		drawButton.setOnClickListener(this);
		loseButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_quit:
			dismiss();
			break;
		case R.id.btn_ok:
			// The string must be built first, since selectedCodes is what the activity receives.
			buildSelectionText();
			activity.changeSelected(homeScore, awayScore, selectedCodes);
			dismiss();
			break;
		case R.id.btn_win_scroll:
			// tabIndex is set before loadRange because loadRange ends in applyLimits, which reads
			// it.
			tabIndex = 0;
			highlightTab(winButton);
			scoreAdapter.loadRange(0, 14);
			scoreAdapter.notifyDataSetChanged();
			break;
		case R.id.btn_flot_scroll:
			tabIndex = 1;
			highlightTab(drawButton);
			 // Tab 1 has 6 cells: five scores plus "全部".
			 scoreAdapter.loadRange(14, 20);
			 scoreAdapter.notifyDataSetChanged();
			break;
		case R.id.btn_lose_scroll:
			tabIndex = 2;
			highlightTab(loseButton);
			 scoreAdapter.loadRange(20, 34);
			 scoreAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	private void highlightTab(Button button) {
		winButton.setBackgroundResource(R.drawable.pass_type);
		loseButton.setBackgroundResource(R.drawable.pass_type);
		drawButton.setBackgroundResource(R.drawable.pass_type);
		winButton.setTextColor(Color.BLACK);
		drawButton.setTextColor(Color.BLACK);
		loseButton.setTextColor(Color.BLACK);
		button.setBackgroundResource(R.drawable.pass_type_select);
		button.setTextColor(Color.WHITE);
	}

	private void buildSelectionText() {
		// Each code is written with a leading comma, and the first comma is stripped at the end.
		selectedCodes = "";
		if (selections.containsKey(0)) {
			Set tab = (Set) selections.get(0);
			Log.i("x", "-----大小----" + tab.size());
			Iterator iter = tab.iterator();
			while (iter.hasNext()) {
				int code = (Integer) iter.next();
				// Code 14 is tab 0's "全部" cell, not a score.
				if (code != 14) {
					selectedCodes += "," + code;
				}
			}
		}

		if (selections.containsKey(1)) {
			Set tab = (Set) selections.get(1);
			Iterator iter = tab.iterator();
			while (iter.hasNext()) {
				int code = (Integer) iter.next();
				if (code != 6) {
					// Draw codes shift by 13, so cell 1 ("0:0") becomes 14 and cell 5 ("其他")
					// becomes 18. Code 6 is "全部".
					selectedCodes += "," + (code + 13);
				}
			}
		}

		if (selections.containsKey(2)) {
			Set tab = (Set) selections.get(2);
			Iterator iter = tab.iterator();
			while (iter.hasNext()) {
				int code = (Integer) iter.next();
				if (code != 14) {
					// Lose codes shift by 18, so cell 1 ("0:1") becomes 19 and cell 13 ("其他")
					// becomes 31.
					selectedCodes += "," + (code + 18);
				}
			}
		}
		// This runs before the substring call, so that call never sees an empty string. The
		// placeholder has no leading comma, so it passes through unchanged.
		if (selectedCodes.length() == 0) {
			selectedCodes = "展开比分投注";
		}
		// Example: tab 0 {1, 14} and tab 1 {2} build ",1,15", which becomes "1,15".
		if (",".equals(selectedCodes.substring(0, 1))) {
			selectedCodes = selectedCodes.substring(1);
		}
		Log.i("x", "显示的值------" + selectedCodes);
	}

	/**
	 * Holds the current tab's labels; the matching values live in the dialog's scoreValues.
	 * loadRange swaps both when the tab changes.
	 */
	class ScoreAdapter extends BaseAdapter {
		String[] labels;
		final SelectScoreDialog dialog = SelectScoreDialog.this;

		/**
		 * Loads at once so that labels is set before the grid asks for getCount.
		 */
		public ScoreAdapter(int start, int end) {
			loadRange(start, end);
		}

		@Override
		public int getCount() {
			return labels.length;
		}

		@Override
		public Object getItem(int position) {
			return labels[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/*
		 * 加载玩法所需的数据，范围为 [start, end)
		 */
		public void loadRange(int start, int end) {
			// Replaces the dialog's list, which needs at least `end` entries from the match: 34
			// for tab 2.
			scoreValues = new ArrayList();
			for (int i = start; i < end; i++) {
				scoreValues.add(matchData.getScoreValues().get(i));
			}
			labels = new String[end - start];
			for (int i = start, j = 0; i < end; i++, j++) {
				labels[j] = scoreLabels[i];
			}
			applyLimits();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// 1-based, matching the codes stored in `selections` and handed to the listener.
			final int code = position + 1;
			// A new CheckBox is built on every call; convertView is never reused.
			CheckBox button = new CheckBox(context, null, R.style.MyCheckBox);
			button.setBackgroundResource(R.drawable.game_back2);
			button.setText(labels[position] + "  " + scoreValues.get(position));
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			button.setPadding(43, 0, 0, 0);
			button.setTextColor(Color.BLACK);
			button.setGravity(Gravity.CENTER_VERTICAL);
			button.setFocusable(true);
			button.setEnabled(true);
			button.setClickable(true);
			button.setChecked(false);
			button.setGravity(Gravity.CENTER_VERTICAL);
			if (selections == null) {
				selections = new HashMap();
			} else if (selections.containsKey(tabIndex) && ((Set) selections.get(tabIndex)).contains(code)) {
				button.setChecked(true);
				button.setBackgroundResource(R.drawable.game_back_select2);
			}
			button.setOnCheckedChangeListener(new ScoreCheckListener(this, code));
			return button;
		}
	}

	// 选取全部
	final void selectAll() {
		// Codes run from 1 to the label count, so the "全部" code is included; the tab's old set is
		// replaced.
		Set tab = new HashSet();
		for (int i = 0; i < scoreAdapter.labels.length; i++) {
			tab.add(i + 1);
		}
		selections.put(tabIndex, tab);
		scoreAdapter.notifyDataSetChanged();
	}

	// 根据传入的比分代码恢复选中状态
	public void restoreSelection(String betInfo) {
		selections.clear();
		Log.i("x", "传入的值" + betInfo);
		// An empty string leaves all tabs empty. Each entry of a non-empty string must parse with
		// Integer.parseInt, or a NumberFormatException is thrown.
		if (betInfo.length() == 0) {
			return;
		}

		String[] infos = betInfo.split(",");
		Set tab0 = new HashSet();
		Set tab1 = new HashSet();
		Set tab2 = new HashSet();
		for (int i = 0; i < infos.length; i++) {
			int code = Integer.parseInt(infos[i]);
			// Undoes buildSelectionText's offsets: 19–31 go to tab 2 as 1–13, and 14–18 go to tab
			// 1 as 1–5. For example, 15 becomes tab 1 code 2.
			if (code >= 19) {
				code -= 18;
				tab2.add(code);
			} else if (code >= 14) {
				code -= 13;
				tab1.add(code);
			} else {
				tab0.add(code);
			}
		}
		selections.clear();
		if (tab0.size() > 0) {
			selections.put(0, tab0);
		}
		if (tab1.size() > 0) {
			selections.put(1, tab1);
		}
		if (tab2.size() > 0) {
			selections.put(2, tab2);
		}
		applyLimits();
	}

	/**
	 * Acts only on the current tab, so callers must set tabIndex first: with every score of the
	 * tab checked, its "全部" cell (14, 6, 14) is checked too.
	 */
	final void applyLimits() {
		switch (tabIndex) {
		case 0:
			// 13 is the number of score cells on tabs 0 and 2 (14 labels less "全部"). Tab 1 has 5
			// (6 less "全部").
			if (selections.containsKey(0) && ((Set) selections.get(0)).size() == 13) {
				((Set) selections.get(0)).add(14);
			}
			break;
		case 1:
			if (selections.containsKey(1) && ((Set) selections.get(1)).size() == 5) {
				((Set) selections.get(1)).add(6);
			}
			break;
		case 2:
			if (selections.containsKey(2) && ((Set) selections.get(2)).size() == 13) {
				((Set) selections.get(2)).add(14);
			}
			break;
		}
	}
}
