/*
 * Binds an array of Integer numbers to grid cells, one TextView per number drawn on a ball
 * background. When type is 1, the cell at redIndex gets a red-ball background with white text.
 * When type is 2, the cell at blueIndex gets a blue-ball background with white text. Every other
 * cell shows the plain ball background with its text in the given color.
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

public class BallGridAdapter2 extends BaseAdapter {

	private Context context;
	private Integer[] balls;
	private int color;
	/**
	 * Selects which highlight applies: 1 tests redIndex, 2 tests blueIndex, and any other value
	 * highlights nothing. The constructor always replaces the default of 1.
	 */
	private int type = 1;
	/**
	 * Positions in balls; a value outside 0..length-1 highlights no cell.
	 */
	private int redIndex;
	private int blueIndex;

	public BallGridAdapter2(Context context, Integer[] balls, int color,
			int type, int redIndex, int blueIndex) {
		this.context = context;
		this.balls = balls;
		this.color = color;
		this.type = type;
		this.redIndex = redIndex;
		this.blueIndex = blueIndex;
	}

	@Override
	public int getCount() {
		return balls.length;
	}

	@Override
	public Object getItem(int position) {
		return balls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BallViewHolder holder = null;

		// A cell is inflated only when no recycled view is passed in. The holder stored as the
		// view's tag spares a second findViewById when the view is reused.
		if (convertView == null) {
			holder = new BallViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gridview_items, null);

			holder.ballText = (TextView) convertView
					.findViewById(R.id.btn_showNum);
			convertView.setTag(holder);

		} else {
			holder = (BallViewHolder) convertView.getTag();
		}

		// Concatenating with an empty string turns the Integer into its decimal text.
		holder.ballText.setText(balls[position] + "");

		if (Color.RED == color) {
			holder.ballText.setTextColor(context.getResources().getColor(
					R.color.red));
		} else {
			holder.ballText.setTextColor(context.getResources().getColor(
					R.color.blue));
		}
		holder.ballText.setTextColor(color);
		// Background and click state are set on every bind, so a recycled cell loses any highlight
		// left from its previous position. The TextView itself is made non-focusable and
		// non-clickable.
		holder.ballText.setBackgroundResource(R.drawable.random_ball);
		holder.ballText.setFocusable(false);
		holder.ballText.setClickable(false);
		// Example: with type 1 and redIndex 3, only the fourth cell turns white on red. blueIndex
		// is ignored because the second test needs type 2.
		if (redIndex == position && type == 1) {
			holder.ballText.setTextColor(Color.WHITE);
			holder.ballText.setBackgroundResource(R.drawable.random_red_ball);
		}
		if (blueIndex == position && type == 2) {
			holder.ballText.setTextColor(Color.WHITE);
			holder.ballText.setBackgroundResource(R.drawable.random_blue_ball);
		}

		return convertView;
	}

	static class BallViewHolder {

		TextView ballText;
	}
}
