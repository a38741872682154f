/*
 * Handles next-page results like FirstPageCallback: an empty map posts -1 so paging stops,
 * otherwise the parsed "error" string becomes the message code and the map travels as msg.obj for
 * UiHandler.
 */
package com.rennevio.sls_app.orders;

import android.os.Message;

import com.rennevio.sls_app.task.CallbackTask;

import java.util.HashMap;

class NextPageCallback
  implements CallbackTask.ResultListener
{
  NextPageCallback(AllOrdersFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onResult(HashMap result) {
    if (result.isEmpty()) {
      this.fragment.handler.sendEmptyMessage(-1);
    } else {
      String error = (String)result.get("error");
      Message message = new Message();
      message.obj = result;
      message.what = Integer.parseInt(error);
      this.fragment.handler.sendMessage(message);
    }
  }

  final AllOrdersFragment fragment;
}
