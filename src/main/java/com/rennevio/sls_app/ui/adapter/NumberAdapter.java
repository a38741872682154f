/*
 * Backs a grid of number balls. getView formats each Integer as two-digit text, and draws a red
 * ball with white text when that text is in selected, a grey ball otherwise. Picks live in a
 * static list, so every NumberAdapter instance and any code reading NumberAdapter.selected share
 * them, and they stay until cleared.
 */
package com.rennevio.sls_app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The 22选5 grid: balls 01..22; the picked ones are kept as two-digit texts.
 */
public class NumberAdapter extends BaseAdapter {
	private Context context;
	private Integer[] numbers;
	/**
	 * Entries must be two-digit text such as "05" to match getView; "5" would never highlight.
	 */
	public static List<String> selected = new ArrayList<String>();

	public NumberAdapter(Context context, Integer[] numbers) {
		this.context = context;
		this.numbers = numbers;
	}

	/**
	 * Returns the live shared list, as does getNumbers, so changes made through either are seen
	 * everywhere.
	 */
	public List<String> getSelected() {
		return selected;
	}

	/** The picked numbers (the ones a bet is counted from). */
	public List<String> getNumbers() {
		return selected;
	}

	public void clearSelected() {
		selected.clear();
	}

	public void select(String number) {
		// Duplicates are skipped, so the list size equals the number of distinct picks.
		if (!selected.contains(number)) {
			selected.add(number);
		}
	}

	public void deselect(String number) {
		selected.remove(number);
	}

	/** Replaces the picked numbers. */
	public void setSelected(List<String> numbers) {
		selected.clear();
		// A null list just leaves the selection empty.
		if (numbers != null) {
			selected.addAll(numbers);
		}
	}

	@Override
	public int getCount() {
		return numbers.length;
	}

	@Override
	public Object getItem(int position) {
		return numbers[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_items, null);
		}
		TextView numberText = (TextView) convertView.findViewById(R.id.btn_showNum);
		// e.g. 7 becomes "07", the same form the picks are stored in.
		String number = String.format("%02d", numbers[position]);
		numberText.setText(number);
		if (selected.contains(number)) {
			numberText.setBackgroundResource(R.drawable.ball_red);
			numberText.setTextColor(Color.WHITE);
		} else {
			numberText.setBackgroundResource(R.drawable.ball_gray);
			numberText.setTextColor(context.getResources().getColor(R.color.red));
		}
		return convertView;
	}
}
