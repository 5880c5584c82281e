/*
 * Stand-in for the ad engine's prompt screens (not on any registry): the exit prompt (Exit closes the
 * app's screens, Cancel or back returns to the screen below) and the remove-ads prompt (nothing can be
 * purchased). A screen of its own, as callers may already be finishing when they ask for it.
 */
package app.adshandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

public class PromptActivity extends Activity {
    static final String EXTRA_REMOVE_ADS = "remove_ads";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlertDialog.Builder prompt = new AlertDialog.Builder(this).setOnCancelListener(dialog -> finish());
        if (getIntent().getBooleanExtra(EXTRA_REMOVE_ADS, false)) {
            prompt.setTitle("Remove ads").setMessage("Purchases are not available.")
                    .setPositiveButton("OK", (dialog, which) -> finish());
        } else {
            prompt.setMessage("Do you want to exit?")
                    .setPositiveButton("Exit", (dialog, which) -> finishAffinity())
                    .setNegativeButton("Cancel", (dialog, which) -> finish());
        }
        prompt.show();
    }
}
