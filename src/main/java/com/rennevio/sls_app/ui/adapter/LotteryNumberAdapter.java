/*
 * Turns one scheme's lottery-number string into list rows, one per line. Each row is drawn either
 * as a grid of number balls with the draw result highlighted, or as plain text. The constructor
 * runs parseNumbers, which fills lines and a per-line count in lineCounts; getView hands that
 * count to the grid adapter along with the line's numbers. The lottery id, read as an integer,
 * decides how a row is drawn.
 */
package com.rennevio.sls_app.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.Scheme;
import com.rennevio.sls_app.view.MyGridView;

public class LotteryNumberAdapter extends BaseAdapter{

	private String[] lines;
	private Context context;
	private Scheme lottery;
	private int[] lineCounts;

	public LotteryNumberAdapter(Context context, Scheme lottery) {
		super();
		this.context = context;
		this.lottery = lottery;
		parseNumbers();
	}

	public void parseNumbers() {
		String lotteryNumber = lottery.getLotteryNumber();
		Log.i("x", "setNUmbers === lotteryNumber" + lotteryNumber);

		String inNums = lotteryNumber;
		// Scheme type 1 keeps every line. For other types, the text after the last newline is
		// dropped first, so "a\nb\nc" gives rows "a" and "b", and text with no newline stays one
		// row.
		if (lottery.getSchemeType() == 1) {
			lines = inNums.split("\n");    //先切数组
		} else {
			if (lotteryNumber.contains("\n")) {
				inNums = inNums.substring(0, inNums.lastIndexOf("\n"));
			}
			lines = inNums.split("\n");    //先切数组
		}

		lineCounts = new int[lines.length]; //声明一个数组对象
		for (int i = 0; i < lines.length; i++) {
			// For a line with "-", the count is the number of space-separated tokens before the
			// first "-": "01 02 03-04 05" gives 3.
			if (lines[i].contains("-")) {
				Log.i("x", i + "   number值   " + lines[i]);
				String[] maxNumbers = lines[i].substring(0, lines[i].indexOf("-")).split(" ");
				int max = maxNumbers.length;
				Log.i("x", i + "   max值   " + max);
				lineCounts[i] = max;
			} else if (lines[i].contains("+")) {
				// This removes " + " from the line but cuts at the index of "+" in the unaltered
				// line. So "01 02 + 03" becomes "01 0203", is cut at 6 to "01 020", and splits
				// into 2 tokens.
				String maxNumbers = lines[i].replace(" + ", "").substring(0, lines[i].indexOf("+"));
				lineCounts[i] = maxNumbers.split(" ").length;
			} else {
				lineCounts[i] = 100;
			}
		}
		Log.i("x", lottery.getIsPackage() + "   得到的投注内容为     " + inNums);
	}

	@Override
	public int getCount() {
		return lines.length;
	}

	@Override
	public Object getItem(int position) {
		return lines[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LotteryViewHolder holder; 
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_betlottery_item, null);
			holder = new LotteryViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_lotteryName);
			holder.multipleView = (TextView) convertView.findViewById(R.id.tv_bei);
			holder.showView = (TextView) convertView.findViewById(R.id.tv_show);
			holder.numberGrid = (MyGridView) convertView.findViewById(R.id.gv_betNumber);
			convertView.setTag(holder);
		} else {
			holder = (LotteryViewHolder) convertView.getTag();
		}
		// This is reset on each bind because a recycled row may still show the text view from a
		// default-case lottery.
		holder.showView.setVisibility(View.GONE);
		holder.nameView.setText(lottery.getLotteryName());
		holder.multipleView.setText(lottery.getMultiple() + "倍");
		String num = lines[position].trim();
		Log.i("x", "num   " + num + "d");
		NumberGridAdapter numAdapter = new NumberGridAdapter(context, R.layout.betball_item);
		Log.i("x", "开奖号码   " + lottery.getWinNumber());
		// A win number containing "+" becomes two highlight groups: the part before the first "+"
		// and the part after it, each split on spaces. Otherwise the whole number is the first
		// group and the second is null.
		if (lottery.getWinNumber() != null && lottery.getWinNumber().length() > 0) {
			if (lottery.getWinNumber().contains("+")) {
				String reds = lottery.getWinNumber().split("\\+")[0];
				String blues = lottery.getWinNumber().split("\\+")[1];
				String[] redArray = reds.split(" ");
				String[] blueArray = blues.split(" ");
				numAdapter.setHighlights(redArray, blueArray);
			} else {
				numAdapter.setHighlights(lottery.getWinNumber().split(" "), null);
			}
		}
		// Both branches turn the line into space-separated tokens. For "01 02 + 03", dropping " +"
		// gives "01 02 03"; in "01-02", the dash becomes a space.
		if (num.contains("+")) {
			numAdapter.setNumbers(num.replace(" +", "").split(" "), lineCounts[position]);
		} else {
			numAdapter.setNumbers(num.replace("-", " ").split(" "), lineCounts[position]);
		}
		// Integer.parseInt throws NumberFormatException if the lottery id is not a plain integer.
		switch (Integer.parseInt(lottery.getLotteryId())) {
		case 3:
		case 6:
		case 63:
		case 64:
			// These ids use one digit per ball, so the numbers and highlights set above are
			// replaced with single digits, e.g. "123", "1,2,3" and "1 2 3" give "1", "2", "3".
			numAdapter.setNumbers(splitChars(num.replaceAll("\\D", "")), 100);
			// splitChars returns null when the scheme has no win number. Otherwise it yields every
			// character of the win number, spaces included.
			numAdapter.setHighlights(splitChars(lottery.getWinNumber()), null);
			holder.numberGrid.setAdapter(numAdapter);
			break;
		case 5:
		case 13:
		case 39:
			holder.numberGrid.setAdapter(numAdapter);	
			break;
		case 87:
			holder.numberGrid.setAdapter(numAdapter);	
			break;
		default:
			holder.numberGrid.setVisibility(View.GONE);
			holder.showView.setVisibility(View.VISIBLE);
			holder.showView.setText(num + "");
			break;
		}
		return convertView;
	}

	/**
	 * Splits a string into one-character strings: "123" gives "1", "2", "3"; an empty string gives
	 * an empty array, and null gives null.
	 */
	private String[] splitChars(String str) {
		if (str != null) {
			String[] strs = new String[str.length()];
			for (int i = 0; i < str.length(); i++) {
				strs[i] = str.substring(i, i + 1) + "";
			}
			return strs;
		}
		return null;
	}

	static class LotteryViewHolder {
		TextView nameView;
		TextView multipleView;
		TextView showView;
		MyGridView numberGrid;
	}
}
