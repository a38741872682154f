/*
 * Handles the first page fetch. An empty result posts -1, so the handler removes the footer and
 * stops paging. Any other result is forwarded under its parsed error code, and the handler then
 * clears loading.
 */
package com.rennevio.sls_app.orders;

import android.os.Message;

import com.rennevio.sls_app.task.CallbackTask;

import java.util.HashMap;

class RefreshCallback implements CallbackTask.ResultListener {
    final LotteryListFragment owner;

    RefreshCallback(LotteryListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(HashMap result) {
        if (result.isEmpty()) {
            //服务器无返回结果
            owner.handler.sendEmptyMessage(-1);
            return;
        } else {
            String code = (String) result.get("error");
            Message msg = new Message();
            msg.obj = result;
            msg.what = Integer.parseInt(code);
            owner.handler.sendMessage(msg);
        }
    }
}
