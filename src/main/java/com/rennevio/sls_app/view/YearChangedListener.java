/*
 * When the year wheel changes, parses the new item into the dialog's year and rebuilds the day
 * wheel, since getDaysInMonth also takes the year. Items with empty text are skipped.
 */
package com.rennevio.sls_app.view;

import com.rennevio.sls_app.wheel.widget.WheelChangedListener;
import com.rennevio.sls_app.wheel.widget.WheelView;

class YearChangedListener implements WheelChangedListener {

	final DateTimeDialog dialog;

	YearChangedListener(DateTimeDialog dialog) {
		this.dialog = dialog;
	}

	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		if (dialog.yearAdapter.getItem(newValue).length() != 0) {
			dialog.year = Integer.parseInt(dialog.yearAdapter.getItem(newValue));
			
			dialog.updateDayAdapter();
		}
	}
}
