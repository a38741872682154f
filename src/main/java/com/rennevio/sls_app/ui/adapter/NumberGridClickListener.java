/*
 * Handles a tap on one ball of NumberGridAdapter2. It reads the ball's text and toggles it in the
 * static selection set of the adapter's zone, then asks the adapter to recount. A zone other than
 * 1 or 2 uses zone3Selected. The three sets are static, so every adapter instance shares them.
 */
package com.rennevio.sls_app.ui.adapter;

import android.view.View;

import java.util.HashSet;

/**
 * A tap on a 双色球 ball: picks or drops its number ("07") in the adapter's zone. A number is 胆
 * (zone 1) or 拖 (zone 2), never both.
 */
class NumberGridClickListener implements View.OnClickListener {
	private final NumberGridAdapter2 adapter;
	private final NumberGridAdapter2.ViewHolder holder;

	NumberGridClickListener(NumberGridAdapter2 adapter, NumberGridAdapter2.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// A 100 ms buzz, skipped when the adapter holds no vibrator.
		if (adapter.vibrator != null) {
			adapter.vibrator.vibrate(100);
		}
		String number = holder.numberText.getText().toString();
		HashSet zone = adapter.zone == 1 ? NumberGridAdapter2.zone1Selected
				: adapter.zone == 2 ? NumberGridAdapter2.zone2Selected : NumberGridAdapter2.zone3Selected;
		if (zone.contains(number)) {
			zone.remove(number);
		} else {
			zone.add(number);
			if (adapter.zone == 1) {
				NumberGridAdapter2.zone2Selected.remove(number);
			} else if (adapter.zone == 2) {
				NumberGridAdapter2.zone1Selected.remove(number);
			}
		}
		adapter.refreshTotal();
	}
}
