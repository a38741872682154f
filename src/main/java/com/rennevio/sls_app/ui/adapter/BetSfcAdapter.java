/*
 * Supplies list rows for bet items. Each row shows the bet count with its price and the item's
 * selections joined into one string. Each row's button gets a BetSfcRemoveListener for that
 * position. The list is kept in a static field, so each new adapter replaces it for every
 * instance. The context must be a Bet_SFC_Activity, which the listener refreshes after a removal.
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
import com.rennevio.sls_app.ui.Bet_SFC_Activity;

import java.util.List;
import java.util.Map;

public class BetSfcAdapter extends BaseAdapter{

	public static List items;
	Bet_SFC_Activity activity;
	private Context context;

	public BetSfcAdapter(Context context, List items) {
		super();
		this.context = context;
		BetSfcAdapter.items = items;
		// The cast throws ClassCastException for any other context type, and the remove listener
		// reaches the activity only through this field.
		activity = (Bet_SFC_Activity) context;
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
		BetSfcViewHolder holder; 
		if (convertView == null) {
			holder = new BetSfcViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.bet_lottery_item2, null);
			holder.button = (Button) convertView.findViewById(R.id.bet_item_img);
			holder.redNumView = (TextView) convertView.findViewById(R.id.bet_tv_redNum);
			holder.moneyView = (TextView) convertView.findViewById(R.id.bet_tv_money);
			holder.typeView = (TextView) convertView.findViewById(R.id.bet_tv_type);
			convertView.setTag(holder);
		} else {
			holder = (BetSfcViewHolder) convertView.getTag();
		}
		BetItem item = (BetItem) items.get(position);
		// The price is the count times 2, computed as a long, so a count of 3 gives "3注 6元".
		holder.moneyView.setText(item.getBetCount() + "注 " + 2L * item.getBetCount() + "元");
		String strNums = "";
		// Each selection is a Map whose values are appended in the map's iteration order, with
		// multi-character values in parentheses: "3", "10", "1" give "3(10)1".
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
		holder.button.setOnClickListener(new BetSfcRemoveListener(this, position));
		return convertView;
	}

	static class BetSfcViewHolder {
		TextView redNumView;
		TextView moneyView;
		TextView typeView;
		Button button;
	}
}
