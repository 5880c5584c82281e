/*
 * Two yes/no checks that never prompt the user; canDrawOverlay treats every device below API 23 as
 * allowed.
 */
package com.calldorado.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/** Permission checks of the SDK. */
public final class PermissionUtils {

    /** The app may draw over other apps (always below API 23). */
    public static boolean canDrawOverlay(Context context) {
        // The short-circuit keeps Settings.canDrawOverlays, which exists only from API 23, from
        // being called on older devices.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
