/*
 * Holds a caller-ID result as a list of items plus flags. It is built empty, from the phone book
 * through ContactApi, or through setters. SearchResponseHandler stores it in ClientConfig and then
 * calls notifySearchReady, which delivers ACTION_SEARCH_READY only inside this process through
 * LocalBroadcastManager.
 */
package com.calldorado.data;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;

import java.util.ArrayList;
import java.util.List;

/**
 * A caller-ID search result: the items found for a number, the server's response code, and
 * whether the answer came from the phone book.
 */
public class Search {
    /** Broadcast (local) when a search result has been stored for the current call. */
    public static final String ACTION_SEARCH_READY = "com.calldorado.android.intent.SEARCH_READY";
    /** Response code of a search that has no answer yet (see createEmpty). */
    public static final int NO_RESULT = 101;

    /**
     * Starts as an empty list; only setItems can make it null, and hasItems copes with that.
     */
    private ArrayList<Item> items = new ArrayList<>();
    /**
     * Boxed, so it stays null for a Search built with new when no setter is called.
     */
    private Integer responseCode;
    private boolean unknownCallerFromServer;
    private boolean contact;
    private String contactName;

    /** A search with no items and the no-result code. */
    public static Search createEmpty() {
        Search search = new Search();
        search.responseCode = NO_RESULT;
        return search;
    }

    /** The search built from the phone book entry of the number; raw is the number as the call carried it. */
    public static Search fromContact(Context context, String number, String raw, boolean business) {
        // The lookup also records any found contact as the current call's contact in ContactApi.
        Contact found = ContactApi.getApi().getContact(context, number);
        Search search = new Search();
        // Code 0 is set here, while createEmpty sets NO_RESULT.
        search.responseCode = 0;
        search.contact = true;
        // With no match or no permission, both names stay null but the item is still added, so
        // hasItems returns true.
        search.contactName = found != null ? found.getName() : null;
        Item item = new Item();
        item.initDefaults();
        item.setType("contact");
        item.setSource("phonebook");
        item.setName(search.contactName);
        item.setBusiness(business);
        Phone phone = new Phone();
        // Prefers the number as the call carried it. For example, raw null with number 555 stores
        // 555.
        phone.setNumber(raw != null ? raw : number);
        phone.setType("contact");
        // Adds to the item's own list, which initDefaults created above, so initDefaults must come
        // first.
        item.getPhones().add(phone);
        search.items.add(item);
        return search;
    }

    public static void notifySearchReady(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_SEARCH_READY));
    }

    public static boolean hasItems(Search search) {
        return search != null && search.items != null && !search.items.isEmpty();
    }

    public static Item getFirstItem(Search search) {
        // Null when the search is null or has no items.
        return hasItems(search) ? search.items.get(0) : null;
    }

    public List getItems() {
        return items;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }

    public boolean isUnknownCallerFromServer() {
        return unknownCallerFromServer;
    }

    public void setUnknownCallerFromServer(boolean unknownCallerFromServer) {
        this.unknownCallerFromServer = unknownCallerFromServer;
    }

    public boolean isContact() {
        return contact;
    }

    public String getContactName() {
        return contactName;
    }

    @Override
    public String toString() {
        return "Search{code=" + responseCode + ", contact=" + contact + ", unknownFromServer=" + unknownCallerFromServer + ", items=" + items + "}";
    }
}
