/*
 * Stand-in for the caller-ID SDK's settings screen (the SDK's UI is not rebuilt): one switch for
 * each of the user's caller-ID settings, checked as stored; a change is stored through
 * ClientConfig.setOwnSettings, where the call handling reads it.
 */
package com.calldorado.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.data.Settings;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Caller ID settings");
        final ClientConfig config = CalldoradoApplication.getInstance(this).getClientConfig();
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        JSONObject stored = config.getOwnSettings().toJson();
        for (Iterator<String> keys = stored.keys(); keys.hasNext(); ) {
            final String key = keys.next();
            Switch toggle = new Switch(this);
            toggle.setText(key);
            toggle.setChecked(stored.optBoolean(key));
            toggle.setOnCheckedChangeListener((button, checked) -> {
                JSONObject json = config.getOwnSettings().toJson();
                try {
                    json.put(key, checked);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                config.setOwnSettings(Settings.fromJson(json));
            });
            list.addView(toggle);
        }
        setContentView(list);
    }
}
