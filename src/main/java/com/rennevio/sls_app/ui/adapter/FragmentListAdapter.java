package com.rennevio.sls_app.ui.adapter;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class FragmentListAdapter extends android.support.v4.app.n
{
	private ArrayList fragments;// 每个Fragment对应一个Page

	/**
	 * The list is kept, not copied, so later changes to it show through a and b.
	 */
	public FragmentListAdapter(android.support.v4.app.i fm, ArrayList fragments)// 初始化时接受fragment集合，以便后续操作
	{
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment a(int position)// 获取指定位置的Fragment
	{
		return (Fragment) fragments.get(position);
	}

	/**
	 * Must match the list size.
	 */
	@Override
	public int b()
	{
		return fragments.size();
	}

	@Override
	public int a(Object object)
	{
		return super.a(object);
	}
}
