/*
 * Handles the result of a next-page fetch. It clears the fragment's loading flag so scrolling can
 * fetch again, then posts -1 for an empty result or forwards the map under its parsed error code.
 */
package com.rennevio.sls_app.orders;

import android.os.Message;

import com.rennevio.sls_app.task.CallbackTask;

import java.util.HashMap;

class LoadMoreCallback implements CallbackTask.ResultListener {
    final LotteryListFragment owner;

    LoadMoreCallback(LotteryListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(HashMap result) {
        owner.loading = false;
        if (result.isEmpty()) {
            owner.handler.sendEmptyMessage(-1);
        } else {
            String code = (String) result.get("error");
            Message msg = new Message();
            msg.obj = result;
            msg.what = Integer.parseInt(code);
            owner.handler.sendMessage(msg);
        }
    }
}
