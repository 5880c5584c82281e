/*
 * Forwards analytics events: the static helper logs the given name as a Firebase Analytics event
 * with an empty parameter bundle, so no parameters are ever attached.
 */
package v2.ui.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

public class SuperActivity extends AppCompatActivity {

    /** Logs a button's click as a Firebase event of that name. */
    public static void onClickButtonFirebaseAnalytics(Context context, String event) {
        FirebaseAnalytics.getInstance(context).logEvent(event, new Bundle());
    }
}
