/*
 * Fills a grid with number strings. The first redCount positions get the red colour resource and
 * the rest the blue one, and any number that also appears in the matching highlight array is
 * underlined. setNumbers must run before the grid asks for its count, since numbers starts null.
 */
package com.rennevio.sls_app.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;

public class NumberGridAdapter extends BaseAdapter {
	private String[] numbers;
	private String[] redNumbers;
	private String[] blueNumbers;
	private int redCount;
	private Context context;
	private int layoutResId;

	public NumberGridAdapter (Context context, int layoutResId) {
		this.context = context;
		this.layoutResId = layoutResId;
	}
	
	/**
	 * Both arrays are copied. blues is only read when reds is non-null, and a null reds leaves
	 * earlier highlights in place.
	 */
	public void setHighlights(String[] reds, String[] blues) {
		if (reds != null) {
			redNumbers = new String[reds.length];
			for (int i = 0; i < reds.length; i++) {
				redNumbers[i] = reds[i];
			}
			if (blues != null) {
				blueNumbers = new String[blues.length];
				for (int i = 0; i < blues.length; i++) {
					blueNumbers[i] = blues[i];
				}
			}
		}
	}

	public void setNumbers (String[] numbers, int redCount) {
		this.numbers = new String[numbers.length];
		for (int i = 0; i < numbers.length; i++) {
			this.numbers[i] = numbers[i];
		}
		this.redCount = redCount;
	}

	@Override
	public int getCount (){
		return numbers.length;
	}

	@Override
	public Object getItem (int position){
		return numbers[position];
	}

	@Override
	public long getItemId (int position){
		return position;
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent){
		// A fresh view is inflated on every call and convertView is ignored, so underline flags
		// never carry over between positions.
		View v = LayoutInflater.from(context).inflate(layoutResId, null);
		TextView textView = (TextView) v.findViewById(R.id.btn_showNum);
		textView.setText(numbers[position] + "");


		// With 7 numbers and redCount 5, positions 0 to 4 use the red list and positions 5 and 6
		// the blue list.
		if (position < redCount) {
			textView.setTextColor(context.getResources().getColor(R.color.red));
			if (redNumbers != null) {
				for (String num : redNumbers) {
					// Matching is by String equality, so "05" and "5" do not match.
					if (numbers[position].equals(num)) { 
						// Underline is added to the paint's flags, so anti-aliasing stays.
						textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
					}
				}
		
			}
		} else {
			textView.setTextColor(context.getResources().getColor(R.color.blue));
			if (blueNumbers != null) {
				for (String num : blueNumbers) {
					if (numbers[position].equals(num)) {
						textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
					}
				}
			}

		}

		

		return v;
	}
}
