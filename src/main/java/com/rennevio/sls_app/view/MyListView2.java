/*
 * Measures like MyGridView does, for a ListView: an AT_MOST height near the spec limit makes it
 * measure and report the height of all rows instead of scrolling.
 */
package com.rennevio.sls_app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that is as tall as all its rows, to sit inside another list or a scroll view.
 */
public class MyListView2 extends ListView {
	public MyListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
