/*
 * Calls AnalyticsUtil.saveInvestigationKey with the same fixed key on every call state change. It
 * keeps no state of its own.
 */
package com.calldorado.android;

import android.content.Context;

import com.calldorado.util.AnalyticsUtil;

/** Notes each call state change, for the investigation timestamps the SDK keeps per call. */
public class CallHandler {
    public void onCallStateChanged(Context context) {
        AnalyticsUtil.saveInvestigationKey(context, "INVESTIGATION_KEY_LATEST_CALL_STATE");
    }
}
