/*
 * Renders each BetItem for Bet_QLC_Activity as a bet_lottery_item2 row showing the item's prebuilt
 * number string and its count and amount, with no play type label. Each row's button gets a
 * BetQlcRemoveListener, which goes through the package-visible activity field to redraw the list
 * and refresh totals.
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
import com.rennevio.sls_app.ui.Bet_QLC_Activity;

import java.util.List;

public class BetQlcAdapter extends BaseAdapter{
	
	private Context context;
	private List items;

	Bet_QLC_Activity activity;

	public BetQlcAdapter (Context ctx, List items) {
		this.context = ctx;
		this.items = items;
		// Throws ClassCastException unless the context is a Bet_QLC_Activity.
		activity = (Bet_QLC_Activity) ctx;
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
	
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.bet_lottery_item2, null);			
			holder.itemImage = (Button) convertView.findViewById(R.id.bet_item_img);
			holder.redNumText = (TextView) convertView.findViewById(R.id.bet_tv_redNum);
			holder.moneyText = (TextView) convertView.findViewById(R.id.bet_tv_money);
			// The holder has no type view, so this adapter never sets the layout's type text.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BetItem betItem = (BetItem)items.get(position);
		holder.redNumText.setText(betItem.getNumbers());
		// 2 bets totalling 4 read "2注4元", without the space the 22x5 and SSC adapters use.
		holder.moneyText.setText(betItem.getBetCount()+"注"+((BetItem) items.get(position)).getAmount()+"元");		
		holder.itemImage.setOnClickListener(new BetQlcRemoveListener(this,position));
		return convertView;
	}


	static class ViewHolder {
		Button itemImage;
		TextView redNumText;
		TextView moneyText;
	}
}
