/*
 * Adapter callback whose onUpdate recomputes the activity's bet summary; onResult does nothing.
 */
package com.rennevio.sls_app.plantobuy;

import com.rennevio.sls_app.utils.ActionCallback;

class RefreshCallback implements ActionCallback {
	final PlanToBuy_Activity activity;

	RefreshCallback(PlanToBuy_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdate() {
		this.activity.updateBetSummary();
	}

	@Override
	public void onResult(boolean passed) {
	}
}
