/*
 * Shows a year, month and day picker on three cyclic wheels and keeps the picked values in public
 * int fields that callers read. Changing listeners on the year and month wheels write year and
 * month and rebuild the day wheel for that month's length, while the day listener writes day.
 * Separate scroll listeners record wheel indexes in the scrolled fields. setDate must run before
 * the dialog is first created, because initViews in onCreate positions the wheels from year, month
 * and day. The caller's click listener receives both the OK and cancel taps.
 */
package com.rennevio.sls_app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.wheel.widget.NumericWheelAdapter;
import com.rennevio.sls_app.wheel.widget.WheelAdapter;
import com.rennevio.sls_app.wheel.widget.WheelScrollListener;
import com.rennevio.sls_app.wheel.widget.WheelView;

public class DateTimeDialog extends Dialog {
	private Context context;
	private Button okButton;
	private Button cancelButton;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private WheelScrollListener monthScrollListener;
	private WheelScrollListener yearScrollListener;
	private WheelScrollListener dayScrollListener;
	/**
	 * Shared by OK and cancel, so the caller must tell the two apart by view id.
	 */
	private View.OnClickListener clickListener;
	WheelAdapter yearAdapter;
	WheelAdapter monthAdapter;
	WheelAdapter dayAdapter;

	public int scrolledYear = 0;
	public int scrolledMonth = 0;
	public int scrolledDay = 0;
	/**
	 * Hold the current selection; they keep these defaults until setDate or a wheel change
	 * replaces them.
	 */
	public int year = 2013, month = 1, day = 1;

	public DateTimeDialog(Context context, int themeResId,
			WheelAdapter yearAdapter, WheelAdapter monthAdapter,
			WheelAdapter dayAdapter, View.OnClickListener l) {
		super(context, themeResId);
		this.context = context;

		this.yearAdapter = yearAdapter;
		this.monthAdapter = monthAdapter;
		this.dayAdapter = dayAdapter;

		this.clickListener = l;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.datetime_dialog);

		initViews();
		bindListeners();
	}

	/**
	 * 设置日期
	 */
	public void setDate(int year, int month, int day) {
		this.year = year;
		this.day = day;
		this.month = month;
	}

	private void initViews() {
		yearWheel = (WheelView) findViewById(R.id.year_wheel);
		yearWheel.setAdapter(yearAdapter);

		monthWheel = (WheelView) findViewById(R.id.month_wheel);
		monthWheel.setAdapter(monthAdapter);
		dayWheel = (WheelView) findViewById(R.id.day_wheel);
		dayWheel.setAdapter(dayAdapter);

		okButton = (Button) findViewById(R.id.funds_btn_ok);
		cancelButton = (Button) findViewById(R.id.funds_btn_no);

		yearWheel.setCyclic(true);
		monthWheel.setCyclic(true);
		dayWheel.setCyclic(true);

		yearScrollListener = new YearScrollListener(this);
		monthScrollListener = new MonthScrollListener(this);
		dayScrollListener = new DayScrollListener(this);

		monthWheel.addChangingListener(new MonthChangedListener(this));
		yearWheel.addChangingListener(new YearChangedListener(this));
		dayWheel.addChangingListener(new DayChangedListener(this));

		selectCurrentDate();
	}

	public void selectCurrentDate() {		
		// Each loop parses every item as an int, so all items must be numeric text. If no item
		// equals the field the wheel is not moved, and with duplicates the last match wins.
		for (int i = 0; i < yearAdapter.getItemsCount(); i++) {
			if (year == Integer.parseInt(yearAdapter.getItem(i))) {
				yearWheel.setCurrentItem(i);
			}
		}

		for (int i = 0; i < monthAdapter.getItemsCount(); i++) {
			if (month == Integer.parseInt(monthAdapter.getItem(i))) {
				monthWheel.setCurrentItem(i);
			}
		}
		
		for (int i = 0; i < dayAdapter.getItemsCount(); i++) {
			if (day == Integer.parseInt(dayAdapter.getItem(i))) {
				dayWheel.setCurrentItem(i);
			}
		}
	}

	public void updateDayAdapter() {
		// Replaces the day wheel's adapter with 1 through the month's day count, e.g. 1 to 30 for
		// a 30-day month, then moves the wheel to index 0, which is day 1.
		dayWheel.setAdapter(new NumericWheelAdapter(1, AppState.getDaysInMonth(year, month)));
		
		dayWheel.setCurrentItem(0);
	}

	private void bindListeners() {
		okButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);

		yearWheel.addScrollingListener(yearScrollListener);
		monthWheel.addScrollingListener(monthScrollListener);
		dayWheel.addScrollingListener(dayScrollListener);
	}

}
