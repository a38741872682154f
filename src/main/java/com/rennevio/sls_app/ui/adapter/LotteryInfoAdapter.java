/*
 * Fills one row per DrawResult with its issue label, draw time, red numbers and blue numbers. Row
 * views are reused through a holder kept in the view's tag. For lottery id "39", both number lists
 * are split, sorted as text and joined again with spaces. Every other id shows the red numbers
 * with commas turned to spaces and the blue numbers exactly as given.
 */
package com.rennevio.sls_app.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.DrawResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One row per past draw. getLotteryTime supplies the time text, getRedNumbers the red numbers and
 * getBlueNumbers the blue numbers.
 */
public class LotteryInfoAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Raw list; getView casts each element to DrawResult, so every element must be one.
	 */
	private List items;

	public LotteryInfoAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LotteryInfoViewHolder holder = null;
		if (convertView == null) {
			holder = new LotteryInfoViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.win_lotteryinfo_items, null);
			holder.qiText = (TextView) convertView.findViewById(R.id.top_tv_qi);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.top_tv_time);
			holder.redText = (TextView) convertView
					.findViewById(R.id.bottom_tv_redNum);
			holder.blueText = (TextView) convertView
					.findViewById(R.id.bottom_tv_blueNum);
			convertView.setTag(holder);
		} else {
			holder = (LotteryInfoViewHolder) convertView.getTag();
		}

		DrawResult lottery = (DrawResult) items.get(position);

		holder.redText.setText("");
		holder.blueText.setText("");

		// Text sizes are reapplied in pixels from the m_tx_size and tx_size dimensions on every
		// bind.
		holder.qiText
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
						.getDimensionPixelSize(R.dimen.m_tx_size));
		holder.redText
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
						.getDimensionPixelSize(R.dimen.tx_size));
		holder.blueText
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
						.getDimensionPixelSize(R.dimen.tx_size));

		// The issue label is written as 第<issue>期 only when the issue number is non-null.
		if (null != lottery.getIssueNumber()) {
			holder.qiText.setText("第" + lottery.getIssueNumber() + "期");
		}

		holder.timeText.setText(lottery.getLotteryTime());
		if (lottery.getLotteryId().equals("39")) {
			int i = 0;

			// Example: red "05,12,03" splits to ["05","12","03"] and sorts to ["03","05","12"].
			// toString gives "[03, 05, 12]", and the replacements turn that into " 03  05  12 ",
			// with doubled inner spaces and padded ends. Sorting compares strings, so "10" comes
			// before "9" when numbers are not zero-padded.
			String[] redNumArray = lottery.getRedNumbers().replace(",", " ")
					.split(" ");
			List redList = new ArrayList();
			for (int j = 0; j < redNumArray.length; j++) {
				redList.add(redNumArray[j]);
			}

			Collections.sort(redList);

			holder.redText.setText(redList.toString().replace(",", " ")
					.replace("[", " ").replace("]", " "));

			// The blue numbers go through the same split, text sort and join as the red ones.
			String[] blueNumArr = lottery.getBlueNumbers().replace(",", " ")
					.split(" ");
			List blueList = new ArrayList();
			for (i = 0; i < blueNumArr.length; i++) {
				blueList.add(blueNumArr[i]);
			}

			Collections.sort(blueList);
			holder.blueText.setText(blueList.toString().replace(",", " ")
					.replace("[", " ").replace("]", " "));

		} else {
			// Other ids keep the numbers in their source order.
			holder.redText.setText(lottery.getRedNumbers().replace(",", " "));
			holder.blueText.setText(lottery.getBlueNumbers());
		}
		return convertView;
	}

	/**
	 * Holds the four TextViews found once per inflated row.
	 */
	static class LotteryInfoViewHolder {

		TextView qiText;
		TextView timeText;
		TextView redText;
		TextView blueText;
	}
}
