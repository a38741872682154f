/*
 * Renders each bet in the PL5/QXC betting list as one row of the shared bet_lottery_item2 layout,
 * with the same ViewHolder recycling kept in each view's tag. The numbers are split into
 * space-separated groups and the characters in each group are sorted. The count and amount fill
 * one line, and only play codes 6401 and 301 set a type label. Each remove button gets a
 * RemoveItemListener2 bound to its row's position.
 */
package com.rennevio.sls_app.fc3d_pl3_pl5_qxc;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.BetItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BetAdapterPL5_QXC extends BaseAdapter {
	private Context context;
	private List items;
	BetActivityPL5_QXC activity;

	public BetAdapterPL5_QXC(Context context, List items) {
		this.context = context;
		this.items = items;
		// The context must be a BetActivityPL5_QXC, or this cast throws ClassCastException.
		activity = (BetActivityPL5_QXC) context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bet_lottery_item2, null);
			holder.itemButton = (Button) convertView
					.findViewById(R.id.bet_item_img);
			holder.redNumText = (TextView) convertView
					.findViewById(R.id.bet_tv_redNum);
			holder.moneyText = (TextView) convertView
					.findViewById(R.id.bet_tv_money);
			holder.typeText = (TextView) convertView
					.findViewById(R.id.bet_tv_type);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BetItem item = (BetItem) items.get(position);
		// Logs the raw numbers string at info level under the tag "x".
		Log.i("x", "num的值-----" + item.getNumbers());
		// Groups are split on single spaces. For example, "31 2" gives "31" and "2", which are
		// shown as "13 2" for any play type other than 1.
		String[] nums = item.getNumbers().trim().split(" ");
		if (nums.length > 0) {
			String text = "";
			for (String num : nums) {
				text += item.getPlayType() == 1 ? num : sortChars(num);
				text += " ";
			}

			holder.redNumText.setText(text.trim());
			holder.moneyText.setText(item.getBetCount() + "注"
					+ item.getAmount() + "元");
			// 玩法为6401或301时显示普通投注
			if (item.getPlayType() == 6401 || (301 == item.getPlayType())) {
				holder.typeText.setText("普通投注");
			}
			// The listener is rebound on each call, so a recycled row removes the item at its
			// current position.
			holder.itemButton
					.setOnClickListener(new RemoveItemListener2(this, position));
			return convertView;
		}
		return convertView;
	}

	static class ViewHolder {
		Button itemButton;
		TextView redNumText;
		TextView moneyText;
		TextView typeText;
	}

	/**
	 * Rebuilds the string with its characters in ascending char order, so "53" becomes "35".
	 */
	private String sortChars(String text) {
		if (text != "") {
			List<String> strings = new ArrayList<String>();
			for (char ch : text.toCharArray()) {
				strings.add(ch + "");
			}
			Collections.sort(strings);
			text = "";
			for (String string : strings) {
				text += string;
			}
			return text;
		}
		return text;
	}
}
