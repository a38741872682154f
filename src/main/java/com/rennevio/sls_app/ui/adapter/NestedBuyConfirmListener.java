package com.rennevio.sls_app.ui.adapter;

import android.content.DialogInterface;

/**
 * Positive-button handler for the charge dialog. Its body is empty, so confirming only closes the
 * dialog.
 */
class NestedBuyConfirmListener implements DialogInterface.OnClickListener {
    final LotteryTypeAdapter adapter;

    NestedBuyConfirmListener(LotteryTypeAdapter lotteryTypeAdapter) {
        adapter = lotteryTypeAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
