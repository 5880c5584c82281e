/*
 * Shows the status-posting tutorial layout. Its done button only closes the screen, returning to
 * whatever opened it.
 */
package whatsappstatus.activity;

import android.os.Bundle;

import com.appnextg.whatswebscan.R;

/**
 * How to post a status in WhatsApp, shown after a status has been handed to WhatsApp.
 */
public class TutorialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_tutorial);
        findViewById(R.id.btn_tutorial_done).setOnClickListener(v -> finish());
    }
}
