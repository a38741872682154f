/*
 * Shows one row per string in items, splitting each on "-" into a red part and an optional blue
 * part, with the same multiple value printed on every row. Views are reused through a ViewHolder
 * held in the row's tag.
 */
package com.rennevio.sls_app.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;

public class FollowNumberAdapter extends BaseAdapter
{
	private Context context;
	private String[] items;
	/**
	 * Shown as text on every row; it does not vary per item.
	 */
	private int multiple; // 倍数

	public FollowNumberAdapter(Context context, String[] items, int multiple)
	{
		super();
		this.context = context;
		this.items = items;
		this.multiple = multiple;
	}

	@Override
	public int getCount()
	{
		return items.length;
	}

	@Override
	public Object getItem(int position)
	{
		return items[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertview == null)
		{
			viewHolder = new ViewHolder();
			convertview = LayoutInflater.from(context).inflate(R.layout.follow_number_item, null);
			viewHolder.redNumber = (TextView) convertview.findViewById(R.id.item_tv_red_number);
			viewHolder.multipleText = (TextView) convertview.findViewById(R.id.item_tv_bei);
			convertview.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertview.getTag();
		}
		
		// For example, "01 02 03-04" splits into two parts: the first is drawn red and the second
		// blue after a space. A string without "-" gives one part, drawn red alone. With two or
		// more dashes only the first part is shown.
		String itemS[] = items[position].split("-");
		Spanned formatItem = null;
		if (itemS.length==2) {
			formatItem = Html.fromHtml("<font color='#BE0205'>" + itemS[0] + "</FONT><font color='#4060ff'> "+itemS[1]+"</FONT>");
		}else {
			formatItem = Html.fromHtml("<font color='#BE0205'>" + itemS[0] + "</FONT>");
		}
		viewHolder.redNumber.setText(formatItem);
		viewHolder.multipleText.setText(multiple + "");
		return convertview;
	}

	static class ViewHolder
	{
		TextView redNumber;
		TextView multipleText;
	}
}
