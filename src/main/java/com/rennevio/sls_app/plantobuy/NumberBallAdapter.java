/*
 * Shows a grid of red or blue number balls and keeps the picks in two static sets shared by all
 * instances. playType picks the set, 1 for red and 2 for blue; getView highlights a ball whose
 * two-digit string is in that set and attaches a NumberClickListener, which toggles it. After each
 * tap the bet count from BetCalculator goes into amount and AppState.totalAmount, then the
 * activity's selection text and the callback are refreshed.
 */
package com.rennevio.sls_app.plantobuy;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.utils.ActionCallback;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.utils.BetCalculator;
import com.rennevio.sls_app.view.VibratorHelper;

import java.util.HashSet;

public class NumberBallAdapter extends BaseAdapter {

	/**
	 * Entries are two-digit strings such as "07", matching the displayed text that the click
	 * listener adds.
	 */
	public static HashSet redBalls = new HashSet();
	public static HashSet blueBalls = new HashSet();
	public static int gameCode = 501;

	private Integer[] numbers;
	Context context;
	private int color;
	Vibrator vibrator;
	long amount = 0;
	PlanToBuy_Activity activity;
	int playType = 1;
	ActionCallback callback;

	public NumberBallAdapter(Context context, Integer[] numbers, int color,
			int playType, ActionCallback callback) {
		this.context = context;
		this.numbers = numbers;
		this.color = color;
		this.playType = playType;
		this.callback = callback;
		this.vibrator = VibratorHelper.getVibrator(context);
		activity = (PlanToBuy_Activity) context;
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

	static class ViewHolder {
		TextView numberView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.gridview_items, null);
			holder.numberView = (TextView) convertView.findViewById(R.id.btn_showNum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (numbers[position] < 10) {
			holder.numberView.setText("0" + numbers[position]);
		} else {
			holder.numberView.setText(numbers[position] + "");
		}

		if (Color.RED == color) {
			holder.numberView.setTextColor(context.getResources().getColor(
					R.color.red));
		} else {
			holder.numberView.setTextColor(context.getResources().getColor(
					R.color.blue));
		}

		holder.numberView.setBackgroundResource(R.drawable.ball_gray);
		// The key comes from position, not numbers[position]: position 6 gives "07", so a ball is
		// highlighted only if its entry equals its position plus one.
		String numStr = (position + 1) + "";
		if (position < 9) {
			numStr = "0" + (position + 1);
		}
		// With any playType other than 1 or 2 no ball is ever highlighted.
		if (playType == 1) {
			if (redBalls.contains(numStr)) {
				// 投注选择了当前球号
				holder.numberView.setBackgroundResource(R.drawable.ball_red);
				holder.numberView.setTextColor(Color.WHITE);
			}
		} else if (playType == 2) {
			if (blueBalls.contains(numStr)) {
				// 投注选择了当前球号
				holder.numberView.setBackgroundResource(R.drawable.ball_blue);
				holder.numberView.setTextColor(Color.WHITE);
			}
		}

		holder.numberView.setOnClickListener(new NumberClickListener(this, holder));
		return convertView;
	}

	final void updateAmount() {
		// Passes both set sizes with the fixed arguments 6 and 1, so red and blue picks both count
		// whichever playType this adapter shows.
		amount = BetCalculator.countBets(redBalls.size(), blueBalls.size(), 6, 1);
	}

	/**
	 * The selection text is updated first and the callback runs last, after AppState.totalAmount
	 * holds the new count.
	 */
	public void refresh() {
		activity.updateSelection();
		// 更新金额
		updateAmount();
		AppState.totalAmount = amount;
		callback.onUpdate();
	}
}
