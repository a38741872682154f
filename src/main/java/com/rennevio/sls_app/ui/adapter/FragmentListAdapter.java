package com.rennevio.sls_app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentListAdapter extends FragmentPagerAdapter
{
	private ArrayList fragments;// 每个Fragment对应一个Page

	/**
	 * The list is kept, not copied, so later changes to it show through getItem and getCount.
	 */
	public FragmentListAdapter(FragmentManager fm, ArrayList fragments)// 初始化时接受fragment集合，以便后续操作
	{
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position)// 获取指定位置的Fragment
	{
		return (Fragment) fragments.get(position);
	}

	/**
	 * Must match the list size.
	 */
	@Override
	public int getCount()
	{
		return fragments.size();
	}

	@Override
	public int getItemPosition(Object object)
	{
		return super.getItemPosition(object);
	}
}
