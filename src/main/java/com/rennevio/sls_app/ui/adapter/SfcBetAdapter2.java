/*
 * Lists matches as rows that hold two team texts and three pick buttons with the ids Btn3, Btn1
 * and Btn0. Picks live in the static betMap, keyed by row position, with a string of the chosen
 * characters "3", "1" and "0" as the value. getView draws the buttons from betMap. Each button
 * then gets a new One/Three/ZeroSfcClickListener that edits betMap, restyles the button, calls
 * updateTotal and then the activity's refreshBetInfo. Because betMap is static, picks outlive any
 * one adapter and are shared by all its instances.
 */
package com.rennevio.sls_app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.InfoItem;
import com.rennevio.sls_app.ui.Buy_SFC_Activity;
import com.rennevio.sls_app.utils.BetCalculator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class SfcBetAdapter2 extends BaseAdapter {

	private List matches;
	/**
	 * Raw map: keys are Integer positions and values are pick strings such as "31". The click
	 * listeners reach it as SfcBetAdapter2.betMap.
	 */
	public static Map betMap = new HashMap(); // 存储投注数据
	/**
	 * These package-private fields are read directly by the click listeners in this package.
	 */
	Buy_SFC_Activity activity;
	Context context;
	Vibrator vibrator;
	/**
	 * Set only by updateTotal; the listeners compare it against 10000 after each toggle.
	 */
	long totalAmount = 0;

	public SfcBetAdapter2(Context context, List matches, Vibrator vibrator) {
		super();
		this.context = context;
		this.matches = matches;
		this.vibrator = vibrator;
		// The context must be a Buy_SFC_Activity, or this cast throws ClassCastException.
		activity = (Buy_SFC_Activity) context;
	}

	@Override
	public int getCount() {
		return matches.size();
	}

	@Override
	public Object getItem(int position) {
		return matches.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BetViewHolder holder = null;
		if (convertView == null) {
			holder = new BetViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sfc_item, null);
			holder.homeText = (TextView) convertView
					.findViewById(R.id.bet_tv_home);
			holder.visitingText = (TextView) convertView
					.findViewById(R.id.bet_tv_visiting);
			holder.threeButton = (Button) convertView.findViewById(R.id.Btn3);
			holder.oneButton = (Button) convertView.findViewById(R.id.Btn1);
			holder.zeroButton = (Button) convertView.findViewById(R.id.Btn0);
			convertView.setTag(holder);
		} else {
			holder = (BetViewHolder) convertView.getTag();
		}

		// Elements must be InfoItem: the title fills the home text and the content fills the
		// visiting text.
		InfoItem item = (InfoItem) matches.get(position);

		holder.homeText.setText(item.getTitle());
		holder.visitingText.setText(item.getContent());

		// All three buttons are reset to unselected first, since a recycled row may still show
		// another position's picks.
		holder.oneButton.setBackgroundResource(R.drawable.jc_btn);
		holder.zeroButton.setBackgroundResource(R.drawable.jc_btn);
		holder.threeButton.setBackgroundResource(R.drawable.jc_btn);

		holder.zeroButton.setTextColor(Color.BLACK);
		holder.oneButton.setTextColor(Color.BLACK);
		holder.threeButton.setTextColor(Color.BLACK);

		// Example: picks "30" highlight the 3 and 0 buttons and leave 1 plain, while a stored ""
		// highlights none.
		if (betMap.get(position) != null) {
			String picks = (String) betMap.get(position);
			if (picks.contains("1")) {
				holder.oneButton.setBackgroundResource(R.drawable.jc_btn_select);
				holder.oneButton.setTextColor(Color.WHITE);
			}
			if (picks.contains("0")) {
				holder.zeroButton.setBackgroundResource(R.drawable.jc_btn_select);
				holder.zeroButton.setTextColor(Color.WHITE);
			}
			if (picks.contains("3")) {
				holder.threeButton.setBackgroundResource(R.drawable.jc_btn_select);
				holder.threeButton.setTextColor(Color.WHITE);
			}
		}

		// New listeners are set on every bind, so a recycled row's buttons act on the current
		// position and holder.
		holder.zeroButton.setOnClickListener(new ZeroSfcClickListener(this,position, holder));

		holder.oneButton.setOnClickListener(new OneSfcClickListener(this,position, holder));

		holder.threeButton.setOnClickListener(new ThreeSfcClickListener(this,position, holder));

		return convertView;
	}

	/**
	 * Recalculates totalAmount from the whole pick map through BetCalculator.calculateAmount;
	 * every shown caller passes betMap.
	 */
	public void updateTotal(Map spfMap) {
		totalAmount = BetCalculator.calculateAmount(spfMap);
	}

	/**
	 * Views are found once per inflated row, and the click listeners restyle these buttons
	 * directly.
	 */
	static class BetViewHolder {

		TextView homeText;
		TextView visitingText;

		Button threeButton;
		Button zeroButton;
		Button oneButton;
	}
}
