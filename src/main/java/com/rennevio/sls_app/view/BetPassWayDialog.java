/*
 * Shows a pass-way picker for the host betting activity, with a grid of single-choice combination
 * options and a grid of multi-choice N串1 options. refreshOptions fills both lists from the
 * activity's play type and selected match count, and the two adapters draw one button per entry. A
 * radio tap goes through RadioClickListener, sets selectedRadio and radioCode, and clears the
 * checkbox state. A checkbox change clears the radio choice and adds or removes two-letter codes
 * in selectedWays. OK turns the codes into labels and hands them, the raw selection and the codes
 * back to the activity.
 */
package com.rennevio.sls_app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.ui.Bet_JCZQ_Activity;
import com.rennevio.sls_app.utils.AppState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BetPassWayDialog extends Dialog implements android.view.View.OnClickListener {

	private Context context;
	/**
	 * The same object as context, cast in the constructor, so any other context type throws
	 * ClassCastException. It supplies play type, match count and bet count, and it receives the
	 * result.
	 */
	private Bet_JCZQ_Activity activity;

	private MyGridView radioGrid;// 复式和单式(radio，checkbox)
	MyGridView checkboxGrid;
	RadioAdapter radioAdapter;
	CheckBoxAdapter checkboxAdapter;
	private RelativeLayout scrollLayout;
	private TextView showText;
	private Button okButton, quitButton;
	/**
	 * Comma-separated codes set by checkboxes, for example "AA,AE"; a radio tap empties it.
	 */
	String selectedWays = "";
	/**
	 * Code for selectedRadio, written only by updateRadioCode; getPassWay falls back to it when
	 * selectedWays is empty.
	 */
	private String radioCode = "";
	/**
	 * Ids of ticked checkboxes, which are their positions in checkItems; CheckBoxAdapter reads it
	 * to redraw each box's state.
	 */
	Set checkedIds = new HashSet();
	private Set extraIds = new HashSet();
	/**
	 * Position in radioItems of the chosen radio, or -1 for none.
	 */
	int selectedRadio = -1;
	List radioItems = new ArrayList();// 单选列表
	List checkItems = new ArrayList();// 复选列表
	/**
	 * Given to the constructor, apart from activity.selectedMatchCount; it sets how many leading
	 * N串1 entries are dropped and the offset CheckChangeListener adds back.
	 */
	private int matchCount;// 比赛场数
	/**
	 * Sorted by leading digit, so the entries kept by the filter form a prefix and a radio
	 * position equals its index here. updateRadioCode relies on that order, for example position 0
	 * is 3串3 and gives AC.
	 */
	private String[] comboOptions = { "3串3", "3串4", "4串4", "4串5", "4串6", "4串11",
			"5串5", "5串6", "5串10", "5串16", "5串20", "5串26", "6串6", "6串7", "6串15",
			"6串20", "6串22", "6串35", "6串42", "6串50", "6串57", "7串7", "7串8",
			"7串21", "7串35", "7串120", "8串8", "8串9", "8串28", "8串56", "8串70",
			"8串247" };
	/**
	 * Index i matches case i of the optionIndex switch in CheckChangeListener, from 0 (2串1, AA) to
	 * 6 (8串1, BG).
	 */
	private String[] singleOptions = { "2串1", "3串1", "4串1", "5串1", "6串1", "7串1",
			"8串1" };
	/**
	 * Cap on the leading digit, set from the play type; play types not listed keep the earlier
	 * value.
	 */
	private int maxFold = 8;// 不能超过8串1

	public BetPassWayDialog(Context context, int theme, int matchCount) {
		super(context, theme);
		this.context = context;
		this.activity = (Bet_JCZQ_Activity) context;
		this.matchCount = matchCount;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jczq_pass_way_dialog);
		// Runs before initViews so the adapters get filled lists when they are created.
		refreshOptions();
		initViews();
		bindListeners();
	}

	/**
	 * Rebuilds both option lists from the play type and activity.selectedMatchCount. On the first call from
	 * onCreate the adapters and views are still null, so the height and layout steps return
	 * without doing anything.
	 */
	public void refreshOptions() {
		switch (activity.getPlayType()) {
		case 7201:
			maxFold = 8;
			break;
		case 7202:
			maxFold = 4;
			break;
		case 7203:
			maxFold = 6;
			break;
		}
		// maxCount = min(selectedMatchCount, maxFold). For example, play type 7202 with
		// selectedMatchCount 6 gives 4, which keeps 3串3 through 4串11 and 2串1 through 4串1.
		int maxCount = 0;
		if (activity.selectedMatchCount > maxFold) {
			maxCount = maxFold;
		} else {
			maxCount = activity.selectedMatchCount;
		}
		radioItems.clear();
		for (int i = 0; i < comboOptions.length; i++) {
			// Reads only the first character, which works because every leading number here is one
			// digit.
			if (Integer.parseInt(comboOptions[i].substring(0, 1)) <= maxCount) {
				radioItems.add(comboOptions[i]);
			}
		}
		checkItems.clear();
		for (int i = 0; i < singleOptions.length; i++) {
			if (Integer.parseInt(singleOptions[i].substring(0, 1)) <= maxCount) {
				checkItems.add(singleOptions[i]);
			}
		}

		// 按比赛场数去掉靠前的N串1选项
		System.out.println(matchCount + "***" + checkItems.size());
		// Drops the first matchCount-1 entries, or all of them when the list holds fewer. For
		// example, with matchCount 3, [2串1, 3串1, 4串1] becomes [4串1]. CheckChangeListener adds the
		// same offset back to map a checkbox id to its code.
		if (matchCount > 1 && checkItems.size() > 0) {
			// The size test inside the loop keeps remove(0) from running on an empty list when
			// matchCount-1 exceeds the entry count.
			for (int i = 0; i < matchCount - 1 && checkItems.size() > 0; i++) {
				checkItems.remove(0);
			}
		}

		fitGridHeight(radioAdapter, radioGrid);
		fitGridHeight(checkboxAdapter, checkboxGrid);
		updateScrollLayout();
	}

	private void bindListeners() {
		okButton.setOnClickListener(this);
		quitButton.setOnClickListener(this);

	}

	private void initViews() {
		// radio和checkbox分开放在两个GridView中
		radioGrid = (MyGridView) findViewById(R.id.gv_radioButton);
		checkboxGrid = (MyGridView) findViewById(R.id.gv_checkbox);

		radioAdapter = new RadioAdapter();
		checkboxAdapter = new CheckBoxAdapter();

		radioGrid.setAdapter(radioAdapter);
		checkboxGrid.setAdapter(checkboxAdapter);

		fitGridHeight(radioAdapter, radioGrid);
		fitGridHeight(checkboxAdapter, checkboxGrid);

		scrollLayout = (RelativeLayout) findViewById(R.id.rl_scroll);
		showText = (TextView) findViewById(R.id.tv_show);

		okButton = (Button) findViewById(R.id.btn_ok);
		quitButton = (Button) findViewById(R.id.btn_quit);
	}

	/**
	 * More than four checkbox entries fix the area at 200 pixels high; otherwise it wraps its
	 * content. Both cases replace the layout params and pad the top by 40.
	 */
	public void updateScrollLayout() {
		if (scrollLayout != null) {
			if (checkItems.size() > 4) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, 200);
				scrollLayout.setLayoutParams(layoutParams);
				scrollLayout.setPadding(0, 40, 0, 0);
			} else {
				scrollLayout.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				scrollLayout.setPadding(0, 40, 0, 0);
			}
		}
	}

	/**
	 * Sums the measured height of each item plus one vertical spacing between items, so the grid
	 * shows all items at full size. For example, 3 items of 40 px with spacing 10 give 3*40 + 2*10
	 * = 140. measure(0, 0) passes unspecified specs, so each view takes its natural size.
	 */
	public void fitGridHeight(BaseAdapter baseAdapter, GridView gridView) {
		if (baseAdapter == null || gridView == null) {
			return;
		}
		int totalHeight = 0;
		int adptCount = baseAdapter.getCount();

		for (int i = 0; i < adptCount; i++) {
			View adptView = baseAdapter.getView(i, null, gridView);
			adptView.measure(0, 0);
			totalHeight += adptView.getMeasuredHeight();
		}
		ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();

		layoutParams.height = totalHeight
				+ (gridView.getVerticalSpacing() * (baseAdapter.getCount() - 1));
		gridView.setLayoutParams(layoutParams);
	}

	/**
	 * Maps radio positions to codes in comboOptions order, so 0 (3串3) gives AC and 31 (8串247)
	 * gives BM. buildPassWayString maps those same codes back to the labels. The N串1 codes (AA,
	 * AB, AE, AJ, AQ, BA, BG) never appear here. A position above 31 leaves radioCode unchanged.
	 */
	final void updateRadioCode() {
		switch (selectedRadio) {
		case -1:
			radioCode = "";
			break;
		case 0:
			radioCode = "AC";
			break;
		case 1:
			radioCode = "AD";
			break;
		case 2:
			radioCode = "AF";
			break;
		case 3:
			radioCode = "AG";
			break;
		case 4:
			radioCode = "AH";
			break;
		case 5:
			radioCode = "AI";
			break;
		case 6:
			radioCode = "AK";
			break;
		case 7:
			radioCode = "AL";
			break;
		case 8:
			radioCode = "AM";
			break;
		case 9:
			radioCode = "AN";
			break;
		case 10:
			radioCode = "AO";
			break;
		case 11:
			radioCode = "AP";
			break;
		case 12:
			radioCode = "AR";
			break;
		case 13:
			radioCode = "AS";
			break;
		case 14:
			radioCode = "AT";
			break;
		case 15:
			radioCode = "AU";
			break;
		case 16:
			radioCode = "AV";
			break;
		case 17:
			radioCode = "AW";
			break;
		case 18:
			radioCode = "AX";
			break;
		case 19:
			radioCode = "AY";
			break;
		case 20:
			radioCode = "AZ";
			break;
		case 21:
			radioCode = "BB";
			break;
		case 22:
			radioCode = "BC";
			break;
		case 23:
			radioCode = "BD";
			break;
		case 24:
			radioCode = "BE";
			break;
		case 25:
			radioCode = "BF";
			break;
		case 26:
			radioCode = "BH";
			break;
		case 27:
			radioCode = "BI";
			break;
		case 28:
			radioCode = "BJ";
			break;
		case 29:
			radioCode = "BK";
			break;
		case 30:
			radioCode = "BL";
			break;
		case 31:
			radioCode = "BM";
			break;
		}
	}

	/**
	 * The total is bet count times multiple times 2, so 3 bets at multiple 2 show "3注2倍 12元". It
	 * does nothing until the views exist.
	 */
	public void updateShowText() {
		if (showText != null) {
			showText.setText(activity.getBetCount() + "注" + AppState.multiple
					+ "倍 " + AppState.multiple * 2
					* activity.getBetCount() + "元");
		}
	}

	/**
	 * Prefers the checkbox codes. When they are null or empty, it copies radioCode into
	 * selectedWays, so the field holds the radio code afterwards.
	 */
	public String getPassWay() {
		if (selectedWays == null || selectedWays.length() == 0) {
			selectedWays = radioCode;
		}
		return selectedWays;
	}

	/**
	 * Replaces only the code string; checkedIds and selectedRadio are set through setSelection.
	 */
	public void setPassWay(String passWay) {
		System.out.println("设置Type");
		selectedWays = passWay;
	}

	/**
	 * Copies the given ids into this dialog's own set, so later clears here leave the caller's set
	 * unchanged. A null set leaves both the ids and the radio position as they were.
	 */
	public void setSelection(Set checkedIds, int radioPosition) {
		System.out.println("设置");
		if (checkedIds != null) {
			if (this.checkedIds == null) {
				this.checkedIds = new HashSet();
			}
			this.checkedIds.clear();
			Iterator iterator = checkedIds.iterator();
			while (iterator.hasNext()) {
				Integer checkedBoxId = (Integer) iterator.next();
				this.checkedIds.add(checkedBoxId);
			}
			selectedRadio = radioPosition;
		}
	}

	/**
	 * After clearing, getPassWay returns an empty string, and that is what the activity receives.
	 */
	public void reset() {
		selectedWays = "";
		radioCode = "";
		checkedIds.clear();
		extraIds.clear();
		selectedRadio = -1;
		activity.setTypeText(getPassWay());
	}

	@Override
	public void onClick(View v) {
		// On OK, buildPassWayString runs first and calls getPassWay, which may copy radioCode into
		// selectedWays before setSelectedType reads it. Cancel only refreshes the total text and
		// keeps the selection fields as they are.
		switch (v.getId()) {
		case R.id.btn_ok:
			activity.setTypeText(buildPassWayString());
			activity.restoreSelection(checkedIds, selectedRadio);

			activity.setSelectedType(getPassWay());
			BetPassWayDialog.this.dismiss();
			break;
		case R.id.btn_quit:
			updateShowText();
			BetPassWayDialog.this.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * The null check allows calls before onCreate has created the adapters.
	 */
	public void refreshAdapters() {
		if (checkboxAdapter == null || radioAdapter == null) {
			return;
		}
		checkboxAdapter.notifyDataSetChanged();
		radioAdapter.notifyDataSetChanged();
	}

	/*
	 * 根据所选过关方式的代号，构造以逗号分隔的文字形式
	 */
	private String buildPassWayString() {
		String str = "";
		String value = getPassWay();
		if (value.length() != 0) {
			if (value.contains("AA")) {
				str += ",2串1";
			}
			if (value.contains("AB")) {
				str += ",3串1";
			}
			if (value.contains("AC")) {
				str += ",3串3";
			}
			if (value.contains("AD")) {
				str += ",3串4";
			}
			if (value.contains("AE")) {
				str += ",4串1";
			}
			if (value.contains("AF")) {
				str += ",4串4";
			}
			if (value.contains("AG")) {
				str += ",4串5";
			}
			if (value.contains("AH")) {
				str += ",4串6";
			}
			if (value.contains("AI")) {
				str += ",4串11";
			}
			if (value.contains("AJ")) {
				str += ",5串1";
			}
			if (value.contains("AK")) {
				str += ",5串5";
			}
			if (value.contains("AL")) {
				str += ",5串6";
			}
			if (value.contains("AM")) {
				str += ",5串10";
			}
			if (value.contains("AN")) {
				str += ",5串16";
			}
			if (value.contains("AO")) {
				str += ",5串20";
			}
			if (value.contains("AP")) {
				str += ",5串26";
			}
			if (value.contains("AQ")) {
				str += ",6串1";
			}
			if (value.contains("AR")) {
				str += ",6串6";
			}
			if (value.contains("AS")) {
				str += ",6串7";
			}
			if (value.contains("AT")) {
				str += ",6串15";
			}
			if (value.contains("AU")) {
				str += ",6串20";
			}
			if (value.contains("AV")) {
				str += ",6串22";
			}
			if (value.contains("AW")) {
				str += ",6串35";
			}
			if (value.contains("AX")) {
				str += ",6串42";
			}
			if (value.contains("AY")) {
				str += ",6串50";
			}
			if (value.contains("AZ")) {
				str += ",6串57";
			}
			if (value.contains("BA")) {
				str += ",7串1";
			}
			if (value.contains("BB")) {
				str += ",7串7";
			}
			if (value.contains("BC")) {
				str += ",7串8";
			}
			if (value.contains("BD")) {
				str += ",7串21";
			}
			if (value.contains("BE")) {
				str += ",7串35";
			}
			if (value.contains("BF")) {
				str += ",7串120";
			}
			if (value.contains("BG")) {
				str += ",8串1";
			}
			if (value.contains("BH")) {
				str += ",8串8";
			}
			if (value.contains("BI")) {
				str += ",8串9";
			}
			if (value.contains("BJ")) {
				str += ",8串28";
			}
			if (value.contains("BK")) {
				str += ",8串56";
			}
			if (value.contains("BL")) {
				str += ",8串70";
			}
			if (value.contains("BM")) {
				str += ",8串247";
			}
			str = str.substring(1);
		}
		return str;
	}

	/**
	 * Builds a new RadioButton on every call and ignores convertView, so a button's checked state
	 * comes only from selectedRadio.
	 */
	class RadioAdapter extends BaseAdapter {

		// 外部对话框，供RadioClickListener访问
		final BetPassWayDialog dialog = BetPassWayDialog.this;

		public RadioAdapter() {

		}

		public int getCount() {
			return radioItems.size();
		}

		public Object getItem(int position) {
			return radioItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			RadioButton radioButton = new RadioButton(context);
			radioButton.setText((String) radioItems.get(position));
			radioButton.setButtonDrawable(R.drawable.radiobtn_change);
			radioButton.setChecked(false);
			radioButton
					.setTextColor(Color.BLACK);
			if (position == selectedRadio) {
				radioButton.setChecked(true);
			}

			// Each button carries its own position, which the listener stores as selectedRadio.
			radioButton.setOnClickListener(new RadioClickListener(RadioAdapter.this, position));
			return radioButton;
		}
	}

	/**
	 * Sets each checkbox id to its position, which is the value checkedIds stores and
	 * CheckChangeListener maps to a code.
	 */
	class CheckBoxAdapter extends BaseAdapter {
		public CheckBoxAdapter() {
		}

		public int getCount() {
			return checkItems.size();
		}

		public Object getItem(int position) {
			return checkItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			CheckBox checkBox = new CheckBox(context);
			checkBox.setId(position);
			checkBox.setText((String) checkItems.get(position));
			checkBox.setButtonDrawable(R.drawable.checkbox_change);
			checkBox.setChecked(false);
			checkBox.setTextColor(Color.BLACK);
			checkBox.setGravity(Gravity.CENTER_VERTICAL);
			// Ticks the box when its position is in checkedIds, so the state survives every
			// redraw.
			for (Iterator it = checkedIds.iterator(); it.hasNext();) {
				Integer boxId = (Integer) it.next();
				if (position == boxId) {
					checkBox.setChecked(true);
				}
			}
			// Attached after setChecked, so restoring the state on redraw does not fire the
			// listener.
			checkBox.setOnCheckedChangeListener(new CheckChangeListener());
			return checkBox;
		}
	}

	class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
		public CheckChangeListener() {
		}

		/**
		 * Clears any radio choice first, then records the id, then edits selectedWays, and
		 * refreshes the total at both ends.
		 */
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (selectedRadio != -1) {
				selectedWays = "";
				selectedRadio = -1;
				radioAdapter.notifyDataSetChanged();
			}
			// selectedRadio is -1 by this point, so this empties radioCode.
			updateRadioCode();
			updateShowText();

			if (isChecked) {
				checkedIds.add(buttonView.getId());
			} else {
				checkedIds.remove(buttonView.getId());
			}
			
			// Adds back the matchCount-1 entries removed in refreshOptions, so optionIndex is the index
			// into singleOptions. For example, with matchCount 3, checkbox 0 is 4串1, so optionIndex 2
			// maps to AE.
			int optionIndex = 0;
			int id = buttonView.getId();
			// For matchCount 2 to 7 this equals id + matchCount - 1. Any other matchCount,
			// including 1 and 8 or more, uses the id unchanged.
			if (matchCount == 7) {
				optionIndex = id + 6;
			} else if (matchCount == 6) {
				optionIndex = id + 5;
			} else if (matchCount == 5) {
				optionIndex = id + 4;
			} else if (matchCount == 4) {
				optionIndex = id + 3;
			} else if (matchCount == 3) {
				optionIndex = id + 2;
			} else if (matchCount == 2) {
				optionIndex = id + 1;
			} else {
				optionIndex = id;
			}

			// Indexes 0 to 6 follow singleOptions order; any other value leaves selectedWays
			// unchanged.
			switch (optionIndex) {
			default:
				break;
			case 0:
				if (isChecked) {
					// Only this case checks for a duplicate, and when AA is already present it
					// returns before the final updateShowText.
					if (selectedWays.length() == 0)
						selectedWays = "AA";
					else if (!selectedWays.contains("AA"))
						selectedWays += ",AA";
					else
						return;
				} else {
					// Tries ",XX" first, then "XX,", then the bare code, so no stray comma is
					// left. For example, "AA,AB" without AB gives "AA", and "AA,AB" without AA
					// gives "AB".
					if (selectedWays.contains(",AA")) {
						selectedWays = selectedWays.replace(",AA", "");
					} else if (selectedWays.contains("AA,")) {
						selectedWays = selectedWays.replace("AA,", "");
					} else {
						selectedWays = selectedWays.replace("AA", "");
					}
				}
				break;
			case 1:
				if (isChecked) {
					if (selectedWays.length() == 0)
						selectedWays = "AB";
					else
						selectedWays += ",AB";
				} else {
					if (selectedWays.contains(",AB")) {
						selectedWays = selectedWays.replace(",AB", "");
					} else if (selectedWays.contains("AB,")) {
						selectedWays = selectedWays.replace("AB,", "");
					} else {
						selectedWays = selectedWays.replace("AB", "");
					}
				}
				break;
			case 2:
				if (isChecked) {
					if (selectedWays.length() == 0)
						selectedWays = "AE";
					else
						selectedWays += ",AE";
				} else {
					if (selectedWays.contains(",AE")) {
						selectedWays = selectedWays.replace(",AE", "");
					} else if (selectedWays.contains("AE,")) {
						selectedWays = selectedWays.replace("AE,", "");
					} else {
						selectedWays = selectedWays.replace("AE", "");
					}
				}
				break;
			case 3:
				if (isChecked) {
					if (selectedWays.length() == 0)
						selectedWays = "AJ";
					else
						selectedWays += ",AJ";
				} else {
					if (selectedWays.contains(",AJ")) {
						selectedWays = selectedWays.replace(",AJ", "");
					} else if (selectedWays.contains("AJ,")) {
						selectedWays = selectedWays.replace("AJ,", "");
					} else {
						selectedWays = selectedWays.replace("AJ", "");
					}
				}
				break;
			case 4:
				if (isChecked) {
					if (selectedWays.length() == 0)
						selectedWays = "AQ";
					else
						selectedWays += ",AQ";
				} else {
					if (selectedWays.contains(",AQ")) {
						selectedWays = selectedWays.replace(",AQ", "");
					} else if (selectedWays.contains("AQ,")) {
						selectedWays = selectedWays.replace("AQ,", "");
					} else {
						selectedWays = selectedWays.replace("AQ", "");
					}
				}
				break;
			case 5:
				if (isChecked) {
					if (selectedWays.length() == 0)
						selectedWays = "BA";
					else
						selectedWays += ",BA";
				} else {
					if (selectedWays.contains(",BA")) {
						selectedWays = selectedWays.replace(",BA", "");
					} else if (selectedWays.contains("BA,")) {
						selectedWays = selectedWays.replace("BA,", "");
					} else {
						selectedWays = selectedWays.replace("BA", "");
					}
				}
				break;
			case 6:
				if (isChecked) {
					if (selectedWays.length() == 0)
						selectedWays = "BG";
					else
						selectedWays += ",BG";
				} else {
					if (selectedWays.contains(",BG")) {
						selectedWays = selectedWays.replace(",BG", "");
					} else if (selectedWays.contains("BG,")) {
						selectedWays = selectedWays.replace("BG,", "");
					} else {
						selectedWays = selectedWays.replace("BG", "");
					}
				}
				break;
			}
			updateShowText();
		}
	}

}
