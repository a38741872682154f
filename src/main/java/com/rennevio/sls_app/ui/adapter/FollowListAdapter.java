/*
 * Shows a ranked list of Scheme entries in follow_item rows. Each row has the rank, user name,
 * money and share money to one decimal, a count, up to four medal icons and a RoundProgressBar.
 * The adapter owns its own list: setItems clears it and copies the given entries in, and getView
 * reads from it, reusing rows through a tagged ViewHolder. Because rows are recycled, getView
 * hides all medals before showing the ones the entry's medal level calls for.
 */
package com.rennevio.sls_app.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.Scheme;
import com.rennevio.sls_app.view.RoundProgressBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FollowListAdapter extends BaseAdapter {

	/**
	 * Owned list; getItems returns this same instance, so callers see and can change the live
	 * contents.
	 */
	private List items = new ArrayList();
	private Context context;

	public FollowListAdapter (Context ctx) {
		this.context = ctx;
	}

	/**
	 * Each element is cast to Scheme, so a list holding anything else throws ClassCastException;
	 * the method does not call notifyDataSetChanged itself.
	 */
	public void setItems (List items) {
		clear();
		for (Scheme bean : (List<Scheme>) items) {
			this.items.add(bean);
		}
	}

	public void clear () {
		items.clear();
	}

	public List getItems () {
		return items;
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
	
	public void hideMedals(View m1, View m2, View m3, View m4) {
		m1.setVisibility(View.GONE);
		m2.setVisibility(View.GONE);
		m3.setVisibility(View.GONE);
		m4.setVisibility(View.GONE);
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent){
		ViewHolder holder ;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.follow_item, null);
			//layout里面填ImageView
			holder.medal1 = (ImageView) convertView.findViewById(R.id.top_tv_three);
			holder.medal2 = (ImageView) convertView.findViewById(R.id.top_tv_three1);
			holder.medal3 = (ImageView) convertView.findViewById(R.id.top_tv_three2);
			holder.medal4 = (ImageView) convertView.findViewById(R.id.top_tv_three3);
			holder.rank = (TextView) convertView.findViewById(R.id.top_tv_one);
			holder.userName = (TextView) convertView.findViewById(R.id.top_tv_userName);
			holder.money = (TextView) convertView.findViewById(R.id.bottom_tv_money);
			holder.shareMoney = (TextView) convertView.findViewById(R.id.bottom_tv_shareMoney);
			holder.count = (TextView) convertView.findViewById(R.id.bottom_tv_count);
			holder.progressBar = (RoundProgressBar) convertView.findViewById(R.id.RoundProgressBar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//hide all medal
		hideMedals(holder.medal1, holder.medal2, holder.medal3, holder.medal4);
		
		//文字大小自适应
		holder.money.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.tx_size));
		holder.shareMoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.tx_size));
		holder.count.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.tx_size));
		
		Scheme scheme = (Scheme) items.get(position);
	
		// The empty-string concatenation makes setText take text, since an int would be read as a
		// resource id; a null user name shows as "null".
		holder.rank.setText(scheme.getRank()+"");	
		holder.userName.setText(scheme.getUserName()+"");
		// The pattern keeps one decimal and at least one integer digit, so 1234.56 shows as 1234.6
		// and 0.04 as 0.0.
		DecimalFormat decimalFormat=new DecimalFormat("#####0.0");	
		holder.money.setText("￥:"+decimalFormat.format(scheme.getMoney()));
		holder.shareMoney.setText("￥:"+decimalFormat.format(scheme.getShareMoney()));
		holder.count.setText(""+scheme.getCount());
		// Level 0 shows one medal, 1 shows two, 2 shows three, and any other value, negative
		// included, shows all four.
		if (scheme.getMedalLevel() == 0) {
			holder.medal1.setVisibility(View.VISIBLE);
		} else if (scheme.getMedalLevel() == 1) {
			holder.medal1.setVisibility(View.VISIBLE);
			holder.medal2.setVisibility(View.VISIBLE);
		} else if (scheme.getMedalLevel() == 2) {
			holder.medal1.setVisibility(View.VISIBLE);
			holder.medal2.setVisibility(View.VISIBLE);
			holder.medal3.setVisibility(View.VISIBLE);
		} else {
			holder.medal1.setVisibility(View.VISIBLE);
			holder.medal2.setVisibility(View.VISIBLE);
			holder.medal3.setVisibility(View.VISIBLE);
			holder.medal4.setVisibility(View.VISIBLE);
		}
		
		// The secondary value is the secondary amount as a share of money, scaled to percent, with
		// the int cast dropping the fraction.
		holder.progressBar.setProgressWithSecondary(scheme.getProgress(), (int)(scheme.getSecondaryAmount()/scheme.getMoney()*100.0));
		
		return convertView;
	}


	static class ViewHolder{
		TextView rank;
		TextView userName;
		TextView money;
		TextView shareMoney;
		TextView count;
		ImageView medal1;
		ImageView medal2;
		ImageView medal3;
		ImageView medal4;
		RoundProgressBar progressBar;
	}
	
}
