/*
 * Supplies list rows for bet items. Each row shows the item's selections joined into one string,
 * plus a button that gets a BetRx9RemoveListener for that row's position. The list is kept in a
 * static field, so each new adapter replaces it for every instance. The context must be a
 * Bet_RX9_Activity, because the listener refreshes that activity's adapter and totals.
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
import com.rennevio.sls_app.ui.Bet_RX9_Activity;

import java.util.List;
import java.util.Map;

public class BetRx9Adapter extends BaseAdapter{

	public static List items;
	Bet_RX9_Activity activity;
	private Context context;

	public BetRx9Adapter(Context context, List items) {
		super();
		this.context = context;
		BetRx9Adapter.items = items;
		// The cast throws ClassCastException for any other context type, and the remove listener
		// reaches the activity only through this field.
		activity = (Bet_RX9_Activity) context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BetRx9ViewHolder holder; 
		if (convertView == null) {
			holder = new BetRx9ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.bet_lottery_item2, null);
			holder.button = (Button) convertView.findViewById(R.id.bet_item_img);
			holder.redNumView = (TextView) convertView.findViewById(R.id.bet_tv_redNum);
			holder.moneyView = (TextView) convertView.findViewById(R.id.bet_tv_money);
			holder.typeView = (TextView) convertView.findViewById(R.id.bet_tv_type);
			convertView.setTag(holder);
		} else {
			holder = (BetRx9ViewHolder) convertView.getTag();
		}
		BetItem item = (BetItem) items.get(position);
		String strNums = "";
		// Each selection is a Map whose values are appended in the map's iteration order. Values
		// longer than one character are wrapped in parentheses to keep them apart: values "3",
		// "10", "1" give "3(10)1".
		for (Object entry : item.getSelections()) {
			for (Object value : ((Map) entry).values()) {
				if (value.toString().length() > 1) {
					strNums += "(" + value + ")";
				} else {
					strNums += value;
				}
			}
		}
		holder.redNumView.setText(strNums);
		// A new listener is set on every bind, because a recycled row would otherwise keep the
		// previous row's position.
		holder.button.setOnClickListener(new BetRx9RemoveListener(this, position));
		return convertView;
	}

	static class BetRx9ViewHolder {
		TextView redNumView;
		TextView moneyView;
		TextView typeView;
		Button button;
	}
}
