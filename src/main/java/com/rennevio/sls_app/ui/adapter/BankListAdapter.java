/*
 * Feeds a list of bank rows, each a Map whose "name" value fills the text, and marks one row by
 * swapping its image background. The marked row is the index held in selectedPosition.
 * setSelectedPosition changes that index, and a row shows the change only when getView runs again
 * for it.
 */
package com.rennevio.sls_app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;

import java.util.List;
import java.util.Map;

public class BankListAdapter extends BaseAdapter
{
	private Context context;
	private List data;
	/**
	 * -1 matches no row, so no bank is marked until a real index is set.
	 */
	private int selectedPosition = -1;

	public BankListAdapter(Context context, List data, int selectedPosition)
	{

		this.context = context;
		this.data = data;
		this.selectedPosition = selectedPosition;
	}

	public void setSelectedPosition(int position)
	{
		this.selectedPosition = position;
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.bankinfo_dialog_items, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.bankinfo_dialog_img_btn);
			viewHolder.name = (TextView) convertView.findViewById(R.id.bankinfo_dialog_tvName);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.name.setText((CharSequence) ((Map) data.get(position)).get("name"));
		
		// A recycled row may still carry the selected drawable, so every row is reset to the plain
		// one before the check below.
		viewHolder.image.setBackgroundResource(R.drawable.bank_itme_img);
		
		// 判断是否为选中项
		if (position == selectedPosition)
		{
			viewHolder.image.setBackgroundResource(R.drawable.bank_itme_img_select);
		}

		return convertView;
	}

	static class ViewHolder
	{
		ImageView image;
		TextView name;
	}
}
