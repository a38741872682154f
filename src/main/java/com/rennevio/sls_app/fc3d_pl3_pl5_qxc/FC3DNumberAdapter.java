/*
 * Supplies one row of number balls to a grid in the FC3D picker, one adapter instance per
 * position. The constructor casts its context to SelectNumberActivityFC3D, so only that activity
 * can create it. All instances share the static selection lists and the static playType, so a tap
 * in one grid changes what the others draw once the activity refreshes them. getView paints
 * selected balls red and attaches a listener. The listener calls toggleSelection and then
 * calculateBet, which passes list sizes and sets to BetCalculator and stores the count in
 * AppState.totalAmount.
 */
package com.rennevio.sls_app.fc3d_pl3_pl5_qxc;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.utils.BetCalculator;
import com.rennevio.sls_app.view.VibratorHelper;

import java.util.ArrayList;
import java.util.HashSet;

public class FC3DNumberAdapter extends BaseAdapter {
	private Integer[] numbers;
	/**
	 * Picks which selection list this grid reads and writes: 1 to 3 are the digit rows, and 4, 5
	 * and 6 are the lists used by the single-list play types.
	 */
	int position = 1;
	private int textColor;
	Context context;
	Vibrator vibrator;
	/**
	 * Shared by every adapter; toggleSelection overwrites it with whatever play type it receives,
	 * and refreshBet counts with it.
	 */
	public static int playType = 6301;
	public static String gameCode = "6";
	/**
	 * Raw lists of ball texts held as strings; contains and remove compare by String equality, so
	 * values match only the exact displayed text.
	 */
	public static ArrayList selectedPosition1 = new ArrayList();
    public static ArrayList selectedPosition2 = new ArrayList();
    public static ArrayList selectedPosition3 = new ArrayList();
    public static ArrayList selectedPosition4 = new ArrayList();
    public static ArrayList selectedPosition6 = new ArrayList();
    public static ArrayList selectedPosition5 = new ArrayList();
    /**
     * Last count from calculateBet, which the click listener checks against its limit.
     */
    long betAmount = 0;
	SelectNumberActivityFC3D activity;

	public FC3DNumberAdapter(Context context, Integer[] numbers, int textColor,
			int position) {
		super();
		this.context = context;
		this.numbers = numbers;
		this.textColor = textColor;
		this.position = position;
		vibrator = VibratorHelper.getVibrator(context);
		// Throws ClassCastException if the context is any other type.
		activity = (SelectNumberActivityFC3D)context;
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
		FC3DViewHolder holder = null;
		// Inflates a view only when none is recycled; a recycled view carries its holder in its
		// tag.
		if (convertView == null) {
			holder = new FC3DViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gridview_items, null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.btn_showNum);
			convertView.setTag(holder);
		} else {
			holder = (FC3DViewHolder) convertView.getTag();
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
		// Grid index plus a per-position offset: position 4 adds 1 and position 6 adds 3, so index
		// 0 in grid 6 is looked up as "3". Other positions use the index as is.
		int i = position;
		if (this.position == 4) {
			i = i+1;
		}
		if (this.position == 6) {
			i = i+3;
		}
		String ballText = i + "";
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
		if (this.position == 6 && selectedPosition6.contains(ballText)) {
			holder.textView.setBackgroundResource(R.drawable.ball_red);
			holder.textView.setTextColor(Color.WHITE);
		}
		 if (this.position == 5&& selectedPosition5.contains(ballText)) {
			holder.textView.setBackgroundResource(R.drawable.ball_red);
			holder.textView.setTextColor(Color.WHITE);
		}
		// A new listener on every bind, tied to this holder, so a tap reads the ball's current
		// text.
		holder.textView.setOnClickListener(new FC3DItemClickListener(this,
				holder));
		return convertView;
	}

	final void toggleSelection(int playType, int position, String value) {
		Log.i("x", "palyType========" + playType);
        // Assigns the static field, since this.playType resolves to it.
        this.playType = playType;
        // 601/6301 toggle freely per position. 602/6302 keep one value in one position.
        // 609/6306/6309, 610/6310 and 605/6305 keep at most one value in lists 4, 6 and 5. Any
        // other type toggles in list 1.
        switch (playType) {
        case 601:
        case 6301:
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
			}
        
        	break;
        case 602:
        case 6302:
        	// a number may be selected in only one position at a time
        	switch (position) {
			// Example: list 1 holds "3" and "3" is tapped in position 2, so list 1 is emptied and
			// list 2 becomes ["3"]. Tapping "3" in position 2 again leaves list 2 empty.
			case 1:
				if (selectedPosition2.contains(value)) {
					selectedPosition2.clear();
				}
				if (selectedPosition3.contains(value)) {
					selectedPosition3.clear();
				}
				if (selectedPosition1.contains(value)) {
					selectedPosition1.clear();
				} else {
					selectedPosition1.clear();
					selectedPosition1.add(value);
				}
				break;
			case 2:
				if (selectedPosition1.contains(value)) {
					selectedPosition1.clear();
				}
				if (selectedPosition3.contains(value)) {
					selectedPosition3.clear();
				}
				if (selectedPosition2.contains(value)) {
					selectedPosition2.clear();
				} else {
					selectedPosition2.clear();
					selectedPosition2.add(value);
				}
				break;
			case 3:
				if (selectedPosition1.contains(value)) {
					selectedPosition1.clear();
				}
				if (selectedPosition2.contains(value)) {
					selectedPosition2.clear();
				}
				if (selectedPosition3.contains(value)) {
					selectedPosition3.clear();
				} else {
					selectedPosition3.clear();
					selectedPosition3.add(value);
				}
				break;
			}
        
        	break;
        case 609:
        case 6306:
        case 6309:
            // Tapping the held value deselects it, and any other value replaces it, so the list
            // never holds more than one entry.
            if (selectedPosition4.contains(value)) {
                selectedPosition4.remove(value);
            } else {
                selectedPosition4.clear();
                selectedPosition4.add(value);
            }
        
        	break;
        case 610:
        case 6310:
            if (selectedPosition6.contains(value)) {
                selectedPosition6.remove(value);
            } else {
                selectedPosition6.clear();
                selectedPosition6.add(value);
            }
            break;
        case 605:
        case 6305:
            if (selectedPosition5.contains(value)) {
                selectedPosition5.remove(value);
            } else {
            	selectedPosition5.clear();
            	selectedPosition5.add(value);
            }
        break;   
        // Play types not listed toggle freely in list 1, with no limit on count.
        default:
            if (selectedPosition1.contains(value)) {
                selectedPosition1.remove(value);
            } else {
                selectedPosition1.add(value);
            }
        }
    }
	final void calculateBet(int playType) {
        // Positions 1 to 3 are passed as counts. Lists 4, 6 and 5, in that order, are passed as
        // HashSet copies, which drops duplicates and leaves the static lists unchanged.
        betAmount = BetCalculator.countFC3DBets(playType,
        		selectedPosition1.size(),selectedPosition2.size(),selectedPosition3.size(),new HashSet(selectedPosition4), new HashSet(selectedPosition6),new HashSet(selectedPosition5));
        // Publishes the count as well, so AppState.totalAmount holds the latest count even before
        // a caller assigns it.
        AppState.totalAmount =betAmount;
	}
	public void refreshBet() {
        // Redraws all grids before counting; the count reads only the static lists, so this order
        // does not change the number.
        activity.refreshAdapters();
        calculateBet(playType);
        AppState.totalAmount = betAmount;
        System.out.println(AppState.totalAmount);
		activity.countText.setText("共"+AppState.totalAmount +"注");
		// Each bet costs 2, so 3 bets show 6.
		activity.moneyText.setText((AppState.totalAmount*2)+"元");
		
    }
	static class FC3DViewHolder {
		TextView textView;
	}

}
