/*
 * Turns the result of the order-detail request started by an item click into a handler code: an
 * empty map or any other numeric code posts -500, "-200002" posts -200002, and "0" stores the
 * result before posting 200002.
 */
package com.rennevio.sls_app.orders;

import android.os.Message;

import com.rennevio.sls_app.task.CallbackTask;
import com.rennevio.sls_app.utils.App;

import java.util.HashMap;

class DetailCallback implements CallbackTask.ResultListener {
    final LotteryListFragment.ItemClickListener clickListener;

    DetailCallback(LotteryListFragment.ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(HashMap result) {
        if (result.isEmpty()) {
            clickListener.fragment.handler.sendEmptyMessage(-500);
            return;
        }
        String code = (String) result.get("error");
        Message msg = new Message();
        msg.obj = result;
        msg.what = Integer.parseInt(code);
        if ("-200002".equals(code)) {
            clickListener.fragment.handler.sendEmptyMessage(-200002);
        } else if ("0".equals(code)) {
            // The old cache is cleared first, so only this detail result is left for the detail
            // screen and for setupList when the list is rebuilt.
            App.clearCache();
            App.cachedResult = result;
            clickListener.fragment.handler.sendEmptyMessage(200002);
        } else {//出错！
            clickListener.fragment.handler.sendEmptyMessage(-500);
        }
    }
}
