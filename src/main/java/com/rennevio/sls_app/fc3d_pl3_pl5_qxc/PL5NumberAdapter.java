/*
 * Supplies one position's grid of number balls for the PL5 and seven-position picker. The
 * constructor casts its context to SelectNumberActivityPL5_QXC. All instances share seven static
 * sets, one per position, plus the static playType, so every grid reflects each tap once the
 * activity redraws. A tap goes through PL5ItemClickListener to toggleSelection and then
 * calculateBet, which hands the set sizes to BetCalculator.countBets. refreshBet runs the same
 * recount outside a tap.
 */
package com.rennevio.sls_app.fc3d_pl3_pl5_qxc;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.utils.BetCalculator;
import com.rennevio.sls_app.view.VibratorHelper;

import java.util.HashSet;

public class PL5NumberAdapter extends BaseAdapter {
	private Integer[] numbers;
	/**
	 * Picks which of the seven sets this grid uses; the constructor always overwrites the initial
	 * 301.
	 */
	int position = 301;
	private int textColor;
	Context context;
	Vibrator vibrator;
	/**
	 * Only play type 1 changes a set in toggleSelection, and any other value leaves the selection
	 * as it is.
	 */
	public static int playType = 1;
	/**
	 * Sets of ball texts. A HashSet keeps each value at most once per position, so a set's size is
	 * the number of digits chosen there.
	 */
	public static HashSet selectedPosition1 = new HashSet();//第一位
    public static HashSet selectedPosition2 = new HashSet();//第二位
    public static HashSet selectedPosition3 = new HashSet();//第三位
    public static HashSet selectedPosition4 = new HashSet();//第四位
    public static HashSet selectedPosition5 = new HashSet();//第五位
    public static HashSet selectedPosition6 = new HashSet();//第六位
    public static HashSet selectedPosition7 = new HashSet();//第七位
    long betAmount = 0;
	SelectNumberActivityPL5_QXC activity;

	public PL5NumberAdapter(Context context, Integer[] numbers, int textColor,
			int position) {
		super();
		this.context = context;
		this.numbers = numbers;
		this.textColor = textColor;
		this.position = position;
		vibrator = VibratorHelper.getVibrator(context);
		activity = (SelectNumberActivityPL5_QXC)context;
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
	public View getView(int position, View convertView, ViewGroup arg2) {
		PL5ViewHolder holder = null;
		if (convertView == null) {
			holder = new PL5ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gridview_items, null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.btn_showNum);
			convertView.setTag(holder);
		} else {
			holder = (PL5ViewHolder) convertView.getTag();
		}
		holder.textView.setText(numbers[position] + "");
		if (Color.RED == textColor) {
			holder.textView.setTextColor(context.getResources().getColor(
					R.color.red));
		} else {
			holder.textView.setTextColor(context.getResources().getColor(
					R.color.blue));
		}
		// Resets the ball to gray first, because a recycled view may still show the red selected
		// look.
		holder.textView.setBackgroundResource(R.drawable.ball_gray);
		// Compares the grid index, as a string, with the stored ball texts. Index 5 turns red only
		// when this position's set holds "5".
		String ballText = position + "";
		if (this.position == 1 && selectedPosition1.contains(ballText)) {
			holder.textView.setBackgroundResource(R.drawable.ball_red);
			holder.textView.setTextColor(Color.WHITE);
		}
		if (this.position == 2 && selectedPosition2.contains(ballText)) {
			holder.textView.setBackgroundResource(R.drawable.ball_red);
			holder.textView.setTextColor(Color.WHITE);
		}
		if (this.position == 3 && selectedPosition3.contains(ballText)) {
			holder.textView.setBackgroundResource(R.drawable.ball_red);
			holder.textView.setTextColor(Color.WHITE);
		}
		if (this.position == 4 && selectedPosition4.contains(ballText)) {
			holder.textView.setBackgroundResource(R.drawable.ball_red);
			holder.textView.setTextColor(Color.WHITE);
		}  
		if (this.position == 5 && selectedPosition5.contains(ballText)) {
			holder.textView.setBackgroundResource(R.drawable.ball_red);
			holder.textView.setTextColor(Color.WHITE);
		} 
		if (this.position == 6 && selectedPosition6.contains(ballText)) {
			holder.textView.setBackgroundResource(R.drawable.ball_red);
			holder.textView.setTextColor(Color.WHITE);
		} 
		if (this.position == 7 && selectedPosition7.contains(ballText)) {
			holder.textView.setBackgroundResource(R.drawable.ball_red);
			holder.textView.setTextColor(Color.WHITE);
		} 
		// A new listener on every bind, tied to this holder, so a tap reads the ball's current
		// text.
		holder.textView.setOnClickListener(new PL5ItemClickListener(this,
				holder));
		return convertView;
	}

	final void toggleSelection(int playType, int position, String value) {
        // Assigns the static field, since this.playType resolves to it.
        this.playType = playType;
        switch (playType) {
        case 1:
        	// Positions 1 to 7 pick a set, and any other position changes nothing.
        	switch (position) {
			case 1:
				if (selectedPosition1.contains(value)) {
					selectedPosition1.remove(value);
				} else {
					selectedPosition1.add(value);
				}
				break;
			case 2:
				if (selectedPosition2.contains(value)) {
					selectedPosition2.remove(value);
				} else {
					selectedPosition2.add(value);
				}
				break;
			case 3:
				if (selectedPosition3.contains(value)) {
					selectedPosition3.remove(value);
				} else {
					selectedPosition3.add(value);
				}
				break;
			case 4:
				if (selectedPosition4.contains(value)) {
					selectedPosition4.remove(value);
				} else {
					selectedPosition4.add(value);
				}
			    break;
			case 5:
				if (selectedPosition5.contains(value)) {
					selectedPosition5.remove(value);
				} else {
					selectedPosition5.add(value);
				}
				break;
			case 6:
				if (selectedPosition6.contains(value)) {
					selectedPosition6.remove(value);
				} else {
					selectedPosition6.add(value);
				}
				break;
			case 7:
				if (selectedPosition7.contains(value)) {
					selectedPosition7.remove(value);
				} else {
					selectedPosition7.add(value);
				}
			    break;
			}
        
        	break;       
        }
    }
	/**
	 * Stores the count only in betAmount; callers copy it to AppState.totalAmount themselves.
	 */
	final void calculateBet(int playType) {
		// lottery "3" uses all seven positions, the others five
		if("3".equals(AppState.currentIssue.getLotteryId())){
			 betAmount = BetCalculator.countBets(playType,
		        		selectedPosition1.size(),selectedPosition2.size(),selectedPosition3.size(),selectedPosition4.size(),selectedPosition5.size(),selectedPosition6.size(),selectedPosition7.size());
					
		}else{
			 // Sets 6 and 7 are left out of this count even if they hold values.
			 betAmount = BetCalculator.countBets(playType,
		        		selectedPosition1.size(),selectedPosition2.size(),selectedPosition3.size(),selectedPosition4.size(),selectedPosition5.size());
					
		}
	}
	public void refreshBet() {
        // Lets the activity react before the recount, in the same order as a tap.
        activity.onNumbersChanged();
        calculateBet(playType);
        AppState.totalAmount = betAmount;
        System.out.println(AppState.totalAmount);
		activity.betCountText.setText("共"+AppState.totalAmount +"注");
		// Each bet costs 2, so 4 bets show 8.
		activity.betMoneyText.setText((AppState.totalAmount*2)+"元");
		
    }
	static class PL5ViewHolder {
		TextView textView;
	}
	

}
