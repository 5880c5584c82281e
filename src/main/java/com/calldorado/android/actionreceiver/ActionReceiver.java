/*
 * Builds a fresh chain of four links in a fixed order for every broadcast and passes the intent to
 * the first link that was built. Because links are made per broadcast, each one reads the current
 * config in its constructor.
 */
package com.calldorado.android.actionreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CdoLog;
import com.calldorado.android.actionreceiver.chain.ChainReceiver;
import com.calldorado.android.actionreceiver.chain.InitSdkReceiver;
import com.calldorado.android.actionreceiver.chain.PacemakerReceiver;
import com.calldorado.android.actionreceiver.chain.PackageRemovedReceiver;
import com.calldorado.android.actionreceiver.chain.PhoneStateHandler;

/**
 * The manifest receiver of the SDK's broadcasts: builds the receiver chain (phone state, package
 * removal, pacemaker, init) for each broadcast and hands it the intent; an outgoing call's number
 * as changed by earlier receivers goes along as "resultData". A link that can't be built is left
 * out of the chain (logged), so the others still get their broadcasts.
 */
public class ActionReceiver extends BroadcastReceiver {
    private static final String TAG = ActionReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Result data exists only on an ordered broadcast. For an outgoing call it holds the
        // number, possibly rewritten by receivers that ran earlier.
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction()) && isOrderedBroadcast()) {
            intent.putExtra("resultData", getResultData());
        }
        ChainReceiver head = buildChain(context);
        if (head != null) {
            head.processIntent(intent);
        }
    }

    private static ChainReceiver buildChain(Context context) {
        ChainReceiver head = null;
        ChainReceiver tail = null;
        // The link index fixes the order: 0 phone state, 1 package removed, 2 pacemaker, 3 init.
        // For example, if link 1 throws, link 0 is joined directly to link 2.
        for (int link = 0; link < 4; link++) {
            ChainReceiver receiver;
            try {
                receiver = link == 0 ? new PhoneStateHandler(context)
                        : link == 1 ? new PackageRemovedReceiver(context)
                        : link == 2 ? new PacemakerReceiver(context)
                        : new InitSdkReceiver(context);
            } catch (Exception e) {
                CdoLog.e(TAG, "Chain link " + link + " not built: " + e);
                continue;
            }
            // The first link built becomes the head. If all four fail, head stays null and
            // onReceive does nothing with the intent.
            if (head == null) {
                head = receiver;
            } else {
                tail.setNextReceiver(receiver);
            }
            tail = receiver;
        }
        return head;
    }
}
