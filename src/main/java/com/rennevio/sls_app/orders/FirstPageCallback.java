/*
 * Turns the first-page task result into a UiHandler message: an empty map posts -1 to stop paging,
 * otherwise the "error" string becomes the message code and the whole map its payload.
 */
package com.rennevio.sls_app.orders;

import android.os.Message;

import com.rennevio.sls_app.task.CallbackTask;

import java.util.HashMap;

class FirstPageCallback
  implements CallbackTask.ResultListener
{
  FirstPageCallback(AllOrdersFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onResult(HashMap result) {
    if (result.isEmpty()) {
      this.fragment.handler.sendEmptyMessage(-1);
    } else {
      String error = (String)result.get("error");
      Message msg = new Message();
      msg.obj = result;
      msg.what = Integer.parseInt(error);
      this.fragment.handler.sendMessage(msg);
    }
  }

  final AllOrdersFragment fragment;
}
