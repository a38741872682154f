/*
 * Shows a list of InformationItem objects in a ListView, one row per item with its type, title and
 * date-time. getView inflates the information_items layout only when no recycled row is offered.
 * It keeps the three TextViews in an InformationHolder stored as the row's tag, so recycled rows
 * skip findViewById.
 */
package com.rennevio.sls_app.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.InformationItem;

import java.util.List;

public class InformationAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holds the caller's list itself rather than a copy, so getCount reflects whatever the
	 * caller's list holds at the time.
	 */
	private List items;

	public InformationAdapter(Context context,List items) {
		this.context = context;
		this.items = items;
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
		InformationHolder holder;
		if (convertView == null) {
			holder = new InformationHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.information_items, null);
			holder.typeText = (TextView) convertView.findViewById(R.id.info_newType);
			holder.titleText = (TextView) convertView.findViewById(R.id.info_newTitle);
			holder.dateTimeText = (TextView) convertView.findViewById(R.id.info_newDateTime);

			convertView.setTag(holder);
		} else {
			holder = (InformationHolder) convertView.getTag();
		}

		// 设置字体大小
		holder.dateTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.tx_size));
		Log.i("ss", position + "");

		// The cast runs for every position, so the list must hold only InformationItem elements or
		// binding throws.
		InformationItem item=(InformationItem) items.get(position);
		System.out.println("shijian"+item.getDateTime());
		// A null element skips all three setText calls, so a recycled row keeps the text of the
		// item it showed before.
		if (item != null) {
			holder.typeText.setText(item.getType());
			holder.titleText.setText(item.getTitle());
			holder.dateTimeText.setText(item.getDateTime());
		}
		return convertView;
	}

	static class InformationHolder {
		TextView typeText;
		TextView titleText;
		TextView dateTimeText;
	}
}
