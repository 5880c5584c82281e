/*
 * Handles the answer to a caller-ID search. It picks the first Search among the responses, stores
 * it in the shared ClientConfig, hands it to the in-call overlay if one exists, and then sends the
 * local search-ready broadcast. Every call clears the chain's search-active flag first, whether or
 * not a result arrived.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CdoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ui.wic.WICController;
import com.calldorado.data.Search;

import java.util.List;

/** Takes a search answer: stores it for the call, shows it on the overlay and announces it. */
public class SearchResponseHandler {
    private static final String TAG = SearchResponseHandler.class.getSimpleName();
    private final Context context;

    public SearchResponseHandler(Context context) {
        this.context = context;
    }

    public void onResponse(Object request, List<Object> responses, Object error) {
        ChainReceiver.isSearchActive = false;
        Search search = null;
        // Only the first Search counts and other response objects are skipped; an empty list
        // leaves search null.
        for (Object response : responses) {
            if (response instanceof Search) {
                search = (Search) response;
                break;
            }
        }
        if (search == null) {
            CdoLog.e(TAG, "No search in the response, error = " + error);
            return;
        }
        CalldoradoApplication application = CalldoradoApplication.getInstance(context);
        ClientConfig config = application.getClientConfig();
        config.setSearch(search, TAG);
        config.setSearchReceived(true);
        WICController wic = application.getWicController();
        // An overlay that has not been created yet is left alone, and the result stays only in
        // ClientConfig.
        if (wic.isWicCreated()) {
            wic.setWICReply(search);
        }
        Search.notifySearchReady(context);
    }
}
