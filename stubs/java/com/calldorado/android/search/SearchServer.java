/*
 * Stand-in for the caller-ID SDK's search server (not rebuilt): it answers a number from the
 * device's contacts; a number that isn't there is answered as an unknown caller with no items.
 */
package com.calldorado.android.search;

import android.content.Context;

import com.calldorado.android.contact.ContactApi;
import com.calldorado.data.Search;

public final class SearchServer {

    public static Search search(Context context, String number, boolean isOutgoing) {
        if (ContactApi.getApi().getContact(context, number) != null) {
            return Search.fromContact(context, number, number, false);
        }
        Search search = new Search();
        search.setResponseCode(0);
        search.setUnknownCallerFromServer(true);
        return search;
    }
}
