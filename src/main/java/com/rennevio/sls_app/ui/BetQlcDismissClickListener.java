/*
 * Cancel-button handler for dialogs of Bet_QLC_Activity. onClick closes the dialog passed to it
 * and reads no activity state.
 */
package com.rennevio.sls_app.ui;

import android.content.DialogInterface;

/** 点击取消对话按钮，隐藏对话框 */
class BetQlcDismissClickListener implements DialogInterface.OnClickListener {
	
	final Bet_QLC_Activity activity;

    BetQlcDismissClickListener(Bet_QLC_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
