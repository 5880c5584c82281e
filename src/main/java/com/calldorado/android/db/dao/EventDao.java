/*
 * Keeps one SQLite helper per application context and writes each EventModel as a row of the
 * events table. Enums are stored by name and booleans as integers.
 */
package com.calldorado.android.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The SDK's call events, in the database "cdo_events.db", table "events". */
public class EventDao extends SQLiteOpenHelper {
    private static EventDao instance;
    private final Context context;

    private EventDao(Context context) {
        super(context, "cdo_events.db", null, 1);
        this.context = context;
    }

    public static synchronized EventDao getInstance(Context context) {
        // Falls back to the given context when it has no application context, so the cache is
        // keyed on whichever context was actually used.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A different context than the cached one closes the old helper and opens a new one. The
        // method is synchronized so two threads cannot build two helpers.
        if (instance == null || instance.context != appContext) {
            if (instance != null) {
                instance.close();
            }
            instance = new EventDao(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, business INTEGER, contact INTEGER,"
                + " spam INTEGER, medium TEXT, date TEXT, name TEXT, number TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertEvent(EventModel event) {
        ContentValues values = new ContentValues();
        // Enum names, not ordinals, are stored, so reordering the constants keeps old rows
        // readable but renaming one does not.
        values.put("type", event.type.name());
        values.put("business", event.business);
        values.put("contact", event.contact);
        values.put("spam", event.spam);
        values.put("medium", event.medium.name());
        values.put("date", event.date);
        values.put("name", event.name);
        values.put("number", event.number);
        // getWritableDatabase creates the table through onCreate the first time the database is
        // used.
        getWritableDatabase().insert("events", null, values);
    }
}
