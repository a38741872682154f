/*
 * Lets the user pick a year and month on two cyclic wheels and, on OK, reloads the hosting
 * FundsInfoActivity's account list for that month. The constructor turns the starting year and
 * month into strings, and initViews positions each wheel on the item with equal text. The two
 * scroll listeners keep yearIndex and monthIndex in step with the wheels. On OK those indexes pick
 * the item text, which is written into the activity's fields before its data is reloaded.
 */
package com.rennevio.sls_app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.ui.FundsInfoActivity;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.wheel.widget.WheelAdapter;
import com.rennevio.sls_app.wheel.widget.WheelScrollListener;
import com.rennevio.sls_app.wheel.widget.WheelView;

public class FundsInfoDialog extends Dialog implements View.OnClickListener{
    private Button okButton;
    private Button cancelButton;    
    private WheelView yearWheel;
    private WheelView monthWheel;
    private String initialYear;
    private String initialMonth;
    private WheelScrollListener monthScrollListener;
    private WheelScrollListener yearScrollListener;
    private Context context;
    private WheelAdapter yearAdapter;
    private WheelAdapter monthAdapter;
    public int yearIndex = 0;
    public int monthIndex = 0;
    public String selectedYear;
    public String selectedMonth;
    private FundsInfoActivity activity;
    
	public FundsInfoDialog(Context context, int themeResId, WheelAdapter yearAdapter, WheelAdapter monthAdapter, int currentYear, int currentMonth) {
		super(context, themeResId);
		this.context = context;

		this.yearAdapter = yearAdapter;
		this.monthAdapter = monthAdapter;
		// The dialog must be built with a FundsInfoActivity as its context; any other context
		// fails this cast.
		activity = (FundsInfoActivity) context;
		
		setInitialValues(currentYear, currentMonth);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fundinfo_dialog);

		initViews();
		bindListeners();
	}

	private void setInitialValues(int currentYear, int currentMonth) {
		initialYear = currentYear + "";
		initialMonth = currentMonth + "";
	}

	private void initViews() {
		yearWheel = (WheelView) findViewById(R.id.year_wheel);
		yearWheel.setVisibleItems(3);
		yearWheel.setAdapter(yearAdapter);
		
		monthWheel = (WheelView) findViewById(R.id.month_wheel);	
		monthWheel.setVisibleItems(3);
		monthWheel.setAdapter(monthAdapter);

		okButton = (Button) findViewById(R.id.funds_btn_ok);
		cancelButton = (Button) findViewById(R.id.funds_btn_no);
		
		yearWheel.setCyclic(true);
		monthWheel.setCyclic(true);

		yearScrollListener = new FundsYearScrollListener(this);
		monthScrollListener = new FundsMonthScrollListener(this);

		selectInitialItems();
	}

	public void selectInitialItems() {
		for (int i = 0; i < yearAdapter.getItemsCount(); i++) {
			// Matching is by exact text, so month 3 matches item "3" but not "03". If nothing
			// matches, the index keeps its earlier value, 0 at first.
			if (yearAdapter.getItem(i).equals(initialYear)) {
				yearIndex = i;
				yearWheel.setCurrentItem(i);
			}
		}

		for (int i = 0; i < monthAdapter.getItemsCount(); i++) {
			if (monthAdapter.getItem(i).equals(initialMonth)) {
				monthIndex = i;
				monthWheel.setCurrentItem(i);
			}
		}
	}
	
	private void bindListeners() {
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		yearWheel.addScrollingListener(yearScrollListener);
		monthWheel.addScrollingListener(monthScrollListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.funds_btn_no :
				// Cancel only closes the dialog; indexes already updated by scrolling are not
				// rolled back.
				dismiss();
				break;
			case R.id.funds_btn_ok :		
				dismiss();
				if (yearIndex != -1)
					yearWheel.setCurrentItem(yearIndex);
				if (monthIndex != -1)
					monthWheel.setCurrentItem(monthIndex);


				selectedYear = yearAdapter.getItem(yearIndex);
				selectedMonth = monthAdapter.getItem(monthIndex);

				// 清空数据
				activity.fundsList.clear();
				// Refreshes the list so the old month's rows disappear before loadData fetches the
				// new month.
				activity.fundsAdapter.notifyDataSetChanged();
				
				activity.titleText.setText(selectedYear + "年" + selectedMonth + "月份账户明细：");

				// For example, monthIndex 2 over items "1" to "12" gives selectedMonth "3" and
				// activity.month 3. daysInMonth is then recomputed from the new year and month
				// before loadData runs.
				activity.month = Integer.parseInt(selectedMonth);
				activity.year = Integer.parseInt(selectedYear);
				activity.daysInMonth = AppState.getDaysInMonth(activity.year, activity.month);
				activity.loadData();
				break;
		}
	}
}
