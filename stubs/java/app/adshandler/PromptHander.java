/*
 * Stand-in for the ad engine's prompts (not on any registry): the rate prompt opens the store page.
 */
package app.adshandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

public class PromptHander {

    public void rateUsDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Rate us")
                .setPositiveButton("Rate", (dialog, which) -> app.serviceprovider.Utils.open(activity,
                        new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()))))
                .setNegativeButton("Later", null)
                .show();
    }
}
