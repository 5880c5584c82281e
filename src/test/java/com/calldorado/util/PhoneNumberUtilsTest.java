/*
 * Pins down PhoneNumberUtils's pure rules with fixed inputs: the call-state codes read from a
 * phone-state intent (idle 0, ringing 1, off-hook 2, missing -1), the transition predicates over a
 * pair of previous and current codes, and number cleaning, validation and emergency matching.
 * Robolectric is needed only so that Intent and its extras work off-device.
 */
package com.calldorado.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The state and number rules PhoneStateHandler's branches rest on. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberUtilsTest {

    /**
     * Builds a phone-state broadcast with only the EXTRA_STATE extra. Passing null leaves the
     * state absent, which maps to -1.
     */
    private static int state(String extra) {
        return PhoneNumberUtils.getCallState(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, extra));
    }

    @Test
    public void callStateRules() {
        assertEquals(0, state(TelephonyManager.EXTRA_STATE_IDLE));
        assertEquals(1, state(TelephonyManager.EXTRA_STATE_RINGING));
        assertEquals(2, state(TelephonyManager.EXTRA_STATE_OFFHOOK));
        assertEquals(-1, state(null));

        // only ringing after idle starts a new incoming call (an outgoing off-hook keeps its number)
        assertTrue(PhoneNumberUtils.isFirstBroadcast(0, 1));
        assertFalse(PhoneNumberUtils.isFirstBroadcast(0, 2));
        assertFalse(PhoneNumberUtils.isFirstBroadcast(1, 1));
        // a new state is a change to a non-idle one; the end of a call is idle after another state
        assertTrue(PhoneNumberUtils.isNewState(1, 2));
        assertFalse(PhoneNumberUtils.isNewState(2, 0));
        assertFalse(PhoneNumberUtils.isNewState(1, 1));
        assertTrue(PhoneNumberUtils.isIdleState(2, 0));
        assertFalse(PhoneNumberUtils.isIdleState(0, 0));
        assertTrue(PhoneNumberUtils.isStateChanged(2, 0));
        assertFalse(PhoneNumberUtils.isStateChanged(1, 1));
    }

    @Test
    public void numberRules() {
        // trim drops spaces, parentheses, dashes and dots but keeps the leading plus. A null input
        // gives null back.
        assertEquals("+4512345678", PhoneNumberUtils.trim(" +45 (12) 34-56.78 "));
        assertNull(PhoneNumberUtils.trim(null));
        // normalize turns a leading 00 into a plus, and maps letters to their keypad digits, so F,
        // L and O become 3, 5 and 6.
        assertEquals("+4512345678", PhoneNumberUtils.normalize("004512345678"));
        assertEquals("1800356", PhoneNumberUtils.normalize("1-800-FLO"));

        assertTrue(PhoneNumberUtils.isValidNumber("+4512345678"));
        assertTrue(PhoneNumberUtils.isValidNumber("112"));
        assertFalse(PhoneNumberUtils.isValidNumber("-2")); // a hidden number
        // Validation doesn't trim first, so a number that still contains a space is rejected.
        assertFalse(PhoneNumberUtils.isValidNumber("+45 12"));
        assertFalse(PhoneNumberUtils.isValidNumber(null));

        assertTrue(PhoneNumberUtils.isEmergencyNumber(Arrays.asList("112", "911"), "112"));
        // Matching is by whole string, so a number that only ends in 112 isn't an emergency
        // number.
        assertFalse(PhoneNumberUtils.isEmergencyNumber(Arrays.asList("112", "911"), "+45112"));
        assertFalse(PhoneNumberUtils.isEmergencyNumber(Arrays.asList("112", "911"), null));
    }
}
