/*
 * Shows a grid of numbered balls for combination betting and keeps the chosen numbers in one
 * static set that every instance and its click listeners share. getView draws each ball and gives
 * it a CombinationClickListener, which toggles the ball's text in that set. The listener then
 * stores the count of 7-number combinations in AppState.totalAmount before updating the activity's
 * selection text and calling the callback. Set entries are two-digit strings such as "05", the
 * same form getView displays, so a toggled ball is found again on the next redraw.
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
import com.rennevio.sls_app.view.VibratorHelper;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 组合投注按钮Adapter
 */
public class CombinationBallAdapter extends BaseAdapter {
	
	Context context;
	private Integer[] numbers;
	Vibrator vibrator;
	/**
	 * Static, so a selection outlives any one adapter; setSelectedNumbers clears it before
	 * copying, so the given list replaces the old picks rather than merging with them.
	 */
	public static HashSet selectedNumbers = new HashSet();

	private int color;

	PlanToBuy_Activity activity;
	ActionCallback callback;

	public CombinationBallAdapter(Context context, Integer[] numbers, int color, ActionCallback callback) {
		this.context = context;
		this.numbers = numbers;
		this.color = color;
		this.callback = callback;
		this.vibrator = VibratorHelper.getVibrator(context);
		// The cast throws ClassCastException unless the context is a PlanToBuy_Activity.
		activity = (PlanToBuy_Activity) context;
	}
	
	public void setSelectedNumbers(ArrayList<String> existed) {
		selectedNumbers.clear();
		for (String string : existed) {
			selectedNumbers.add(string);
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
			holder.numberView = (TextView) convertView
					.findViewById(R.id.btn_showNum);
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
		// The highlight key is built from the position, not from numbers[position]: position 4
		// gives "05", so a ball lights up only when its entry equals its position plus one.
		String numStr = (position + 1) + "";
		if (position < 9) {
			numStr = "0" + (position + 1);
		}
		if (selectedNumbers.contains(numStr)) {
			// 投注选择了当前球号
			holder.numberView.setBackgroundResource(R.drawable.ball_red);
			holder.numberView.setTextColor(Color.WHITE);
		}

		holder.numberView.setOnClickListener(new CombinationClickListener(this, holder));

		return convertView;
	}
	
	/**
	 * 统计组合数量
	 */
	public long countCombinations() {
		long number = 0;
		long combinationNum = 1;// 组合数
		long factorial = 1;// 阶乘
		// Counts C(n,7) for n selected numbers as n!/7! divided by (n-7)!; for n = 9 the first
		// loop gives 9*8 = 72, the second 2*1 = 2, so 36. With exactly 7 both loops are empty and
		// the result is 1; below 7 it stays 0.
		if (selectedNumbers.size() >= 7) {
			for (int i = selectedNumbers.size(); i > 7; i--) {
				combinationNum *= i;
			}
			for (int i = selectedNumbers.size() - 7; i > 0; i--) {
				factorial *= i;
			}
			number = combinationNum / factorial;
		}
		return number;
	}
	
	public void refresh() {
		activity.updateSelection();
		// 更新金额
		AppState.totalAmount = countCombinations();
		callback.onUpdate();
	}
}
