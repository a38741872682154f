/*
 * Feeds a grid of number balls on the 快三 number-selection page and tracks which numbers are
 * picked. The play type and the three selection sets are static, so all adapter instances share
 * them with NumberClickListener, each instance using the set chosen by selectedRow. getView maps
 * each position to a value string for the current play type and paints the ball red when that
 * string is in its row's set. toggleSelection changes the sets by the rules of each play type, and
 * calculateTotal hands set sizes and contents to BetCalculator and copies the result into
 * AppState.totalAmount.
 */
package com.rennevio.sls_app.fastthree;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.utils.BetCalculator;
import com.rennevio.sls_app.view.VibratorHelper;

import java.util.HashSet;

public class NumberGridAdapter extends BaseAdapter {
    /**
     * Current play code, read by getView and overwritten by toggleSelection; being static, a
     * change reaches every adapter on its next redraw.
     */
    public static int playType = 6301;
    public static String typePrefix = "6";
    /**
     * Picked value strings for rows 1 to 3, shared across adapter instances.
     */
    public static HashSet selectedFirst = new HashSet();
    public static HashSet selectedSecond = new HashSet();
    public static HashSet selectedThird = new HashSet();
    /**
     * Which of the three sets this grid reads and writes, 1 to 3.
     */
    int selectedRow = 1;

    long totalAmount = 0;

    private Integer[] numbers;
    Context context;
    Vibrator vibrator;
    private int color;
    /**
     * Cast from the constructor's context, so the adapter must be created inside
     * SelectNumberActivityFastThree.
     */
    SelectNumberActivityFastThree activity;

    public NumberGridAdapter(Context context, Integer[] numbers, int color,
                             int selectedRow) {
        super();
        this.context = context;
        this.numbers = numbers;
        this.color = color;
        this.selectedRow = selectedRow;
        this.vibrator = VibratorHelper.getVibrator(context);
        activity = (SelectNumberActivityFastThree) context;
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

    public void setNumbers(Integer[] numbers) {
        this.numbers = numbers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NumberViewHolder holder = null;
        if (convertView == null) {

            holder = new NumberViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.gridview_items, null);
            holder.numberText = (TextView) convertView
                    .findViewById(R.id.btn_showNum);

            convertView.setTag(holder);

        } else {
            holder = (NumberViewHolder) convertView.getTag();
        }
        holder.numberText.setText(numbers[position] + "");


        // Only Color.RED gives red text; any other color gives blue.
        if (Color.RED == this.color) {
            holder.numberText.setTextColor(context.getResources().getColor(
                    R.color.red));

        } else {
            holder.numberText.setTextColor(context.getResources().getColor(
                    R.color.blue));

        }

        // Background and text color are reset on every bind so a recycled ball does not keep a
        // previous highlight.
        holder.numberText.setBackgroundResource(R.drawable.ball_gray);
        // 将位置换算成该玩法下的号码值
        int showNum=position;
        // Maps position to the value the sets hold for this play: 8303 at position 2 gives 33,
        // 8306 at 0 gives 111, 8308 at 1 gives 234, 8301 at 0 gives 3; codes not listed keep the
        // position itself.
        switch (playType) {
            case (8309):
                showNum=position+1;
                break;
            case (8310):
                showNum=position+1;
                break;
            case (8301):
                showNum=position+3;
                break;
            case (8302):
                showNum=position+1;
                break;
            case (8303):
                showNum=(position+1)*11;
                break;
            case (8304):
                showNum=position+1;
                break;
            case (8305):
                showNum=position+1;
                break;
            case (8306):
                showNum=(position+1)*111;
                break;
            case (8307):
                showNum=(position+1)*111;
                break;
            case (8308):
                showNum=123+position*111;
                break;
        }
        // 设置背景
        String n = showNum+"";
        // A ball lights up only when its row's set holds exactly this computed string, which may
        // differ from the numbers entry shown as text.
        if (1 == selectedRow) {
            if (selectedFirst.contains(n)) {
                holder.numberText.setBackgroundResource(R.drawable.ball_red);
                holder.numberText.setTextColor(Color.WHITE);
            }

        }
        if (2 == selectedRow) {

            if (selectedSecond.contains(n)) {
                holder.numberText.setBackgroundResource(R.drawable.ball_red);
                holder.numberText.setTextColor(Color.WHITE);
            }
        }
        if (3 == selectedRow) {
            if (selectedThird.contains(n)) {
                holder.numberText.setBackgroundResource(R.drawable.ball_red);
                holder.numberText.setTextColor(Color.WHITE);
            }

        }

        // The listener gets this holder so it reads the number from the ball's text when tapped.
        holder.numberText.setOnClickListener(new NumberClickListener(this, holder));
        return convertView;
    }

    /**
     * Applies one tap to the selection sets and records type as the current play. Simple types
     * toggle value in the given row; 8309, 8310 and 8302 keep rows 1 and 2 disjoint by removing
     * value from the other row, and cap row 1 at one pick for 8309 and two for 8310; 8307 and 8308
     * treat row 3 as all or nothing. Other types change no set.
     */
    final void toggleSelection(int type, int selectRow, String value) {
        Log.i("x", "palyType========" + type);
        playType = type;
        if (8301 == type || 8303 == type || 8304 == type || 8305 == type || 8306 == type) {
            switch (selectRow) {
                case 1:
                    if (selectedFirst.contains(value)) {
                        selectedFirst.remove(value);
                    } else {
                        selectedFirst.add(value);
                    }
                    break;
                case 2:
                    if (selectedSecond.contains(value)) {
                        selectedSecond.remove(value);
                    } else {
                        selectedSecond.add(value);
                    }
                    break;
                case 3:
                    if (selectedThird.contains(value)) {
                        selectedThird.remove(value);
                    } else {
                        selectedThird.add(value);
                    }
                    break;
            }
        } else if (8309 == type || 8310 == type || 8302 == type) {
            switch (selectRow) {
                case 1:
                    if (selectedFirst.contains(value)) {
                        selectedFirst.remove(value);
                    } else {
                        // E.g. 8310 with two picks already in row 1 shows the two-pick toast and
                        // adds nothing.
                        if (8310 != type || selectedFirst.size() < 2) {
                            if (8309 != type || selectedFirst.size() < 1) {
                                selectedFirst.add(value);
                                selectedSecond.remove(value);
                            } else {
                                Toast.makeText(context, "最多只能选中1个", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "最多只能选中2个", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 2:
                    if (selectedSecond.contains(value)) {
                        selectedSecond.remove(value);
                    } else {
                        selectedSecond.add(value);
                        selectedFirst.remove(value);
                    }
                    break;

            }
        } else if (8307 == type || 8308 == type) {
            switch (selectRow) {

                case 3:
                    if (selectedThird.contains(value)) {
                        // Tapping a picked ball clears the whole row; tapping an unpicked one adds
                        // every entry of numbers as strings, not the mapped values.
                        selectedThird.clear();
                    } else {
                        for (int i = 0; i < numbers.length; i++) {
                            selectedThird.add(numbers[i].toString());
                        }
                    }
                    break;
            }
        }

    }

    /**
     * Stores the BetCalculator result both in totalAmount and in AppState.totalAmount.
     */
    void calculateTotal(int play) {

        totalAmount = BetCalculator.calculate(play, selectedFirst.size(),
                selectedSecond.size(), selectedThird.size(), selectedFirst,
                selectedSecond, selectedThird);
        AppState.totalAmount = totalAmount;
    }

    /**
     * Redraws the activity's grids, recomputes the count for the current play, and shows it as
     * "共N注" with two per bet as price, e.g. 3 bets show 6元.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void updateTotals() {
        // 刷新当前的注数和金额
        activity.refreshAdapters();
        calculateTotal(NumberGridAdapter.playType);
        AppState.totalAmount = totalAmount;
        System.out.println((AppState.totalAmount));
        activity.countText.setText("共" + AppState.totalAmount + "注");
        activity.moneyText.setText((AppState.totalAmount * 2) + "元");

    }



    /**
     * Caches the ball's TextView in the view tag.
     */
    static class NumberViewHolder {
        TextView numberText;
    }
}
