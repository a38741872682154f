/*
 * Reuses one static Toast: the first call creates it centered with the given context, and later
 * calls only replace its text. The caller still has to show it.
 */
package com.rennevio.sls_app.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastHelper {
    private static Toast toast = null;
    public static Toast show(Context context, String msg) {
   	if(toast ==null){
   		 toast = Toast.makeText(context, msg, 1000);
   		toast.setGravity(Gravity.CENTER, 0, 0);
   	}else{
   		toast.setText(msg);
   	}
		return toast;
    }
}
