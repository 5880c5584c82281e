/*
 * Stand-in for the caller-ID SDK's permission handler (not rebuilt): only its start of the init
 * service, which does the SDK's server handshake (see InitService).
 */
package com.calldorado.permissions;

import android.content.Context;
import android.content.Intent;

public class CalldoradoPermissionHandler {

    public static void startInitService(Context context) {
        context.startService(new Intent(context, InitService.class));
    }
}
