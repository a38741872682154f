/*
 * Builds a focusable popup that spans the screen width and holds a single grid inside a horizontal
 * LinearLayout. The caller supplies the adapter that fills the cells, the click listener for them
 * and the column count, and the constructor wires all of them once.
 */
package com.rennevio.sls_app.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.rennevio.sls_app.ui.adapter.ImageListAdapter;

/**
 * 窗口弹框
 * */
public class GridPopupWindow extends PopupWindow {

		private Context context;
		private GridView grid;
		private LinearLayout container;
		public GridPopupWindow(Context context,ImageListAdapter adapter,AdapterView.OnItemClickListener listener,int columnSize) {
			super(context);
			this.context=context;
			container=new LinearLayout(context);
			container.setOrientation(LinearLayout.HORIZONTAL);
			grid=new GridView(context);
			grid.setNumColumns(columnSize);
			grid.setAdapter(adapter);
			grid.setGravity(Gravity.CENTER_HORIZONTAL);
			grid.setOnItemClickListener(listener);
			container.addView(grid);
			// The content is set before the size, so the WRAP_CONTENT height below is measured
			// against this container, giving as many rows as the adapter's items need for the
			// given column count.
			super.setContentView(container);
			super.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			super.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// A focusable popup receives key events such as Back while it is shown.
			super.setFocusable(true);
		}

	

}
