/*
 * Turns a list of drawable resource ids into centered image cells.
 */
package com.rennevio.sls_app.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

public class ImageListAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Each element must be an Integer resource id, because getView casts it and any other type
	 * throws ClassCastException.
	 */
	private List images;
	public ImageListAdapter(Context context, List images)
	{
		this.context=context;
		this.images=images;
	}
	
	@Override
	public int getCount()
	{
		return images.size();
	}

	@Override
	public Object getItem(int position)
	{
		return images.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is ignored: every call builds a new ImageView inside a new RelativeLayout
		// and applies the id as its background, with a 10-pixel maximum size.
		ImageView imageView=new ImageView(context);
		imageView.setBackgroundResource((Integer) images.get(position));
		imageView.setMaxHeight(10);
		imageView.setMaxWidth(10);
		imageView.setAdjustViewBounds(true);
		RelativeLayout layout=new RelativeLayout(context);
		layout.setGravity(Gravity.CENTER);
		layout.addView(imageView);
		return layout;
	}
}
