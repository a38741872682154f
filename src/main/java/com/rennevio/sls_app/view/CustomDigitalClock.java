package com.rennevio.sls_app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A countdown to an end time, shown as the time left and ticking each second while started
 * (setMTickStop(false)). Type 1 counts to the end of betting, type 2 to the draw. At the end it
 * stops and tells its listener, which may start it again with another type and end time.
 */
public class CustomDigitalClock extends TextView {
	/** What a countdown tells its owner. */
	public interface CountdownListener {
		void onCountdownStart();

		void onCountdownEnd();
	}

	private long endTime;
	private int type = 1;
	private boolean tickStop = true;
	private CountdownListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			tick();
		}
	};

	public CustomDigitalClock(Context context) {
		super(context);
	}

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/** false starts the countdown (its first tick comes at once), true stops it. */
	public void setMTickStop(boolean stop) {
		tickStop = stop;
		handler.removeCallbacks(ticker);
		if (!stop) {
			handler.post(ticker);
			if (listener != null) {
				listener.onCountdownStart();
			}
		}
	}

	public void setClockListener(CountdownListener listener) {
		this.listener = listener;
	}

	void tick() {
		if (tickStop) {
			return;
		}
		long left = Math.max(0, (endTime - System.currentTimeMillis() + 999) / 1000);
		long days = left / 86400;
		setText((type == 2 ? "距开奖 " : "距截止 ") + (days > 0 ? days + "天" : "")
				+ String.format("%02d:%02d:%02d", left / 3600 % 24, left / 60 % 60, left % 60));
		if (left > 0) {
			handler.postDelayed(ticker, 1000);
		} else {
			tickStop = true;
			if (listener != null) {
				listener.onCountdownEnd();
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.removeCallbacks(ticker);
		if (!tickStop) {
			handler.post(ticker);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(ticker);
		super.onDetachedFromWindow();
	}
}
