/**
 * Stand-in for the wkvideoplayer library's DLNAService, the background search for
 * screen-casting (DLNA) devices. Screen casting is not rebuilt here: the service starts, logs
 * that it searches for nothing, and finds no device.
 */
package com.android.tedcoder.wkvideoplayer.dlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class DLNAService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("DLNAService", "screen casting is not available here: no device search");
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
