/*
 * Binds MainActivity to WinService: on connection it takes the service from its LocalBinder,
 * starts polling and marks the activity as bound; disconnection does nothing, so serviceBound
 * stays true afterward.
 */
package com.rennevio.sls_app.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.rennevio.sls_app.service.WinService;

class MainServiceConnection implements ServiceConnection {
    final MainActivity activity;

    MainServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds only when the bound service returns a WinService.LocalBinder; any other
        // binder throws ClassCastException.
        WinService.LocalBinder binder = (WinService.LocalBinder) service;
        WinService winService = binder.getService();
        winService.startPolling();
        // serviceBound is set only after startPolling() returns.
        activity.serviceBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
