/*
 * Turns the text result of Bet_QLC_Activity's bet request into a message for that activity's
 * resultHandler; the activity reference is its only state.
 */
package com.rennevio.sls_app.ui;

import com.rennevio.sls_app.task.TextRequestTask;

class BetQlcNetCallback implements TextRequestTask.TextCallback{
	
	final Bet_QLC_Activity activity;

    BetQlcNetCallback(Bet_QLC_Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResult(String result) {
        // A result of "0" posts message 500. Any other result must parse as an integer code, and
        // progress is dismissed first.
        if("0".equals(result)) {
        	activity.resultHandler.sendEmptyMessage(500);
        } else {
        	activity.dismissProgress();
        	// For example, "-3001" posts -3001.
        	activity.resultHandler.sendEmptyMessage(Integer.parseInt(result));
        }
    }
}
