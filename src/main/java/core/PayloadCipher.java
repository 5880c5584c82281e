/*
 * Stores a password, salt and IV once through create, and passes all three with the data to
 * Encryptor.decrypt on each call. The arrays are kept by reference, so later changes to them by
 * the caller affect later decrypts.
 */
package core;

import app.crypto.Encryptor;

/** Decrypts the payload of another host app's pacemaker broadcast (AES/CBC, password-derived key). */
public final class PayloadCipher {
    private final String password;
    private final byte[] salt;
    private final byte[] iv;

    private PayloadCipher(String password, byte[] salt, byte[] iv) {
        this.password = password;
        this.salt = salt;
        this.iv = iv;
    }

    /**
     * The constructor is private, so create is the only way to build an instance.
     */
    public static PayloadCipher create(String password, byte[] salt, byte[] iv) {
        return new PayloadCipher(password, salt, iv);
    }

    /** The plain payload, or null when it doesn't decrypt. */
    public byte[] decrypt(byte[] data) {
        return Encryptor.decrypt(password, salt, iv, data);
    }
}
