/*
 * Marks a search as active, then runs SearchServer.search on a new thread named "cdoSearch" so the
 * network call stays off the caller's thread. The result is posted through a Handler on the main
 * looper.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calldorado.android.CdoLog;
import com.calldorado.android.search.SearchServer;
import com.calldorado.data.Search;

import java.util.ArrayList;
import java.util.List;

/** Starts a caller-ID search for a number; the answer reaches SearchResponseHandler on the main thread. */
public final class AftercallLauncher {
    private static final String TAG = AftercallLauncher.class.getSimpleName();

    public static void generateSearch(Context context, final String number, final boolean isOutgoing) {
        CdoLog.d(TAG, "generateSearch " + number + ", outgoing = " + isOutgoing);
        // The flag is set before the thread starts, so it is already true when this method
        // returns. Nothing here clears it.
        ChainReceiver.isSearchActive = true;
        // The worker and the posted task keep only the application context, not the receiver's
        // context that was passed in.
        final Context appContext = context.getApplicationContext();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Search search = SearchServer.search(appContext, number, isOutgoing);
            List<Object> responses = new ArrayList<>();
            responses.add(search);
            // The handler gets null for its first and third arguments and a one-element list
            // holding the search, which may itself be null.
            mainHandler.post(() -> new SearchResponseHandler(appContext).onResponse(null, responses, null));
        }, "cdoSearch").start();
    }
}
