/*
 * A result of "0" posts message 500 to the FC3D activity's resultHandler. Any other result closes
 * the progress display and posts its integer value as the message code.
 */
package com.rennevio.sls_app.fc3d_pl3_pl5_qxc;

import com.rennevio.sls_app.task.TextRequestTask;

class MessageHandlerFC3D implements TextRequestTask.TextCallback {
	final BetActivityFC3D activity;

	MessageHandlerFC3D(BetActivityFC3D betActivity) {
		activity = betActivity;
	}

	@Override
	public void onResult(String result) {
		if ("0".equals(result)) {
			activity.resultHandler.sendEmptyMessage(500);
		} else {
			activity.dismissProgress();
			int errcode = Integer.parseInt(result);
			activity.resultHandler.sendEmptyMessage(errcode);
		}
	}
}
