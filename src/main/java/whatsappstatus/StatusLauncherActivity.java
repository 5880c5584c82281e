/*
 * Hosts the status saver's home page and adds StoryFragmentV2 to its container only on first
 * creation.
 */
package whatsappstatus;

import android.os.Bundle;

import com.appnextg.whatswebscan.R;

import whatsappstatus.activity.BaseActivity;
import whatsappstatus.v2.fragment.StoryFragmentV2;

/**
 * The status saver's home: hosts StoryFragmentV2 (status tiles and grid, settings, saved gallery,
 * view all).
 */
public class StatusLauncherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_launcher);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.status_container, new StoryFragmentV2())
                    .commit();
        }
    }
}
