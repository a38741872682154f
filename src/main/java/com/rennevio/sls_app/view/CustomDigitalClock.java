/*
 * Drives a TextView from a main-thread Handler: setEndTime stores the target and posts the ticker,
 * each tick redraws the time left and reposts itself, and the last tick raises mTickStop and calls
 * onCountdownEnd. Ticks only do anything while mTickStop is false, and it starts true, so the
 * owner must call setMTickStop(false) before setEndTime or before the view attaches, or no tick
 * ever reposts.
 */
package com.rennevio.sls_app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A countdown to an end time, shown as [d天]HH:mm:ss and refreshed every second. type tells the
 * phase the owner counts (1: until betting ends, 2: until the draw). When the end time is reached
 * the clock stops and tells its listener.
 */
public class CustomDigitalClock extends TextView {
	/** Told when a countdown starts and when it reaches its end time. */
	public interface CountdownListener {
		void onCountdownStart();

		void onCountdownEnd();
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			tick();
		}
	};
	private long endTime;
	private int type = 1;
	private boolean mTickStop = true;
	private CountdownListener listener;

	public CustomDigitalClock(Context context) {
		super(context);
	}

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Counts down to endTime (ms) from now on. */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
		setText(format(endTime - System.currentTimeMillis()));
		if (listener != null) {
			listener.onCountdownStart();
		}
		// Removing first keeps a second setEndTime from running two tick chains at once.
		handler.removeCallbacks(ticker);
		handler.post(ticker);
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/** true stops the ticking, false lets it run. */
	public void setMTickStop(boolean stop) {
		mTickStop = stop;
	}

	public void setClockListener(CountdownListener listener) {
		this.listener = listener;
	}

	private void tick() {
		if (mTickStop) {
			return;
		}
		long left = endTime - System.currentTimeMillis();
		setText(format(left));
		if (left <= 0) {
			mTickStop = true;
			if (listener != null) {
				listener.onCountdownEnd();
			}
			return;
		}
		// Waiting at most the time left makes the last tick land on the end time rather than up to
		// a second late.
		handler.postDelayed(ticker, Math.min(1000, left));
	}

	private static String format(long left) {
		// Rounds up to whole seconds, so 1500 ms shows 00:00:02 and 00:00:00 appears only once
		// time is out; negative input clamps to 0. 90061000 ms gives 90061 s, shown as 1天01:01:01.
		long seconds = Math.max(0, (left + 999) / 1000);
		long days = seconds / 86400;
		String time = String.format("%02d:%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
		return days > 0 ? days + "天" + time : time;
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(ticker);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.removeCallbacks(ticker);
		handler.post(ticker);
	}
}
