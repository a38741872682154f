/*
 * Shows one row per match with three option buttons, 3, 1 and 0, for choosing at most nine
 * matches. The static selectedPositions map, keyed by row position, holds a string of the chosen
 * options for each row. getView reads it to repaint recycled rows. Once exactly nine rows have
 * entries, every other row is drawn disabled. updateTotal passes a selection map to
 * BetCalculator.calculateTotal and stores the result in totalAmount.
 */
package com.rennevio.sls_app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.InfoItem;
import com.rennevio.sls_app.ui.Buy_RX9_Activit;
import com.rennevio.sls_app.utils.BetCalculator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SfcBetAdapter extends BaseAdapter {

    private Context context;
    private List items;

    /**
     * 选中的选项: key=行位置, value=选项(0/1/3)
     */
    public static Map selectedPositions = new HashMap();
    long totalAmount = 0;
    Vibrator vibrator;
    Buy_RX9_Activit activity;

    public SfcBetAdapter(Context context, List data, Vibrator vibrator) {
        this.context = context;
        this.items = data;
        this.vibrator = vibrator;
        // The cast means the adapter can only be built with a Buy_RX9_Activit as its context; any
        // other context throws ClassCastException.
        this.activity = (Buy_RX9_Activit) context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.sfc_item, null);
            holder.homeText = (TextView) convertView.findViewById(R.id.bet_tv_home);
            holder.visitingText = (TextView) convertView.findViewById(R.id.bet_tv_visiting);
            holder.button3 = (Button) convertView.findViewById(R.id.Btn3);
            holder.button1 = (Button) convertView.findViewById(R.id.Btn1);
            holder.button0 = (Button) convertView.findViewById(R.id.Btn0);
            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.Itm1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        InfoItem item = (InfoItem) items.get(position);
        holder.homeText.setText(item.getTitle());
        holder.visitingText.setText(item.getContent());
        // Every row starts from the default, enabled look. A recycled view may come from a row
        // that was highlighted or disabled.
        holder.button1.setBackgroundResource(R.drawable.jc_btn);
        holder.button0.setBackgroundResource(R.drawable.jc_btn);
        holder.button3.setBackgroundResource(R.drawable.jc_btn);
        holder.rowLayout.setBackgroundResource(R.drawable.spf_back);
        holder.button0.setTextColor(Color.BLACK);
        holder.button1.setTextColor(Color.BLACK);
        holder.button3.setTextColor(Color.BLACK);
        holder.button0.setEnabled(true);
        holder.button1.setEnabled(true);
        holder.button3.setEnabled(true);

        // 恢复已选状态
        if (selectedPositions.get(position) != null) {
            String selected = (String) selectedPositions.get(position);
            if (selected.contains("1")) {
                holder.button1.setBackgroundResource(R.drawable.jc_btn_select);
                holder.button1.setTextColor(Color.WHITE);
            }
            if (selected.contains("0")) {
                holder.button0.setBackgroundResource(R.drawable.jc_btn_select);
                holder.button0.setTextColor(Color.WHITE);
            }
            if (selected.contains("3")) {
                holder.button3.setBackgroundResource(R.drawable.jc_btn_select);
                holder.button3.setTextColor(Color.WHITE);
            }
        }

        // 已选满9场时禁用未选行的选项
        if (selectedPositions.size() == 9) {
            boolean isSelected = false;
            Iterator it = selectedPositions.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                // Keys are compared through toString and parseInt, so an Integer key or a numeric
                // String key both match this position. A non-numeric key throws.
                if (position == Integer.parseInt(entry.getKey().toString())) {
                    isSelected = true;
                }
            }
            if (!isSelected) {
                holder.rowLayout.setBackgroundResource(R.drawable.rj_back);
                holder.button1.setBackgroundResource(R.drawable.pass_type2);
                holder.button0.setBackgroundResource(R.drawable.pass_type2);
                holder.button3.setBackgroundResource(R.drawable.pass_type2);
                holder.button0.setEnabled(false);
                holder.button1.setEnabled(false);
                holder.button3.setEnabled(false);
            }
        }

        // Listeners are replaced on every bind so that they carry this row's position rather than
        // the one the recycled view first had.
        holder.button0.setOnClickListener(new ZeroBallClickListener(this, position));
        holder.button1.setOnClickListener(new OneBallClickListener(this, position));
        holder.button3.setOnClickListener(new ThreeBallClickListener(this, position));

        return convertView;
    }

    /**
     * 根据选择重新计算
     */
    final void updateTotal(Map selected) {
        // Only stores the total; no row is redrawn here.
        totalAmount = BetCalculator.calculateTotal(selected);
    }

    static class ViewHolder {
        LinearLayout rowLayout; // 行容器
        TextView homeText; // 主队
        TextView visitingText; // 客队
        Button button3;   // 选项3
        Button button1;   // 选项1
        Button button0;   // 选项0
    }
}
