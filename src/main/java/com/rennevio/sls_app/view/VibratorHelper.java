/*
 * Returns the system Vibrator only while the "isVibrator" preference in "app_user" is on, which is
 * the default. It stores the flag in AppState.vibratorEnabled and caches the service in a static
 * field after the first lookup.
 */
package com.rennevio.sls_app.view;

import android.content.Context;
import android.os.Vibrator;

import com.rennevio.sls_app.utils.AppState;

public class VibratorHelper {

    private static Vibrator vibrator;

    public static void loadVibratorSetting(Context context) {
        android.content.SharedPreferences settings = context.getSharedPreferences("app_user", Context.MODE_PRIVATE);
        AppState.vibratorEnabled = settings.getBoolean("isVibrator", true);
    }

    /**
     * 获取Vibrator，震动设置关闭时返回null
     */
    public synchronized static Vibrator getVibrator(Context context) {
        // Reloaded on every call, so turning the setting off makes later calls return null;
        // callers must check for null.
        loadVibratorSetting(context);
        if(!AppState.vibratorEnabled) {
            return null;
        }
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        return vibrator;
    }
}
