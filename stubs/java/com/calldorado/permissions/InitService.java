/*
 * Stand-in for the caller-ID SDK's init service and its server (the SDK's server is not rebuilt):
 * the handshake gives this install a client id made on the device and marks the handshake done.
 */
package com.calldorado.permissions;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;

import java.util.UUID;

public class InitService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ClientConfig config = CalldoradoApplication.getInstance(this).getClientConfig();
        if (config.getClid() == null) {
            config.setClid(UUID.randomUUID().toString());
        }
        config.setHandshakeDone(true);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
