/*
 * Reads an on/off flag from the "app_user" preferences into the shared AppState.sensorEnabled.
 * When the flag is on, it registers a listener for the accelerometer. Unregistering drops the
 * listener from both the accelerometer and orientation sensors, and does nothing when the manager
 * is null.
 */
package com.rennevio.sls_app.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.rennevio.sls_app.utils.AppState;

public class SensorHelper {

    /**
     * Sensing is on unless "isSensor" was stored as false.
     */
    public static void loadSensorSetting(Context context) {
        android.content.SharedPreferences settings = context.getSharedPreferences( "app_user", Context.MODE_PRIVATE);
        AppState.sensorEnabled = settings.getBoolean("isSensor", true);
    }

    /**
     * 注册传感器
     *
     */
    public synchronized static void registerSensor(SensorManager sensorMgr, Context context, SensorEventListener listener) {
        // The setting is reloaded on every registration, so a changed preference takes effect at
        // the next register.
        loadSensorSetting(context);
        if(AppState.sensorEnabled) {
            // Nothing is registered when the setting is off; the default when unset is on.
            sensorMgr.registerListener(listener, sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * 注销传感器
     *
     */
    public synchronized static void unregisterSensor(SensorManager sensorMgr, SensorEventListener listener) {
        if (sensorMgr != null) {
            sensorMgr.unregisterListener(listener, sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
            sensorMgr.unregisterListener(listener, sensorMgr.getDefaultSensor(Sensor.TYPE_ORIENTATION));
        }
    }
}
