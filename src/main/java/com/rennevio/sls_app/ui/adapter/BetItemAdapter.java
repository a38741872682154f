/*
 * Binds each placed bet to a row showing its numbers, its count and amount, and a play-type label,
 * plus a button that removes the bet. getView reuses a recycled row through the BetViewHolder kept
 * in its tag. It also attaches a fresh RemoveBetClickListener on every bind, so the button carries
 * the row's current position. The context passed in must be a Bet_11x5Activity, which the remove
 * listener reaches through the activity field.
 */
package com.rennevio.sls_app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.BetItem;
import com.rennevio.sls_app.ui.Bet_11x5Activity;

import java.util.List;

public class BetItemAdapter extends BaseAdapter {
    Bet_11x5Activity activity;
    private Context context;
    private List items;

    /**
     * Caches the four child views, looked up once per inflated row, so rebinding a recycled row
     * skips findViewById.
     */
    static class BetViewHolder {
        Button itemButton;
        TextView moneyText;
        TextView redNumbers;
        TextView typeText;

        BetViewHolder() {
        }
    }

    public BetItemAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        // The cast throws ClassCastException if the context is any other type.
        this.activity = (Bet_11x5Activity) context;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int pos, View convertView, ViewGroup arg2) {
        BetViewHolder holder;
        if (convertView == null) {
            holder = new BetViewHolder();
            // Inflated without a parent, so the layout root's layout_* attributes are not applied
            // here.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.bet_lottery_item2, null);
            holder.itemButton = (Button) convertView.findViewById(R.id.bet_item_img);
            holder.redNumbers = (TextView) convertView.findViewById(R.id.bet_tv_redNum);
            holder.moneyText = (TextView) convertView.findViewById(R.id.bet_tv_money);
            holder.typeText = (TextView) convertView.findViewById(R.id.bet_tv_type);
            convertView.setTag(holder);
        } else {
            holder = (BetViewHolder) convertView.getTag();
        }
        // The raw List is cast per row, so items must hold BetItem objects.
        BetItem bi = (BetItem) this.items.get(pos);
        holder.redNumbers.setText(bi.getNumbers());
        holder.moneyText.setText(bi.getBetCount() + "注 " + bi.getAmount() + "元");
        // play type code relative to the lottery id
        int id = bi.getPlayType() - (Integer.parseInt(bi.getLotteryId()) * 100);
        // Example: lotteryId "62" and playType 6207 give 6207 - 6200 = 7, the 任选七 label. Ids 1 to
        // 12 use the 普通 prefix and 13 to 20 use 胆拖. Any other id leaves typeText as it was. A
        // non-numeric lotteryId makes parseInt throw NumberFormatException.
        if (id == 1) {
            holder.typeText.setText("普通--前一");
        } else if (id == 2) {
            holder.typeText.setText("普通--任选二");
        } else if (id == 3) {
            holder.typeText.setText("普通--任选三");
        } else if (id == 4) {
            holder.typeText.setText("普通--任选四");
        } else if (id == 5) {
            holder.typeText.setText("普通--任选五");
        } else if (id == 6) {
            holder.typeText.setText("普通--任选六");
        } else if (id == 7) {
            holder.typeText.setText("普通--任选七");
        } else if (id == 8) {
            holder.typeText.setText("普通--任选八");
        } else if (id == 9) {
            holder.typeText.setText("普通--直选二");
        } else if (id == 10) {
            holder.typeText.setText("普通--直选三");
        } else if (id == 11) {
            holder.typeText.setText("普通--组选二");
        } else if (id == 12) {
            holder.typeText.setText("普通--组选三");
        } else if (id == 13) {
            holder.typeText.setText("胆拖--组选二");
        } else if (id == 14) {
            holder.typeText.setText("胆拖--组选三");
        } else if (id == 15) {
            holder.typeText.setText("胆拖--任选二");
        } else if (id == 16) {
            holder.typeText.setText("胆拖--任选三");
        } else if (id == 17) {
            holder.typeText.setText("胆拖--任选四");
        } else if (id == 18) {
            holder.typeText.setText("胆拖--任选五");
        } else if (id == 19) {
            holder.typeText.setText("胆拖--任选六");
        } else if (id == 20) {
            holder.typeText.setText("胆拖--任选七");
        }
        // A new listener replaces the old one on each bind, so a recycled button never removes the
        // item it showed before.
        holder.itemButton.setOnClickListener(new RemoveBetClickListener(this, pos));
        return convertView;
    }
}
