/*
 * Keeps one process-wide instance that holds the contact found for the current call. getContact
 * queries the phone-lookup content provider by number and, on a hit, records the result through
 * setContact, which other code can also call to set or clear it.
 */
package com.calldorado.android.contact;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.calldorado.android.CdoLog;
import com.calldorado.util.PermissionUtils;

/** Looks numbers up in the device's contacts and remembers the contact of the current call. */
public final class ContactApi {
    private static final ContactApi API = new ContactApi();
    private volatile Contact contact;
    private volatile boolean contactSet;

    public static ContactApi getApi() {
        return API;
    }

    /** The contact with this number, or null (also without the contacts permission). */
    public Contact getContact(Context context, String number) {
        // These checks run before any provider query, so no cursor is opened in these cases.
        if (number == null || number.isEmpty() || !PermissionUtils.hasPermission(context, Manifest.permission.READ_CONTACTS)) {
            return null;
        }
        // The number is URI-encoded so that characters such as + or # stay inside one path segment
        // of the filter URI.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            // Only the first matching row is used. A null cursor or a query with no rows falls
            // through to null.
            if (cursor != null && cursor.moveToFirst()) {
                Contact found = new Contact(cursor.getString(0), number);
                setContact(found, true, "getContact");
                return found;
            }
        } catch (RuntimeException e) {
            CdoLog.e("ContactApi", "Contact lookup failed: " + e.getMessage());
        }
        return null;
    }

    /** Whether a contact has been found for the current call. */
    public boolean getHasContactBeenSet() {
        return contactSet;
    }

    public void setContact(Contact contact, boolean set, String from) {
        CdoLog.d("ContactApi", "setContact from " + from + ": " + (contact == null ? null : contact.getName()));
        this.contact = contact;
        this.contactSet = set;
    }
}
