/*
 * Wraps a private preferences file, with one instance per application context. setAttributes
 * parses its string and rewrites the whole file in a single apply.
 */
package com.calldorado.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The host app's customization of the SDK's screens, as "name=value" pairs separated by ';',
 * kept in the preferences "cdo_xml_attributes".
 */
public class XMLAttributes {
    private static XMLAttributes instance;
    private final Context context;
    private final SharedPreferences prefs;

    private XMLAttributes(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("cdo_xml_attributes", Context.MODE_PRIVATE);
    }

    public static synchronized XMLAttributes getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new XMLAttributes(appContext);
        }
        return instance;
    }

    /** Replaces the stored attributes with those in the string. */
    public void setAttributes(String attributes) {
        // Calling clear() on the same editor drops every old key, so attributes missing from the
        // new string are removed.
        SharedPreferences.Editor editor = prefs.edit().clear();
        for (String pair : attributes.split(";")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pairs with no '=' or with an empty name, so "a=1;=2;b" stores only a.
            // Names and values are trimmed, so " a = 1 " stores a as "1". When a name repeats, the
            // later value wins.
            if (eq > 0) {
                editor.putString(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        editor.apply();
    }
}
