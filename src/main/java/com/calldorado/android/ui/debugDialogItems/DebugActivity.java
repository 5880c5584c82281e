/*
 * Shows the Stats fragment as the whole content of the debug screen and titles the window after
 * it.
 */
package com.calldorado.android.ui.debugDialogItems;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.calldorado.android.ui.debugDialogItems.debugFragments.StatsFragment;

/** The SDK's debug screen, showing its Stats page. */
public class DebugActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the page itself, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            StatsFragment page = StatsFragment.newInstance();
            setTitle(page.getFragmentName());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        }
    }
}
