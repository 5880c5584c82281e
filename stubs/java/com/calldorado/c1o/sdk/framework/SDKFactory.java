/*
 * Stand-in for Tutela's SDK (com.calldorado.c1o.sdk.framework, no public artifact): only what
 * ThirdPartyLibraries calls. It keeps its on/off state: the analytics service runs from
 * initializeWithApiKey until stopAnaService, and the deployment-key receiver is registered with
 * the app and told the key's status.
 */
package com.calldorado.c1o.sdk.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public final class SDKFactory {
    private static final TutelaSDK SDK = new TutelaSDK();

    public static TutelaSDK getTheSDK() {
        return SDK;
    }

    public static final class TutelaSDK {
        private boolean active;

        public synchronized boolean isAnaServiceActive(Context context) {
            return active;
        }

        public synchronized void stopAnaService() {
            active = false;
        }

        public void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }

        public void unRegisterReceiver(Context context, BroadcastReceiver receiver) {
            context.unregisterReceiver(receiver);
        }

        /** Starts the service; the key's status goes to the registered receivers. */
        public void initializeWithApiKey(String key, Context context) {
            boolean valid = key != null && !key.isEmpty();
            synchronized (this) {
                active = valid;
            }
            context.sendBroadcast(new Intent("SdkDeploymentKeyBroadcast").setPackage(context.getPackageName())
                    .putExtra("SdkDeploymentKeyStatusExtra", valid));
        }

        public void setAaid(String aaid, Context context) {
        }
    }
}
