/*
 * Stateless helpers for phone-state broadcasts. getCallState turns the broadcast's state string
 * into an int, and the is* predicates compare that int with a previous state to decide what
 * happened. trim, normalize and isValidNumber clean and check a number, and describeExtras renders
 * an intent's extras for logs. Nothing here remembers anything, so the caller must keep the
 * previous state between broadcasts.
 */
package com.calldorado.util;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * Rules for phone-state broadcasts and numbers. Call states are TelephonyManager's CALL_STATE_*
 * values (0 idle, 1 ringing, 2 off-hook), -1 when the intent carries none.
 */
public final class PhoneNumberUtils {

    public static String describeExtras(Intent intent) {
        Bundle extras = intent.getExtras();
        // An intent with no extras gives "none" rather than an empty string.
        if (extras == null) {
            return "none";
        }
        StringBuilder text = new StringBuilder();
        for (String key : extras.keySet()) {
            // The separator goes before every entry except the first. Values go through
            // append(Object), so a null value prints as "null".
            text.append(text.length() > 0 ? ", " : "").append(key).append('=').append(extras.get(key));
        }
        return text.toString();
    }

    /** Keeps only what is dialled: digits, '+', '*' and '#'; null stays null. */
    public static String trim(String number) {
        if (number == null) {
            return null;
        }
        StringBuilder kept = new StringBuilder();
        for (char c : number.toCharArray()) {
            // Character.isDigit also accepts non-ASCII digits. Example: "(555) 123-4567 ext.9"
            // keeps "55512345679".
            if (Character.isDigit(c) || c == '+' || c == '*' || c == '#') {
                kept.append(c);
            }
        }
        return kept.toString();
    }

    /** The dialable form (letters turned to digits, formatting dropped), with a leading 00 as '+'. */
    public static String normalize(String number) {
        if (number == null) {
            return null;
        }
        String normalized = android.telephony.PhoneNumberUtils.normalizeNumber(number);
        // Only the first leading "00" becomes "+". Example: "0044 20 7946" normalizes to
        // "0044207946" and returns "+44207946".
        return normalized.startsWith("00") ? "+" + normalized.substring(2) : normalized;
    }

    public static int getCallState(Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            return TelephonyManager.CALL_STATE_IDLE;
        }
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            return TelephonyManager.CALL_STATE_RINGING;
        }
        if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            return TelephonyManager.CALL_STATE_OFFHOOK;
        }
        // A missing extra or any other string gives -1.
        return -1;
    }

    public static String stateToString(int state) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE: return "IDLE";
            case TelephonyManager.CALL_STATE_RINGING: return "RINGING";
            case TelephonyManager.CALL_STATE_OFFHOOK: return "OFFHOOK";
            // An unmapped value shows its raw number, for example -1 gives "UNKNOWN(-1)".
            default: return "UNKNOWN(" + state + ")";
        }
    }

    /**
     * The first broadcast of an incoming call: ringing after idle. An outgoing call's off-hook is
     * not one, so the number its outgoing-call intent stored is kept.
     */
    public static boolean isFirstBroadcast(int previousState, int currentState) {
        // Example: idle to ringing is true. Idle to off-hook (an outgoing call) and -1 to ringing
        // are both false.
        return previousState == TelephonyManager.CALL_STATE_IDLE && currentState == TelephonyManager.CALL_STATE_RINGING;
    }

    /** The call moved to another state that is not idle. */
    public static boolean isNewState(int previousState, int currentState) {
        // Ringing to off-hook is true. Idle to ringing is also true, so this and isFirstBroadcast
        // can both hold for the same broadcast. Off-hook to idle is false.
        return currentState != previousState && currentState != TelephonyManager.CALL_STATE_IDLE;
    }

    /** The call ended: idle after ringing or off-hook (a repeated idle is not). */
    public static boolean isIdleState(int previousState, int currentState) {
        // A previous state of -1 counts as not idle, so unknown to idle also reports an end.
        return currentState == TelephonyManager.CALL_STATE_IDLE && previousState != TelephonyManager.CALL_STATE_IDLE;
    }

    public static boolean isStateChanged(int previousState, int currentState) {
        return currentState != previousState;
    }

    /** At least three digits, with at most a leading '+': hidden, private and empty numbers are not. */
    public static boolean isValidNumber(String number) {
        if (number == null) {
            return false;
        }
        // Only one leading '+' is dropped. Example: "++123" leaves "+123", which fails the digit
        // loop. "+12" leaves "12", which is too short. "112" passes.
        String digits = number.startsWith("+") ? number.substring(1) : number;
        if (digits.length() < 3) {
            return false;
        }
        for (char c : digits.toCharArray()) {
            if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmergencyNumber(List<String> emergencyNumbers, String number) {
        // This is an exact string match, so the number must be in the same form as the list's
        // entries; "+112" does not match "112". The list must not be null.
        return number != null && emergencyNumbers.contains(number);
    }
}
