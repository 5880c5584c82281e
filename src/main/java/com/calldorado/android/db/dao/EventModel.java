/*
 * Immutable record of one event; EventDao copies its package-private fields into a database row.
 */
package com.calldorado.android.db.dao;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** A call (or other contact event) as the SDK keeps it. */
public class EventModel {
    /**
     * Fixed to Locale.US so the digits stay ASCII whatever the device locale is.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public enum Type {
        UNKNOWN
    }

    public enum Medium {
        PHONECALL
    }

    final Type type;
    final boolean business;
    final boolean contact;
    final boolean spam;
    final Medium medium;
    /**
     * Kept as text rather than a timestamp, and stored unchanged in the date column.
     */
    final String date;
    final String name;
    final String number;

    public EventModel(Type type, boolean business, boolean contact, boolean spam, Medium medium, String date, String name, String number) {
        this.type = type;
        this.business = business;
        this.contact = contact;
        this.spam = spam;
        this.medium = medium;
        this.date = date;
        this.name = name;
        this.number = number;
    }
}
