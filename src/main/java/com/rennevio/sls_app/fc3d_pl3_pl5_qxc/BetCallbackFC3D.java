/*
 * Acts on a pass or fail result for the FC3D activity: a pass disables paying, resets the static
 * multiBetLimited flag and runs a new SubmitBetTask, while a fail posts -11134 to resultHandler.
 */
package com.rennevio.sls_app.fc3d_pl3_pl5_qxc;

import com.rennevio.sls_app.utils.ActionCallback;

class BetCallbackFC3D implements ActionCallback {
	final BetActivityFC3D activity;

	BetCallbackFC3D(BetActivityFC3D betActivity) {
		activity = betActivity;
	}

	@Override
	public void onUpdate() {

	}

	@Override
	public void onResult(boolean passed) {
		if (passed) {
			activity.setPayEnabled(false);
			BetActivityFC3D.multiBetLimited = false;
			activity.submitTask = activity.new SubmitBetTask();
			activity.submitTask.execute(new Void[0]);
		} else {
			activity.resultHandler.sendEmptyMessage(-11134);
		}
	}
}
