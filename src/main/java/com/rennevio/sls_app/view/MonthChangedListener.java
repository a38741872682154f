/*
 * When the month wheel changes, parses the new item into the dialog's month and rebuilds the day
 * wheel. Items with empty text are skipped, since Integer.parseInt would reject them.
 */
package com.rennevio.sls_app.view;

import com.rennevio.sls_app.wheel.widget.WheelChangedListener;
import com.rennevio.sls_app.wheel.widget.WheelView;

class MonthChangedListener implements WheelChangedListener {

	final DateTimeDialog dialog;

	MonthChangedListener(DateTimeDialog dialog) {
		this.dialog = dialog;

	}

	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (dialog.monthAdapter.getItem(newValue).length() != 0) {
			dialog.month = Integer.parseInt(dialog.monthAdapter.getItem(newValue));
			
			dialog.updateDayAdapter();
		}

	}
}
