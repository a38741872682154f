/*
 * Lets the user pick pass ways for a bet owned by a Bet_JCLQ_Activity, which supplies the play
 * type, selected match count and bet count, and receives the result. loadOptions filters the two
 * label arrays by how many matches may be combined. RadioAdapter and CheckBoxAdapter render them
 * in two grids, and their listeners update shared state: radioIndex and radioCode on the radio
 * side, checkedIndexes and selection on the box side. getSelection merges the two codes,
 * buildSelectionText turns codes back into labels, and the OK button pushes text, indexes and
 * codes to the activity. Views exist only after onCreate.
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
import com.rennevio.sls_app.ui.Bet_JCLQ_Activity;
import com.rennevio.sls_app.utils.AppState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Dialog for choosing pass ways: either one radio option from radioItems or any number of checkboxes
 * from checkItems, never both at once. The chosen codes are kept in selection as a comma-joined string.
 */
public class PassWayDialog extends Dialog implements View.OnClickListener {
	/**
	 * Position of the chosen radio item, or -1 when none; updateRadioCode turns it into radioCode.
	 */
	int radioIndex;
	/**
	 * Positions of ticked boxes in checkGrid, not indexes into singleOptions; the check listener
	 * adds the matchCount offset when turning one into a code.
	 */
	Set checkedIndexes;
	MyGridView checkGrid;
	RadioAdapter radioAdapter;
	CheckBoxAdapter checkAdapter;
	private RelativeLayout scrollLayout;
	private Button okButton;
	private Button quitButton;
	private MyGridView radioGrid;
	/**
	 * Labels currently shown in the two grids, refilled by each loadOptions call.
	 */
	List radioItems;
	List checkItems;
	private Bet_JCLQ_Activity activity;
	private TextView showText;
	private String[] comboOptions = new String[] { "3串3", "3串4", "4串4", "4串5", "4串6",
			"4串11", "5串5", "5串6", "5串10", "5串16", "5串20", "5串26", "6串6",
			"6串7", "6串15", "6串20", "6串22", "6串35", "6串42", "6串50", "6串57",
			"7串7", "7串8", "7串21", "7串35", "7串120", "8串8", "8串9", "8串28",
			"8串56", "8串70", "8串247" };
	/**
	 * Codes of the ticked boxes, such as AA,AE; getSelection copies radioCode into it when it is
	 * empty.
	 */
	String selection = "";
	private String[] singleOptions = new String[] { "2串1", "3串1", "4串1", "5串1", "6串1",
			"7串1", "8串1" };
	/**
	 * Code of the chosen radio item, empty when none is chosen.
	 */
	private String radioCode = "";
	/**
	 * Largest number of matches offered for the current play type; starts at 8 and is reset by
	 * loadOptions.
	 */
	private int maxItems;
	/**
	 * Sets how many leading single options are hidden and the offset the check listener adds back;
	 * values below 2 hide none and add nothing.
	 */
	private int matchCount;
	private Context context;
	public PassWayDialog(Context context, int theme, int matchCount) {
		super(context, theme);
		this.context = context;
		maxItems = 8;
		checkedIndexes = new HashSet();
		selection = "";
		radioCode = "";
		radioIndex = -1;
		radioItems = new ArrayList();
		checkItems = new ArrayList();
		this.matchCount = matchCount;
		// The cast means the dialog must be created from a Bet_JCLQ_Activity; any other Context
		// throws ClassCastException here.
		this.activity = ((Bet_JCLQ_Activity) context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jczq_pass_way_dialog);
		// loadOptions must run before initViews, because the adapters and fitGridHeight read
		// radioItems and checkItems to size the grids.
		loadOptions();
		initViews();
		setListeners();
	}
	public void loadOptions() {
		// Play types other than these three keep the previous maxItems, which the constructor sets
		// to 8.
		switch (activity.getPlayType()) {
		case 7201:
			maxItems = 8;
			break;
		case 7202:
			maxItems = 4;
			break;
		case 7203:
			maxItems = 6;
			break;
		}
		int count;
		int selectedMatchCount = activity.selectedMatchCount;
		// count is the smaller of the selected matches and the cap: play type 7202 with 6 matches
		// selected gives count 4.
		if (selectedMatchCount > maxItems) {
			count = maxItems;
		} else {
			count = selectedMatchCount;
		}
		radioItems.clear();
		// Only the first character is parsed, so every label must start with a single-digit match
		// count. Labels ascend by that digit, so radioItems is always a prefix of comboOptions and a radio
		// position equals its comboOptions index. For example, count 4 keeps 3串3 through 4串11, six items.
		for (int i = 0; i < comboOptions.length; i++) {
			if (Integer.parseInt(comboOptions[i].substring(0, 1)) <= count) {
				radioItems.add(comboOptions[i]);
			}
		}
		checkItems.clear();
		for (int i = 0; i < singleOptions.length; i++) {
			if (Integer.parseInt(singleOptions[i].substring(0, 1)) <= count) {
				checkItems.add(singleOptions[i]);
			}
		}
		// This drops the first matchCount - 1 entries, or all of them when checkItems holds fewer:
		// matchCount 3 with count 8 removes 2串1 and 3串1.
		// PassWayCheckListener adds the same offset back to map a box position to its code.
		if (matchCount > 1 && checkItems.size() > 0) {
			for (int i = 0; i < matchCount - 1 && checkItems.size() > 0; i++) {
				checkItems.remove(0);
			}
		}
		// On the call from onCreate, scrollLayout is still null, so this does nothing; initViews
		// calls it again once the layout is bound.
		updateScrollHeight();
	}

	private void setListeners() {
		okButton.setOnClickListener(this);
		quitButton.setOnClickListener(this);
	}

	private void initViews() {
		radioGrid = (MyGridView) findViewById(R.id.gv_radioButton);
		checkGrid = (MyGridView) findViewById(R.id.gv_checkbox);
		radioAdapter = new RadioAdapter();
		checkAdapter = new CheckBoxAdapter();
		radioGrid.setAdapter(radioAdapter);
		checkGrid.setAdapter(checkAdapter);
		// Runs after setAdapter and after loadOptions, so the measured item count matches the
		// filtered lists.
		fitGridHeight(radioAdapter, radioGrid);
		fitGridHeight(checkAdapter, checkGrid);
		scrollLayout = (RelativeLayout) findViewById(R.id.rl_scroll);
		showText = (TextView) findViewById(R.id.tv_show);
		okButton = (Button) findViewById(R.id.btn_ok);
		quitButton = (Button) findViewById(R.id.btn_quit);
		updateScrollHeight();
	}

	/**
	 * With more than four single options, the area is capped at 220 pixels tall; otherwise it
	 * wraps its content. Both branches keep a 50-pixel top padding.
	 */
	public void updateScrollHeight() {
		if (scrollLayout != null) {
			if (checkItems.size() > 4) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 220);
				scrollLayout.setLayoutParams(lp);
				scrollLayout.setPadding(0, 50, 0, 0);
			} else {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				scrollLayout.setLayoutParams(lp);
				scrollLayout.setPadding(0, 50, 0, 0);
			}
		}
	}

	/**
	 * This sizes the grid to show every item without scrolling. measure(0, 0) measures each item
	 * unconstrained, and the grid's vertical spacing is added once per gap between items.
	 */
	public void fitGridHeight(BaseAdapter adapter, GridView gridView) {
		int totalHeight = 0;

		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View listItem = adapter.getView(i, null, gridView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight
				+ gridView.getVerticalSpacing() * (adapter.getCount() - 1);
		gridView.setLayoutParams(params);
	}

	/**
	 * radioIndex is a position in radioItems, which equals the comboOptions index, so each code here pairs
	 * with the comboOptions label at that index. buildSelectionText maps the codes back the same way. Indexes
	 * outside -1..31 leave radioCode unchanged.
	 */
	final void updateRadioCode() {
		switch (radioIndex) {
		default:
			break;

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
	 * Overwrites the box codes directly, without touching checkedIndexes, radioIndex or radioCode.
	 */
	public void setSelection(String selection) {
		this.selection = selection;
	}

	/**
	 * Copies the given box positions into checkedIndexes, replacing earlier ones, and takes
	 * radioIndex as given. A null set leaves both unchanged. Nothing is redrawn here;
	 * refreshAdapters does that.
	 */
	public void restoreSelection(Set checkedList, int radioIndex) {
		if (checkedList != null) {
			if (checkedIndexes == null)
				checkedIndexes = new HashSet();
			checkedIndexes.clear();
			for (Iterator iterator = checkedList.iterator(); iterator.hasNext();)
				checkedIndexes.add(Integer.valueOf(((Integer) iterator.next()).intValue()));
			this.radioIndex = radioIndex;
		}
	}

	/**
	 * Does nothing before onCreate, because initViews creates both adapters.
	 */
	public void refreshAdapters() {
		if (checkAdapter != null && radioAdapter != null) {
			checkAdapter.notifyDataSetChanged();
			radioAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Clears both the radio and box choices and sends the now empty selection to the activity; the
	 * grids are not redrawn here.
	 */
	public void reset() {
		selection = "";
		radioCode = "";
		checkedIndexes.clear();
		radioIndex = -1;
		activity.setPassWayText(getSelection());
	}
	/**
	 * Shows bet count, multiple and cost at 2 yuan per bet per multiple: 3 bets at multiple 2 give
	 * 3注2倍 12元.
	 */
	public void updateDisplay() {
		if (showText != null) {
			showText.setText(activity.getBetCount() + "注" + AppState.multiple + "倍 "
					+ AppState.multiple * 2 * activity.getBetCount() + "元");
		}
	}
	/**
	 * Because the two sides are exclusive, an empty selection means the radio code, if any, is the
	 * answer. The fallback also stores radioCode into selection, which is why both listeners clear
	 * selection before switching sides. It returns empty when both are empty.
	 */
	public String getSelection() {
		if (selection == null)
			return "";
		if (selection.length() == 0)
			selection = radioCode;
		return selection;
	}
	class RadioAdapter extends BaseAdapter {
		// enclosing dialog, used by the top-level radio click listener
		final PassWayDialog outer = PassWayDialog.this;

		@Override
		public int getCount() {
			return radioItems.size();
		}
		@Override
		public Object getItem(int position) {
			return radioItems.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Each call builds a new RadioButton and ignores convertView; its checked state comes
			// only from radioIndex, so notifyDataSetChanged redraws just the chosen item as
			// checked.
			RadioButton radio = new RadioButton(context);
			radio.setText((CharSequence) radioItems.get(position));
			radio.setButtonDrawable(R.drawable.radiobtn_change);
			radio.setTextColor(Color.BLACK);
			radio.setChecked(false);
			radio.setTextColor(Color.BLACK);
			if (position == radioIndex)
				radio.setChecked(true);
			radio.setOnClickListener(new PassWayRadioListener(this, position));
			return radio;
		}
	}
	class CheckBoxAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return checkItems.size();
		}

		@Override
		public Object getItem(int position) {
			return checkItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CheckBox checkBox = new CheckBox(context);
			// The id carries the position to PassWayCheckListener, which reads it back with getId.
			checkBox.setId(position);
			checkBox.setText((CharSequence) checkItems.get(position));
			checkBox.setButtonDrawable(R.drawable.checkbox_change);
			checkBox.setChecked(false);
			checkBox.setTextColor(Color.BLACK);
			checkBox.setGravity(Gravity.CENTER_VERTICAL);
			for (Iterator iterator = checkedIndexes.iterator(); iterator
					.hasNext();) {
				if (position == ((Integer) iterator.next()).intValue())
					checkBox.setChecked(true);
			}
			// The listener is set after setChecked, so restoring ticked state from checkedIndexes
			// does not fire it and edit selection again.
			checkBox.setOnCheckedChangeListener(new PassWayCheckListener());
			return checkBox;
		}

	}

	class PassWayCheckListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Any box change drops the radio choice. selection is cleared because getSelection may
			// already have copied the radio code into it. updateRadioCode runs after radioIndex
			// becomes -1, so radioCode ends up empty too.
			if (radioIndex != -1) {
				selection = "";
				radioIndex = -1;
				radioAdapter.notifyDataSetChanged();
				updateRadioCode();
			}
			if (isChecked)
				checkedIndexes.add(Integer.valueOf(buttonView.getId()));
			else
				checkedIndexes.remove(Integer.valueOf(buttonView.getId()));
			// Shifts the box position by the matchCount - 1 entries loadOptions dropped, so
			// optionIndex indexes the full singleOptions list: 0 is 2串1 (AA) through 6 is 8串1 (BG).
			// Other values change only checkedIndexes.
			int optionIndex = buttonView.getId();
			// With matchCount 3, box 0 shows 4串1 and maps to optionIndex 2, code AE. A matchCount
			// outside 2 to 7 adds nothing.
			if (matchCount == 7) {
				optionIndex = optionIndex + 6;
			} else if (matchCount == 6) {
				optionIndex = optionIndex + 5;
			} else if (matchCount == 5) {
				optionIndex = optionIndex + 4;
			} else if (matchCount == 4) {
				optionIndex = optionIndex + 3;
			} else if (matchCount == 3) {
				optionIndex = optionIndex + 2;
			} else if (matchCount == 2) {
				optionIndex = optionIndex + 1;
			}
			switch (optionIndex) {
			default:
				break;
			case 0:
				// A first code is stored without a comma and later ones are appended after one. If
				// AA is already present, the method returns early and skips updateDisplay.
				if (isChecked) {
					if (selection.length() == 0) {
						selection = "AA";
						break;
					}
					if (selection.contains("AA"))
						return;
					selection += ",AA";
				} else if (selection.contains(",AA")) {
					selection = selection.replace(",AA", "");
				} else if (selection.contains("AA,")) {
					selection = selection.replace("AA,", "");
				} else {
					selection = selection.replace("AA", "");
				}
				break;

			// Cases 1 to 6 remove their own code in the same order as case 0: unticking AB in
			// AA,AB,AE removes ,AB and leaves AA,AE.
			case 1:
				if (isChecked) {
					if (selection.length() == 0) {
						selection = "AB";
						break;
					}
					selection += ",AB";
				} else if (selection.contains(",AB")) {
					selection = selection.replace(",AB", "");
				} else if (selection.contains("AB,")) {
					selection = selection.replace("AB,", "");
				} else {
					selection = selection.replace("AB", "");
				}
				break;

			case 2:
				if (isChecked) {
					if (selection.length() == 0) {
						selection = "AE";
						break;
					}
					selection += ",AE";
				} else if (selection.contains(",AE")) {
					selection = selection.replace(",AE", "");
				} else if (selection.contains("AE,")) {
					selection = selection.replace("AE,", "");
				} else {
					selection = selection.replace("AE", "");
				}
				break;

			case 3:
				if (isChecked) {
					if (selection.length() == 0) {
						selection = "AJ";
						break;
					}
					selection += ",AJ";
				} else if (selection.contains(",AJ")) {
					selection = selection.replace(",AJ", "");
				} else if (selection.contains("AJ,")) {
					selection = selection.replace("AJ,", "");
				} else {
					selection = selection.replace("AJ", "");
				}
				break;

			case 4:
				if (isChecked) {
					if (selection.length() == 0) {
						selection = "AQ";
						break;
					}
					selection += ",AQ";
				} else if (selection.contains(",AQ")) {
					selection = selection.replace(",AQ", "");
				} else if (selection.contains("AQ,")) {
					selection = selection.replace("AQ,", "");
				} else {
					selection = selection.replace("AQ", "");
				}
				break;

			case 5:
				if (isChecked) {
					if (selection.length() == 0) {
						selection = "BA";
						break;
					}
					selection += ",BA";
				} else if (selection.contains(",BA")) {
					selection = selection.replace(",BA", "");
				} else if (selection.contains("BA,")) {
					selection = selection.replace("BA,", "");
				} else {
					selection = selection.replace("BA", "");
				}
				break;
			case 6:
				if (isChecked) {
					if (selection.length() == 0) {
						selection = "BG";
						break;
					}
					selection += ",BG";
				} else if (selection.contains(",BG")) {
					selection = selection.replace(",BG", "");
				} else if (selection.contains("BG,")) {
					selection = selection.replace("BG,", "");
				} else {
					selection = selection.replace("BG", "");
				}
				break;

			}
			// Reached after every case, including the early break taken when a first code is
			// stored.
			updateDisplay();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_ok:
			// The text is built first; buildSelectionText calls getSelection, which may copy
			// radioCode into selection before setPassWayCode reads it.
			activity.setPassWayText(buildSelectionText());
			activity.setPassWaySelection(checkedIndexes, radioIndex);
			activity.setPassWayCode(getSelection());
			dismiss();
			break;
		case R.id.btn_quit:
			// Cancelling only refreshes the cost line. The choices made so far stay in this
			// dialog's fields and are not sent to the activity.
			updateDisplay();
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Labels follow the fixed code order, not the order in which boxes were ticked, and the first
	 * label's leading comma is cut: AE,AA yields 2串1,4串1. An empty selection gives empty text.
	 */
	private String buildSelectionText() {
		String selectionText = "";
		String selection = getSelection();
		if (selection.length() != 0) {
			if (selection.contains("AA")) {
				selectionText += ",2串1";
			}
			if (selection.contains("AB")) {
				selectionText += ",3串1";
			}
			if (selection.contains("AC")) {
				selectionText += ",3串3";
			}
			if (selection.contains("AD")) {
				selectionText += ",3串4";
			}
			if (selection.contains("AE")) {
				selectionText += ",4串1";
			}
			if (selection.contains("AF")) {
				selectionText += ",4串4";
			}
			if (selection.contains("AG")) {
				selectionText += ",4串5";
			}
			if (selection.contains("AH")) {
				selectionText += ",4串6";
			}
			if (selection.contains("AI")) {
				selectionText += ",4串11";
			}
			if (selection.contains("AJ")) {
				selectionText += ",5串1";
			}
			if (selection.contains("AK")) {
				selectionText += ",5串5";
			}
			if (selection.contains("AL")) {
				selectionText += ",5串6";
			}
			if (selection.contains("AM")) {
				selectionText += ",5串10";
			}
			if (selection.contains("AN")) {
				selectionText += ",5串16";
			}
			if (selection.contains("AO")) {
				selectionText += ",5串20";
			}
			if (selection.contains("AP")) {
				selectionText += ",5串26";
			}
			if (selection.contains("AQ")) {
				selectionText += ",6串1";
			}
			if (selection.contains("AR")) {
				selectionText += ",6串6";
			}
			if (selection.contains("AS")) {
				selectionText += ",6串7";
			}
			if (selection.contains("AT")) {
				selectionText += ",6串15";
			}
			if (selection.contains("AU")) {
				selectionText += ",6串20";
			}
			if (selection.contains("AV")) {
				selectionText += ",6串22";
			}
			if (selection.contains("AW")) {
				selectionText += ",6串35";
			}
			if (selection.contains("AX")) {
				selectionText += ",6串42";
			}
			if (selection.contains("AY")) {
				selectionText += ",6串50";
			}
			if (selection.contains("AZ")) {
				selectionText += ",6串57";
			}
			if (selection.contains("BA")) {
				selectionText += ",7串1";
			}
			if (selection.contains("BB")) {
				selectionText += ",7串7";
			}
			if (selection.contains("BC")) {
				selectionText += ",7串8";
			}
			if (selection.contains("BD")) {
				selectionText += ",7串21";
			}
			if (selection.contains("BE")) {
				selectionText += ",7串35";
			}
			if (selection.contains("BF")) {
				selectionText += ",7串120";
			}
			if (selection.contains("BG")) {
				selectionText += ",8串1";
			}
			if (selection.contains("BH")) {
				selectionText += ",8串8";
			}
			if (selection.contains("BI")) {
				selectionText += ",8串9";
			}
			if (selection.contains("BJ")) {
				selectionText += ",8串28";
			}
			if (selection.contains("BK")) {
				selectionText += ",8串56";
			}
			if (selection.contains("BL")) {
				selectionText += ",8串70";
			}
			if (selection.contains("BM")) {
				selectionText += ",8串247";
			}
			selectionText = selectionText.substring(1);
		}

		return selectionText;
	}
}
