/*
 * Stand-in for the caller-ID SDK's in-call overlay (WIC, "window in call"), which is not rebuilt:
 * it keeps the overlay's state (created, visible, reply, status, timer, recording data, aftercall
 * flags) as the phone-state handler drives it, and shows nothing.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CdoLog;
import com.calldorado.data.Search;

public class WICController {
    private static final String TAG = WICController.class.getSimpleName();
    private final Context context;
    private boolean created;
    private boolean visible;
    private boolean timerStarted;
    private boolean activityShown;
    private boolean incoming;
    private int placement;
    private Search reply;
    private String status;
    private String recordingNumber;
    private boolean acShown;
    private boolean acWasBlocked;

    public WICController(Context context) {
        this.context = context;
    }

    public synchronized void create(Context context, boolean incoming, int placement, boolean ready) {
        created = true;
        visible = false;
        reply = null;
        status = null;
        acShown = false;
        acWasBlocked = false;
        this.incoming = incoming;
        this.placement = placement;
        CdoLog.d(TAG, "create incoming=" + incoming + ", placement=" + placement + ", ready=" + ready);
    }

    public synchronized boolean isWicCreated() {
        return created;
    }

    public synchronized void setWICReply(Search search) {
        reply = search;
    }

    public synchronized Search getWICReply() {
        return reply;
    }

    public synchronized void setStatus(String text, String number) {
        status = text + " " + number;
    }

    public synchronized void setWICVisible() {
        visible = created;
    }

    public synchronized boolean isWicVisible() {
        return visible;
    }

    public synchronized void startWICTimer() {
        timerStarted = created;
    }

    public synchronized void setCallRecordingData(String number) {
        recordingNumber = number;
    }

    public synchronized void endRecording() {
        recordingNumber = null;
    }

    public synchronized void startActivityWic(boolean fromAnswer, CalldoradoApplication application) {
        activityShown = created;
    }

    public synchronized void destroy(boolean force, String from) {
        CdoLog.d(TAG, "destroy from " + from);
        created = false;
        visible = false;
        timerStarted = false;
        activityShown = false;
    }

    public synchronized void setAcWasBlocked() {
        acWasBlocked = true;
    }

    public synchronized void setAcShown(boolean shown) {
        acShown = shown;
    }
}
