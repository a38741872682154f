/*
 * Renders each BetItem for Bet_SSCActivity as a bet_lottery_item2 row with the item's prebuilt
 * number string, its count and amount, and a label chosen by mode. Rows are reused through a
 * tagged ViewHolder. Each row's button gets a BetSscRemoveListener bound to its position, which
 * redraws the list and refreshes totals through the package-visible activity field.
 */
package com.rennevio.sls_app.ui.adapter;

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
import com.rennevio.sls_app.ui.Bet_SSCActivity;

import java.util.List;

/**
 * Bet slip adapter for Bet_SSCActivity. The row label comes from the picker's mode, not the play code.
 */
public class BetSscAdapter extends BaseAdapter {
	private Context context;
	private List items;

	/**
	 * Package-visible so BetSscRemoveListener can reach the activity's adapter and refreshTotals.
	 */
	Bet_SSCActivity activity;
	public BetSscAdapter (Context ctx, List items) {
		this.context = ctx;
		this.items = items;
		// The cast throws ClassCastException unless the context is a Bet_SSCActivity.
		activity = (Bet_SSCActivity) ctx;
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
		// A new row inflates the layout and caches its four views in the holder; a recycled row
		// reads them back from its tag, so the values below overwrite what the previous item set.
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
		BetItem betItem = (BetItem)items.get(position);
		holder.redNumText.setText(betItem.getNumbers());
		// For 3 bets totalling 6 the text reads "3注 6元".
		holder.moneyText.setText(betItem.getBetCount()+"注 "+betItem.getAmount()+"元");
		// Logs on every bind. Modes 1 to 9 each get a label; any other value leaves the
		// previous text on a recycled row.
		Log.i("x", "betAdapter==玩法类型==="+betItem.getMode());
		// 按玩法类型显示名称
		if(1==betItem.getMode()){
			holder.typeText.setText("一星复式");
			
		}else if (2==betItem.getMode()){
			holder.typeText.setText("二星复式");
			
		}else if (3==betItem.getMode()){
			holder.typeText.setText("二星组选");
			
		}else if (4==betItem.getMode()){
			holder.typeText.setText("三星复式");
			
		}else if (5==betItem.getMode()){
			holder.typeText.setText("三星组三");
			
		}else if (6==betItem.getMode()){
			holder.typeText.setText("三星组六");
			
		}else if (7==betItem.getMode()){
			holder.typeText.setText("五星复式");
			
		}else if (8==betItem.getMode()){
			holder.typeText.setText("五星通选");
			
		}else if (9==betItem.getMode()){
			holder.typeText.setText("大小单双");
			
		}

		//移除
		holder.itemImage.setOnClickListener(new BetSscRemoveListener(this, position));

		// The returned row is either the freshly inflated one or the recycled convertView.
		return convertView;
	}

	static class ViewHolder {
		Button itemImage;
		TextView redNumText;
		TextView typeText;
		TextView moneyText;
	}
}
