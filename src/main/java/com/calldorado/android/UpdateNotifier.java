/*
 * Sends one local broadcast with the fixed action and a "from" extra naming the sender. Only
 * receivers registered with LocalBroadcastManager in this process receive it; other apps never do.
 */
package com.calldorado.android;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** Tells the app's SDK parts that the shared settings changed (local broadcast). */
public class UpdateNotifier {
    public static final String ACTION_SETTINGS_UPDATED = "com.calldorado.android.intent.SETTINGS_UPDATED";

    public void notifyUpdate(Context context, String from) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_SETTINGS_UPDATED).putExtra("from", from));
    }
}
