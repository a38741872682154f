/*
 * Renders each BetItem for BetActivity as a bet_lottery_item2 row. The number text is built as two
 * coloured segments passed through Html.fromHtml, and the row also shows the count, the amount and
 * a label for play types 501 and 502. Each row's button gets a BetListRemoveListener, which uses
 * the package-visible activity field to redraw the list and call updateTotals. The constructor
 * needs the context to be a BetActivity.
 */
package com.rennevio.sls_app.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.BetItem;
import com.rennevio.sls_app.ui.BetActivity;

import java.util.List;

public class BetListAdapter extends BaseAdapter {
	private Context context;
	private List items;

	BetActivity activity;
	public BetListAdapter (Context ctx, List items) {
		this.context = ctx;
		this.items = items;
		// The cast throws ClassCastException for any other context type.
		activity = (BetActivity) ctx;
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

		String colorBlue="";
		String colorRed = "";

		BetItem betItem = (BetItem)items.get(position);
		// When back numbers exist the front numbers are bracketed with spaces inside, so fronts 01
		// 02 and back 03 give "( 01 02 ) 03 ".
		if(betItem.getBackNums()!=null&&betItem.getBackNums().size() != 0){
			
			for (int p = 0; p < betItem.getFrontNums().size(); p++) {
				if(p==0) colorRed += "( ";
				colorRed += betItem.getFrontNums().toArray()[p] + " ";
				if(p==betItem.getFrontNums().size()-1)colorRed += ") ";
			}
			
			for (int i = 0; i < betItem.getBackNums().size(); i++) {
				colorRed += betItem.getBackNums().toArray()[i] + " ";	
			}		

		}else if(betItem.getBackNums()==null||betItem.getBackNums().size() == 0){
			for (int i = 0; i < betItem.getFrontNums().size(); i++) {
	
				colorRed +=  betItem.getFrontNums().toArray()[i]+ " ";	
			}	
		}
		// Blue numbers go in the second font segment, which begins with a space; getBlueNums must
		// be non-null.
		for (int j = 0; j < betItem.getBlueNums().size(); j++) {
			colorBlue += betItem.getBlueNums().toArray()[j] + " ";
		} 
		
		Spanned span = Html.fromHtml("<font color='" + "#BE0205" + "'>"
				+ colorRed + "</FONT>" 	+ "<font color='" + "#4060ff" + "'> "
				+ colorBlue + "</FONT>");

		holder.redNumText.setText(span);

		// For 2 bets totalling 4 this reads "2注 4元".
		holder.moneyText.setText(betItem.getBetCount()+"注 "+((BetItem) items.get(position)).getAmount()+"元");
		
		// 普通或胆拖投注
		if(501==betItem.getPlayType()){
			
			holder.typeText.setText("普通投注");
			
		}else if (502==betItem.getPlayType()){
			
			holder.typeText.setText("胆拖投注");
		}
		holder.itemImage.setOnClickListener(new BetListRemoveListener(this,position));
		return convertView;
	}

	static class ViewHolder {
		Button itemImage;
		TextView redNumText;
		TextView typeText;
		TextView moneyText;
	}
}
