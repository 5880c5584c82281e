/*
 * Stand-in for the caller-ID SDK's in-call overlay (WIC, "window in call"), which is not rebuilt:
 * it keeps whether the overlay is created, as the phone-state handler drives it, and shows nothing.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CdoLog;
import com.calldorado.data.Search;

public class WICController {
    private static final String TAG = WICController.class.getSimpleName();
    private boolean created;

    public WICController(Context context) {
    }

    public synchronized void create(Context context, boolean incoming, int placement, boolean ready) {
        created = true;
        CdoLog.d(TAG, "create incoming=" + incoming + ", placement=" + placement + ", ready=" + ready);
    }

    public synchronized boolean isWicCreated() {
        return created;
    }

    public void setWICReply(Search search) {
    }

    public void setStatus(String text, String number) {
    }

    public void setWICVisible() {
    }

    public void startWICTimer() {
    }

    public void setCallRecordingData(String number) {
    }

    public void endRecording() {
    }

    public void startActivityWic(boolean fromAnswer, CalldoradoApplication application) {
    }

    public synchronized void destroy(boolean force, String from) {
        CdoLog.d(TAG, "destroy from " + from);
        created = false;
    }

    public void setAcWasBlocked() {
    }

    public void setAcShown(boolean shown) {
    }
}
