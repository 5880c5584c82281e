/*
 * Stand-in for the caller-ID SDK's Google backend sync service (the SDK's server side is not
 * rebuilt): it starts and stops without syncing.
 */
package com.calldorado.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class GoogleSyncService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CdoLog.d("GoogleSyncService", "No backend to sync with (stand-in)");
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
