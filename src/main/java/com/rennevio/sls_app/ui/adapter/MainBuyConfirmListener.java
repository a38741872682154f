package com.rennevio.sls_app.ui.adapter;

import android.app.Dialog;
import android.content.DialogInterface;

import com.rennevio.sls_app.ui.RubblerActivity;

/**
 * Positive-button handler for the 乐乐刮 charge dialog: buys a card (2 yuan) and opens it.
 */
class MainBuyConfirmListener implements DialogInterface.OnClickListener {
    final LotteryTypeAdapter adapter;

    MainBuyConfirmListener(LotteryTypeAdapter lotteryTypeAdapter) {
        adapter = lotteryTypeAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RubblerActivity.buyCard(((Dialog) dialog).getContext());
    }
}
