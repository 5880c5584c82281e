/*
 * An AsyncTask. doInBackground asks Play services for the advertising id on a worker thread.
 * onPostExecute passes the result, or null after any exception, to the callback on the main
 * thread. Only the application context is kept, so the task holds no reference to the context it
 * was given.
 */
package com.calldorado.util;

import android.content.Context;
import android.os.AsyncTask;

import com.calldorado.android.CdoLog;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/** Reads the device's advertising id off the main thread; the callback gets null when it can't. */
public class AdvertisingIdTask extends AsyncTask<Void, Void, AdvertisingIdClient.Info> {
    private final Context context;
    private final AdIdCallback callback;

    public interface AdIdCallback {
        void onAdIdResult(AdvertisingIdClient.Info info);
    }

    public AdvertisingIdTask(Context context, AdIdCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    protected AdvertisingIdClient.Info doInBackground(Void... params) {
        try {
            // This lookup blocks, which is why it runs in doInBackground and not on the main
            // thread.
            return AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception e) {
            CdoLog.w("AdvertisingIdTask", "No advertising id: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(AdvertisingIdClient.Info info) {
        callback.onAdIdResult(info);
    }
}
