/*
 * Renders each bet in the FC3D betting list as one row of the bet_lottery_item2 layout, showing
 * its numbers, a bet-count and amount line, and a play-type label chosen from the item's play
 * code. Rows are recycled through a ViewHolder kept in the view's tag, so getView must set every
 * field again on each call. Each row's remove button gets a RemoveItemListener that holds that
 * row's position. That listener deletes the entry from AppState.betItems and has the activity
 * refresh.
 */
package com.rennevio.sls_app.fc3d_pl3_pl5_qxc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.BetItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class BetAdapterFC3D extends BaseAdapter {
	private Context context;
	private List items;
	BetActivityFC3D activity;

	public BetAdapterFC3D(Context context, List items) {
		this.context = context;
		this.items = items;
		// The context must be a BetActivityFC3D, or this cast throws ClassCastException.
		activity = (BetActivityFC3D) context;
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
		// Only a new row inflates the layout and looks up its four views; a recycled row takes
		// them back from its tag.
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
		// Splitting on the empty string breaks the trimmed numbers into single characters, so each
		// digit is shown separately: "123" is shown as "1 2 3" after the final trim.
		String[] nums = item.getNumbers().trim().split("");
		if (nums.length > 0) {
			String text = "";
			for (String num : nums) {
				
				// Play type 1 keeps each piece as it is; any other type passes it through
				// sortChars.
				text += item.getPlayType() == 1 ? num : sortChars(num);
				text += " ";
			}
			holder.redNumText.setText(text.trim());
			// For example, 2 bets costing 4 are shown as "2注4元".
			holder.moneyText.setText(item.getBetCount() + "注"
					+ item.getAmount() + "元");
			System.out.println("///" + item.getPlayType());
			// 63xx and 60x codes share labels. A 602/6302 row is 组三单式 when its own digits repeat
			// one. An unlisted code keeps the recycled row's old label.
			if (6301 == item.getPlayType() || 601 == item.getPlayType()) {
				holder.typeText.setText("直选");
			} else if (6302 == item.getPlayType()|| 602 == item.getPlayType()) {
				if (new HashSet<String>(Arrays.asList(nums)).size() < nums.length) {
					holder.typeText.setText("组三单式");
				}else{
					holder.typeText.setText("组六单式");
				}
			} else if (6304 == item.getPlayType() || 604 == item.getPlayType()) {
				holder.typeText.setText("组三复式");
			} else if (6303 == item.getPlayType()|| 603 == item.getPlayType()) {
				holder.typeText.setText("组六复式");
			} else if (6306 == item.getPlayType()|| 606 == item.getPlayType()) {
				holder.typeText.setText("组选和值");
			} else if (609 == item.getPlayType() || 6309 == item.getPlayType()) {
				holder.typeText.setText("组三和值");
			}else if (610 == item.getPlayType() || 6310 == item.getPlayType()) {
				holder.typeText.setText("组六和值");
			}else if (6305 == item.getPlayType() || 605 == item.getPlayType()) {
				holder.typeText.setText("直选和值");
			}
			// A new listener is attached on every bind, so a recycled button removes the row it
			// now shows and not the row it was first inflated for.
			holder.itemButton
					.setOnClickListener(new RemoveItemListener(this, position));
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
	 * Rebuilds the string with its characters in ascending char order, so "312" becomes "123".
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
