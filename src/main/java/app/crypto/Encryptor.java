package app.crypto;

import javax.crypto.Cipher;

/** AES/CBC encryption with a password-derived key (AesCbcCipher), for data sent to other apps. */
public final class Encryptor {
    private final AesCbcCipher cipher;

    private Encryptor(AesCbcCipher cipher) {
        this.cipher = cipher;
    }

    public static Encryptor create(String password, byte[] salt, byte[] iv) {
        return new Encryptor(AesCbcCipher.create(password, salt, iv, Cipher.ENCRYPT_MODE));
    }

    /** The cipher text, or null when the cipher failed (logged). */
    public byte[] encrypt(byte[] data) {
        return cipher.doFinal(data);
    }

    /** The plain text of data encrypted with the same password, salt and iv, or null. */
    public static byte[] decrypt(String password, byte[] salt, byte[] iv, byte[] data) {
        return AesCbcCipher.create(password, salt, iv, Cipher.DECRYPT_MODE).doFinal(data);
    }
}
