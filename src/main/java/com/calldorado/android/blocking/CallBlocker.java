/*
 * Normalizes the number, records it in PhoneStateData, and looks it up as a key of the private
 * preferences file, writing the result to ClientConfig on every call. Only a blocked call is
 * counted through a stats broadcast and, where allowed, ended through TelecomManager.
 */
package com.calldorado.android.blocking;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telecom.TelecomManager;

import app.crypto.PhoneStateData;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CdoLog;
import com.calldorado.util.PermissionUtils;
import com.calldorado.util.PhoneNumberUtils;

/**
 * Blocks calls from the numbers the user has blocked (preferences "cdo_blocked_numbers", one key
 * per normalized number): the call is marked blocked for this broadcast and for the aftercall
 * decision, and ended when the app may end calls.
 */
public final class CallBlocker {
    private static final String TAG = CallBlocker.class.getSimpleName();

    public static void checkBlock(Context context, PhoneStateData phoneStateData, String number) {
        String normalized = PhoneNumberUtils.normalize(PhoneNumberUtils.trim(number));
        // The normalized number is stored even when the call is not blocked, and it may be null.
        phoneStateData.setNormalizedPhoneNumber(normalized);
        // A null normalized number is never looked up and counts as not blocked. Only whether the
        // key is present matters, not the value stored under it.
        boolean blocked = normalized != null && context.getSharedPreferences("cdo_blocked_numbers", Context.MODE_PRIVATE).contains(normalized);
        // The aftercall decision reads this call's answer, not an earlier call's.
        CalldoradoApplication.getInstance(context).getClientConfig().setNumberBlocked(blocked);
        if (!blocked) {
            return;
        }
        CdoLog.d(TAG, "Blocking " + normalized);
        phoneStateData.setBlocked(true);
        StatsReceiver.broadcastStats(context, "call_blocked", null);
        // Below API 28, or without the answer-calls permission, the call is only marked and
        // counted, not ended.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && PermissionUtils.hasPermission(context, Manifest.permission.ANSWER_PHONE_CALLS)) {
            ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
        }
    }
}
