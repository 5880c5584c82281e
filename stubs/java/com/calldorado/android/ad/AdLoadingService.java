/*
 * Stand-in for the caller-ID SDK's ad preloading service (the SDK's ads are not rebuilt): it is
 * started for a call as the SDK does and finishes without loading an ad.
 */
package com.calldorado.android.ad;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.calldorado.android.CdoLog;

public class AdLoadingService extends Service {

    /** type 2 for an incoming call, 3 for an outgoing one. */
    public static void startAdLoading(Context context, int type, String from) {
        context.startService(new Intent(context, AdLoadingService.class).putExtra("type", type).putExtra("from", from));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CdoLog.d("AdLoadingService", "No ad loaded (stand-in), from " + (intent == null ? null : intent.getStringExtra("from")));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
