package com.rennevio.sls_app.ui;

import com.rennevio.sls_app.utils.ActionCallback;

/**
 * ActionCallback for Bet_QLC_Activity that reacts only to onResult. A valid result disables the
 * controls, sets the static clearOnExit flag, and executes a newly created SubmitTask. An invalid
 * result sends the code -11134 to the activity's resultHandler.
 */
class BetQlcConfirmListener implements ActionCallback {
	
	final Bet_QLC_Activity activity;

    BetQlcConfirmListener(Bet_QLC_Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onUpdate() {
    }

    @Override
    public void onResult(boolean isValid) {
        if (isValid) {
        	activity.setControlsEnabled(false);
        	Bet_QLC_Activity.clearOnExit = true;
        	activity.submitTask = activity.new SubmitTask();
        	activity.submitTask.execute();
        } else {
            activity.resultHandler.sendEmptyMessage(-11134);
        }
    }

}
