/*
 * Delegates once to ActivationHelper.activate with the caller tag "InitTasks", which stores that
 * tag and reschedules the stats work.
 */
package core;

import android.content.Context;

import com.calldorado.util.ActivationHelper;

/** Work that follows the SDK's initialization: its periodic background work is scheduled. */
public final class InitTasks {
    public static void run(Context context) {
        ActivationHelper.activate(context, "InitTasks");
    }
}
