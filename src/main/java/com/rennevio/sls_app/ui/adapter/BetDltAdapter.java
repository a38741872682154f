/*
 * Renders each BetItem for Bet_DLT_Activity as a bet_lottery_item2 row. The front and back numbers
 * form one coloured segment and the blue numbers a second, and Html.fromHtml joins them into a
 * single Spanned for the number view. The row also shows the count and amount and a label for play
 * types 3901 and 3903. Its button gets a BetDltRemoveListener that reaches back through the
 * activity field. The constructor needs the context to be a Bet_DLT_Activity.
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
import com.rennevio.sls_app.ui.Bet_DLT_Activity;

import java.util.List;

public class BetDltAdapter extends BaseAdapter{

	private Context context;
	private List items;

	/**
	 * Package-visible so BetDltRemoveListener can reach the activity's adapter and refreshTotals.
	 */
	Bet_DLT_Activity activity;

	public BetDltAdapter (Context ctx, List items) {
		this.context = ctx;
		this.items = items;
		activity = (Bet_DLT_Activity) ctx;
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
			holder.typeText = (TextView) convertView.findViewById(R.id.bet_tv_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String colorBlue="";
		String colorRed = "";

		BetItem betItem = (BetItem)items.get(position);
		
		// Null or empty back numbers print the front numbers plainly.
		if(betItem.getBackNums()==null||betItem.getBackNums().size() == 0){
			for (int i = 0; i < betItem.getFrontNums().size(); i++) {
				colorRed +=  betItem.getFrontNums().toArray()[i]+ " ";
			}	
		}else if(betItem.getBackNums().size() != 0){

			// With back numbers present the front numbers are wrapped in parentheses: the first
			// opens with "(", and the last is preceded by a space and followed by ") ". A single
			// front number 05 gives "(05 ) ".
			for (int p = 0; p < betItem.getFrontNums().size(); p++) {
				if(p==0) colorRed += "("+betItem.getFrontNums().toArray()[p] + " ";
				if(p==betItem.getFrontNums().size()-1)colorRed += (p==0 ? "" : " "+betItem.getFrontNums().toArray()[p]) + ") ";
				if(p!=0&&p!=betItem.getFrontNums().size()-1)colorRed += betItem.getFrontNums().toArray()[p] + " ";
			}
			
			// Back numbers follow the closing parenthesis in the same segment, each followed by a
			// space.
			for (int i = 0; i < betItem.getBackNums().size(); i++) {
				colorRed += betItem.getBackNums().toArray()[i] + " ";		
			}		

		}
		// getFrontNums and getBlueNums are used without a null check, so both must be non-null.
		for (int j = 0; j < betItem.getBlueNums().size(); j++) {
			colorBlue += betItem.getBlueNums().toArray()[j] + " ";
		} 
		
		Spanned span = Html.fromHtml("<font color='" + "#BE0205" + "'>"
				+ colorRed + "</FONT>" 	+ "<font color='" + "#4060ff" + "'> "
				+ colorBlue + "</FONT>");
		
		holder.redNumText.setText(span);
		// No space here, so 2 bets totalling 4 read "2注4元".
		holder.moneyText.setText(betItem.getBetCount()+"注"+((BetItem) items.get(position)).getAmount()+"元");		
		// 普通或胆拖投注
		if(3901==betItem.getPlayType()){
			holder.typeText.setText("普通投注");
		}else if (3903==betItem.getPlayType()){
			holder.typeText.setText("胆拖投注");
		}
		holder.itemImage.setOnClickListener(new BetDltRemoveListener(this,position));
		return convertView;
	}


	static class ViewHolder {
		Button itemImage;
		TextView redNumText;
		TextView typeText;
		TextView moneyText;
	}
}
