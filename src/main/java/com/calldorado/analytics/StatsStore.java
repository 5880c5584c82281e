/*
 * Keeps stat events in one SQLite table until they are sent. StatsReceiver inserts rows, getBatch
 * reads the oldest ones as a JSON array together with their ids, and delete removes exactly those
 * ids. Rows are ordered by their autoincrement id, so insertion order is send order. getAllStats
 * feeds the per-name counts that ClientConfig.getStats builds. One helper is shared per
 * application context.
 */
package com.calldorado.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calldorado.android.ui.debugDialogItems.StatEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The stats waiting to be sent, in the database "cdo_stats.db", oldest first. */
public class StatsStore extends SQLiteOpenHelper {
    private static StatsStore instance;
    private final Context context;

    private StatsStore(Context context) {
        super(context, "cdo_stats.db", null, 1);
        this.context = context;
    }

    public static synchronized StatsStore getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            // The old helper is closed before a different application context gets its own helper.
            if (instance != null) {
                instance.close();
            }
            instance = new StatsStore(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE stats (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, time INTEGER NOT NULL, source TEXT, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(StatEvent event) {
        ContentValues values = new ContentValues();
        values.put("name", event.name);
        values.put("time", event.time);
        values.put("source", event.source);
        values.put("value", event.value);
        getWritableDatabase().insert("stats", null, values);
    }

    public List<StatEntry> getAllStats() {
        List<StatEntry> entries = new ArrayList<>();
        // Only name and value are read, in id order. Try-with-resources closes the cursor even if
        // reading fails.
        try (Cursor cursor = getReadableDatabase().query("stats", new String[]{"name", "value"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                entries.add(new StatEntry(cursor.getString(0), cursor.getString(1)));
            }
        }
        return entries;
    }

    /** The oldest stats, at most rowLimit of them and no more than maxBytes of JSON. */
    public StatsBatch getBatch(long maxBytes, int rowLimit) {
        JSONArray array = new JSONArray();
        List<Long> ids = new ArrayList<>();
        // The count starts at 2 for the array's brackets.
        long bytes = 2;
        try (Cursor cursor = getReadableDatabase().query("stats", new String[]{"id", "name", "time", "source", "value"},
                null, null, null, null, "id", String.valueOf(rowLimit))) {
            while (cursor.moveToNext()) {
                JSONObject stat = new JSONObject().put("name", cursor.getString(1)).put("time", cursor.getLong(2))
                        .put("source", cursor.getString(3)).put("value", cursor.getString(4));
                // Each object adds its UTF-8 length plus 1 for a comma. For example, two 40-byte
                // stats count 2 + 41 + 41 = 84, one more than the real array "[a,b]", because the
                // last object has no comma.
                bytes += stat.toString().getBytes(StandardCharsets.UTF_8).length + 1;
                // Reading stops at the first stat that would pass the limit rather than skipping
                // it, so the batch is always the oldest rows in order. If the oldest stat alone is
                // too big, the batch is empty.
                if (bytes > maxBytes) {
                    break;
                }
                array.put(stat);
                // Only the ids of stats placed in the JSON are collected, so delete removes no row
                // that was left out of the batch.
                ids.add(cursor.getLong(0));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new StatsBatch(array.toString(), ids);
    }

    /** Removes the batch's stats once they have been sent. */
    void delete(StatsBatch batch) {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction makes the per-id deletions all or nothing: if any delete throws,
        // endTransaction rolls back the ones before it.
        db.beginTransaction();
        try {
            for (Long id : batch.ids) {
                db.delete("stats", "id = ?", new String[]{String.valueOf(id)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
