/*
 * Backs a grid of numbered balls for one of three zones. Each ball is drawn gray, or, when its
 * number is in that zone's selection set, red for zones 1 and 2 and blue for zone 3. The three
 * selection sets and playType are static, so every instance and the activity share them and they
 * outlive any one grid. Clicks go to NumberGridClickListener. refreshTotal then tells the
 * activity, works out the bet count from the set sizes for the current playType, and writes the
 * count and its price into the activity's text views.
 */
package com.rennevio.sls_app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.ui.SelectNumberActivity;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.utils.BetCalculator;
import com.rennevio.sls_app.view.VibratorHelper;

import java.util.HashSet;

public class NumberGridAdapter2 extends BaseAdapter {
	Context context;
	Vibrator vibrator;
	private Integer[] numbers;// 要展示的数字
	private int color;// 球的颜色
	/**
	 * These sets hold zero-padded strings such as "07", the form getView compares against.
	 */
	public static HashSet zone1Selected = new HashSet();// 区选中项
	public static HashSet zone2Selected = new HashSet();// 区选中项
	public static HashSet zone3Selected = new HashSet();// 区选中项
	/**
	 * Chooses the formula in computeBetCount: 501 uses zones 1 and 3, and 502 uses all three
	 * zones.
	 */
	public static int playType = 501;
	SelectNumberActivity activity;
	int zone = 1;
	long betCount = 0;// 计算出的注数

	public NumberGridAdapter2(Context context, Integer[] numbers, int color, int zone) {

		this.context = context;
		this.numbers = numbers;
		this.color = color;
		this.zone = zone;
		this.vibrator = VibratorHelper.getVibrator(context);
		// The context must be a SelectNumberActivity, or this cast throws ClassCastException.
		this.activity = (SelectNumberActivity) context;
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

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_items, null);
			viewHolder.numberText = (TextView) convertView.findViewById(R.id.btn_showNum);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (numbers[position] < 10) {
			viewHolder.numberText.setText("0" + numbers[position] + "");
		} else {
			viewHolder.numberText.setText("" + numbers[position]);
		}

		// 设置球的颜色
		if (Color.RED == color) {
			viewHolder.numberText.setTextColor(context.getResources().getColor(R.color.red));
		} else
			viewHolder.numberText.setTextColor(context.getResources().getColor(R.color.blue));
		viewHolder.numberText.setBackgroundResource(R.drawable.ball_gray);

		// 默认是不选中的 但如果已经点击则复原 区分各区
		String n = (position + 1) + "";
		if (position < 9) {
			n = "0" + (position + 1);
		}
		if (zone == 1) {
			if (zone1Selected.contains(n)) {
				viewHolder.numberText.setBackgroundResource(R.drawable.ball_red);
				viewHolder.numberText.setTextColor(Color.WHITE);
			}
		} else if (zone == 2) {
			if (zone2Selected.contains(n)) {
				viewHolder.numberText.setBackgroundResource(R.drawable.ball_red);
				viewHolder.numberText.setTextColor(Color.WHITE);
			}
		} else if (zone == 3) {
			if (zone3Selected.contains(n)) {
				viewHolder.numberText.setBackgroundResource(R.drawable.ball_blue);
				viewHolder.numberText.setTextColor(Color.WHITE);
			}
		}

		viewHolder.numberText.setOnClickListener(new NumberGridClickListener(this, viewHolder));

		return convertView;
	}

	static class ViewHolder {
		TextView numberText;
	}

	final void computeBetCount() {

		// Play type 501 ignores zone 2; any play type other than 501 or 502 leaves the previous
		// betCount in place.
		if (playType == 501) {
			// Only the sizes of the sets reach BetCalculator, not which numbers are picked.
			betCount = BetCalculator.countBets(zone1Selected.size(), zone3Selected.size(), 6, 1);
		}
		if (playType == 502) {
			betCount = BetCalculator.countThreeZoneBets(zone1Selected.size(), zone2Selected.size(), zone3Selected.size(), 6, 1);
		}
	}

	/**
	 * 刷新注数与投注总金额
	 */
	public void refreshTotal() {
		// The activity is told first, then the bet count is worked out and shown.
		activity.onNumbersChanged();
		computeBetCount();
		// AppState.totalAmount holds the bet count, not money, and the price is the count × 2. For
		// example, 3 bets show "共3注" and "6元".
		AppState.totalAmount = betCount;
		activity.betCountText.setText("共" + AppState.totalAmount + "注");
		activity.betAmountText.setText(AppState.totalAmount * 2 + "元");

	}
}
