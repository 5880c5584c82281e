/*
 * Stand-in for the caller-ID SDK's settings screen (the SDK's UI is not rebuilt): a plain screen
 * with its title.
 */
package com.calldorado.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Caller ID settings");
        TextView text = new TextView(this);
        text.setText("Caller ID settings");
        setContentView(text);
    }
}
