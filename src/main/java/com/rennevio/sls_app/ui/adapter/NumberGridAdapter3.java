/*
 * Backs a ball grid with two separate pick sets: selected holds number keys and selectedSet holds
 * positions. getView highlights a ball when either set contains it. When padded, a ball shows its
 * 1-based two-digit number and labels only sets the count. Otherwise it shows labels[position] and
 * its key is the 0-based position as text.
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

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * A grid of balls. The picked balls are kept by number text (padded: "01".."11", else the
 * position: "0".."9") or, for the 大小单双 grids, by position.
 */
public class NumberGridAdapter3 extends BaseAdapter {
	private Context context;
	private String[] labels;
	private boolean padded;
	private HashSet<String> selected = new HashSet<String>();
	private HashSet<Integer> selectedSet = new HashSet<Integer>();

	public NumberGridAdapter3(Context context, String[] labels, boolean padded) {
		this.context = context;
		this.labels = labels;
		this.padded = padded;
	}

	private String keyOf(int position) {
		// e.g. position 0 gives "01" when padded and "0" otherwise.
		return padded ? String.format("%02d", position + 1) : position + "";
	}

	public Collection<String> getSelected() {
		return selected;
	}

	public int getSelectedCount() {
		// Counts number keys only; getSelectedSum counts positions.
		return selected.size();
	}

	public void addNumber(String number) {
		selected.add(number);
	}

	public void removeNumber(String number) {
		selected.remove(number);
	}

	/** Replaces the picked numbers. */
	public void setSelected(Collection<String> numbers) {
		// Replaces the number keys only; selectedSet is left as it was.
		selected.clear();
		if (numbers != null) {
			selected.addAll(numbers);
		}
	}

	/**
	 * The only method that empties both sets at once.
	 */
	public void clearSelection() {
		selected.clear();
		selectedSet.clear();
	}

	public Set<Integer> getSelectedSet() {
		return selectedSet;
	}

	public void addSelectedIndex(int index) {
		selectedSet.add(index);
	}

	public void removeSelectedIndex(int index) {
		selectedSet.remove(index);
	}

	/** The number of positions picked. */
	public int getSelectedSum() {
		return selectedSet.size();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_items, null);
		}
		TextView numberText = (TextView) convertView.findViewById(R.id.btn_showNum);
		numberText.setText(padded ? keyOf(position) : labels[position]);
		// A ball is highlighted if either its key or its position is picked, so both sets must be
		// cleared for it to turn grey.
		if (selected.contains(keyOf(position)) || selectedSet.contains(position)) {
			numberText.setBackgroundResource(R.drawable.ball_red);
			numberText.setTextColor(Color.WHITE);
		} else {
			numberText.setBackgroundResource(R.drawable.ball_gray);
			numberText.setTextColor(context.getResources().getColor(R.color.red));
		}
		return convertView;
	}
}
