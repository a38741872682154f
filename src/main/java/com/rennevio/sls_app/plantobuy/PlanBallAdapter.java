/*
 * Shows a grid of digit balls for one of three positions and keeps each position's picks in its
 * own static set, shared by all instances. playType 1, 2 or 3 selects the set; getView highlights
 * picked balls and attaches a BallClickListener. That listener toggles the ball's text through
 * toggleBall and then calls updateAmount. updateAmount turns the three set sizes into a bet count
 * via BetCalculator and writes it to amount and AppState.totalAmount; refresh does the same after
 * updating the activity's selection text, then notifies the callback.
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

public class PlanBallAdapter extends BaseAdapter {

	/**
	 * Entries are the ball text without padding, such as "0" or "7".
	 */
	public static HashSet firstBalls = new HashSet();
	public static HashSet secondBalls = new HashSet();
	public static HashSet thirdBalls = new HashSet();
	public static int gameCode = 6301;
	public static String gameTypeId = "6";

	private Integer[] numbers;
	private Context context;
	private int color;
	Vibrator vibrator;
	long amount = 0;
	PlanToBuy_Activity activity;
	int playType = 1;
	ActionCallback callback;

	public PlanBallAdapter(Context context, Integer[] numbers, int color, int playType,
			ActionCallback callback) {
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
			holder.numberView = (TextView) convertView
					.findViewById(R.id.btn_showNum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Unlike the other ball adapters there is no leading zero, so a 5 shows as "5".
		holder.numberView.setText(numbers[position] + "");

		// Any color other than Color.RED gives blue text.
		if (Color.RED == color) {
			holder.numberView.setTextColor(context.getResources().getColor(
					R.color.red));
		} else {
			holder.numberView.setTextColor(context.getResources().getColor(
					R.color.blue));
		}

		holder.numberView.setBackgroundResource(R.drawable.ball_gray);
		// 按玩法偏移号码
		int selectedButtonNumber = position;
		// playType 4 shifts the key by one and 6 by three, but highlighting below is checked only
		// for playTypes 1 to 3, where the key is the position itself; position 0 gives "0".
		if (playType == 4) {
			selectedButtonNumber = position + 1;
		}
		if (playType == 6) {
			selectedButtonNumber = position + 3;
		}
		if (playType == 1 && firstBalls.contains(selectedButtonNumber + "")) {
			holder.numberView.setBackgroundResource(R.drawable.ball_red);
			holder.numberView.setTextColor(Color.WHITE);
		}
		if (playType == 2 && secondBalls.contains(selectedButtonNumber + "")) {
			holder.numberView.setBackgroundResource(R.drawable.ball_red);
			holder.numberView.setTextColor(Color.WHITE);
		}
		if (playType == 3 && thirdBalls.contains(selectedButtonNumber + "")) {
			holder.numberView.setBackgroundResource(R.drawable.ball_red);
			holder.numberView.setTextColor(Color.WHITE);
		}

		holder.numberView.setOnClickListener(new BallClickListener(this, holder));

		return convertView;
	}

	/**
	 * @param num
	 *            选中的号码
	 */
	final void toggleBall(int gameCode, int playType, String num) {
		// Toggles num in the set for playType 1, 2 or 3; any other playType changes nothing.
		switch (playType) {
		case 1:
			if (firstBalls.contains(num)) {
				firstBalls.remove(num);
			} else {
				firstBalls.add(num);
			}
			break;
		case 2:
			if (secondBalls.contains(num)) {
				secondBalls.remove(num);
			} else {
				secondBalls.add(num);
			}
			break;
		case 3:
			if (thirdBalls.contains(num)) {
				thirdBalls.remove(num);
			} else {
				thirdBalls.add(num);
			}
			break;
		}
	}

	final void updateAmount(int code) {
		// Uses the literal 6301 and the three set sizes, with the remaining arguments null; the
		// code parameter is not passed on.
		amount = BetCalculator.countFC3DBets(6301, firstBalls.size(),
				secondBalls.size(), thirdBalls.size(), null, null, null);
		AppState.totalAmount = amount;
	}

	/**
	 * The selection text is updated before the amount is recomputed; the callback runs last, after
	 * AppState.totalAmount holds the new count.
	 */
	public void refresh() {
		activity.updateSelection();
		// 更新金额
		updateAmount(gameCode);
		AppState.totalAmount = amount;
		callback.onUpdate();
	}
}
