/*
 * The header sits above the rows, hidden by a negative top padding equal to its own height; touch
 * handling turns finger travel into that padding and sets the ready and refreshing flags that
 * showHeader reads for its label and spinner. Pulls are only tracked while not refreshing and with
 * a listener set, so the owner must call onRefreshComplete after each reload or the list stops
 * reacting to pulls.
 */
package com.rennevio.sls_app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;

/**
 * A list that reloads when pulled down from its top: pulling shows a header, releasing it pulled
 * far enough tells the listener, and onRefreshComplete() hides the header again.
 */
public class MyListView extends ListView {
	/** Called when the user asks for a reload. */
	public interface OnRefreshListener {
		void onRefresh();
	}

	private final View header;
	private final TextView tipsText;
	private final View progress;
	private final int headerHeight;
	private OnRefreshListener refreshListener;
	private float startY = -1;
	private boolean ready, refreshing;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = LayoutInflater.from(context).inflate(R.layout.refresh_header, this, false);
		tipsText = (TextView) header.findViewById(R.id.head_tipsTextView);
		progress = header.findViewById(R.id.head_progressBar);
		// Measuring unconstrained gives the header's height before any layout pass.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		showHeader(-headerHeight);
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/** Hides the header after a reload. */
	public void onRefreshComplete() {
		refreshing = false;
		showHeader(-headerHeight);
	}

	private void showHeader(int top) {
		header.setPadding(0, top, 0, 0);
		progress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
		tipsText.setText(refreshing ? R.string.pull_to_refresh_refreshing_label
				: ready ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!refreshing && refreshListener != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull only counts when the gesture starts with the first row on screen; -1
				// marks one that did not.
				startY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (startY >= 0 && event.getY() > startY) {
					// Half the finger travel moves the header: with a 60 px header, a 150 px drag
					// gives pulled 75, ready true and a top padding of 15.
					int pulled = (int) (event.getY() - startY) / 2;
					ready = pulled >= headerHeight;
					showHeader(pulled - headerHeight);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A cancel never starts a reload, even when ready.
				refreshing = ready && event.getAction() == MotionEvent.ACTION_UP;
				ready = false;
				startY = -1;
				showHeader(refreshing ? 0 : -headerHeight);
				if (refreshing) {
					refreshListener.onRefresh();
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}
}
