/*
 * Binds each BetItem in the given list to a bet_lottery_item2 row showing its numbers, a label for
 * its play type, and its bet count and amount. getView reuses rows through a tagged ViewHolder. It
 * gives each row's button a Bet22x5RemoveListener that holds this adapter and the row position.
 * That listener reaches back through the package-visible activity field to update
 * Bet_22x5Activity.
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
import com.rennevio.sls_app.ui.Bet_22x5Activity;

import java.util.List;

public class Bet22x5Adapter extends BaseAdapter {
	private Context context;
	private List items;

	/**
	 * Package-visible so Bet22x5RemoveListener can reach the activity's adapter and refreshTotals.
	 */
	Bet_22x5Activity activity;
	public Bet22x5Adapter (Context ctx, List items) {
		this.context = ctx;
		this.items = items;
		// The cast throws ClassCastException unless the context is a Bet_22x5Activity.
		activity = (Bet_22x5Activity) ctx;
	}

	@Override
	public int getCount (){
		return items.size();
	}

	@Override
	public Object getItem (int position){
		return items.get(position);
	}

	@Override
	public long getItemId (int position){
		return position;
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent){
	
		ViewHolder holder ;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.bet_lottery_item2, null);
			
			holder.itemImage = (Button) convertView.findViewById(R.id.bet_item_img);
			holder.redNumText = (TextView) convertView.findViewById(R.id.bet_tv_redNum);
			holder.moneyText = (TextView) convertView.findViewById(R.id.bet_tv_money);
			holder.typeText = (TextView) convertView.findViewById(R.id.bet_tv_type);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BetItem betItem = (BetItem) items.get(position);
		holder.redNumText.setText(betItem.getNumbers());
		// Only play types 6901 to 6904 set a label; any other value leaves the previous text on a
		// recycled row.
		switch (betItem.getPlayType()) {
			case 6901:
				holder.typeText.setText("普 通");
				break;
			case 6902:
				holder.typeText.setText("幸运2");
				break;
			case 6903:
				holder.typeText.setText("幸运3");
				break;
			case 6904:
				holder.typeText.setText("幸运4");
				break;
		}
		// For 3 bets totalling 6 the text reads "3注 6元".
		holder.moneyText.setText(betItem.getBetCount()+"注 "+betItem.getAmount()+"元");
		
		//移除
		holder.itemImage.setOnClickListener(new Bet22x5RemoveListener(this, position));

		return convertView;
	}

	static class ViewHolder {
		Button itemImage;
		TextView redNumText;
		TextView typeText;
		TextView moneyText;
	}
}
