/*
 * Acts only on onResult: true turns loading on and starts a new PlanTask on the activity, while
 * false sends message -53007 to the activity's handler.
 */
package com.rennevio.sls_app.plantobuy;

import com.rennevio.sls_app.utils.ActionCallback;

class StartCallback implements ActionCallback {
	final PlanToBuy_Activity activity;

	StartCallback(PlanToBuy_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdate() {
		
	}

	@Override
	public void onResult(boolean passed) {
		if (passed) {
			activity.setLoading(true);
			activity.planTask = activity.new PlanTask();
			activity.planTask.execute();
		} else {
			activity.handler.sendEmptyMessage(-53007);
		}
	}
	
}
