package com.calldorado.android;

/**
 * Error log of the crypto helpers (obfuscated name kept, as AesCbcCipher calls it).
 */
public final class Dq6 {
    public static void o7o(String where, String msg) {
        CdoLog.e("Crypto", where + ": " + msg);
    }
}
