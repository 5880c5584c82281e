/*
 * Gives static code the one CalldoradoApplication registered at startup, and finds another app on
 * the device that listens for the client-id broadcast.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;

/** Static access to the SDK's shared parts, for code that has no context at hand. */
public final class ServiceLocator {
    /**
     * Volatile, so a registration made on one thread is seen by reads on other threads. It stays
     * null until register runs.
     */
    private static volatile CalldoradoApplication application;

    /** Called by CalldoradoApplication when it is created, so both routes share one ClientConfig. */
    public static void register(CalldoradoApplication app) {
        application = app;
    }

    /**
     * Callable only after register; with no application set, this call throws
     * NullPointerException.
     */
    public static ClientConfig getClientConfig() {
        return application.getClientConfig();
    }

    /**
     * Another host app's receiver for the SDK's client-id broadcast, or null when this app is the
     * only one on the device and has to announce itself.
     */
    public static Object getBroadcaster(Context context) {
        Intent query = new Intent("com.calldorado.android.intent.CDOID");
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(query, 0)) {
            // Receivers in this app's own package are skipped, so the first receiver from any
            // other package is returned, in the order the package manager lists them.
            if (!context.getPackageName().equals(info.activityInfo.packageName)) {
                return info;
            }
        }
        return null;
    }
}
