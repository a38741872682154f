/*
 * Shows a copied array of strings as balls in a grid. It inflates the given layoutId for every
 * cell and writes each value into that cell's btn_showNum TextView. A cell whose value is the
 * empty string stays blank and gets no background.
 */
package com.rennevio.sls_app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;

public class BallTextAdapter extends BaseAdapter {

	private Context context;
	private String[] values;
	private int redCount;
	private int layoutId;

	public BallTextAdapter(Context context, String[] values, int redCount,
			int layoutId) {
		this.context = context;
		// The values are copied into a new array, so later writes to the caller's array don't
		// change what the grid shows.
		this.values = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			this.values[i] = values[i];
		}
		this.redCount = redCount;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return values.length;
	}

	@Override
	public Object getItem(int position) {
		return values[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is not reused; a fresh cell is inflated on each call.
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		TextView text = (TextView) view.findViewById(R.id.btn_showNum);
		if (!values[position].equals("")) {
			text.setText(values[position] + "");
			// A redCount of 14 is a special case that gives every non-empty cell the gre color.
			// Otherwise the first redCount cells are red and the rest blue; e.g. redCount 5 over 7
			// values makes positions 0-4 red and 5-6 blue.
			if (redCount == 14) {
				text.setBackgroundResource(R.color.gre);
			} else {
				if (position < redCount) {
					text.setBackgroundResource(R.drawable.ball_red);
				} else {
					text.setBackgroundResource(R.drawable.ball_blue);
				}
			}
		}

		return view;

	}

}
