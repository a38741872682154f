/*
 * When the day wheel changes, writes the newly selected item into the dialog's day field, skipping
 * items with empty text, which Integer.parseInt would reject.
 */
package com.rennevio.sls_app.view;

import com.rennevio.sls_app.wheel.widget.WheelChangedListener;
import com.rennevio.sls_app.wheel.widget.WheelView;

class DayChangedListener implements WheelChangedListener {

	final DateTimeDialog dialog;

	DayChangedListener(DateTimeDialog dialog) {
		this.dialog = dialog;
	}

	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (dialog.dayAdapter.getItem(newValue).length() != 0) {
			dialog.day = Integer.parseInt(dialog.dayAdapter.getItem(newValue));
		}
	}
}
