package app.crypto;

/**
 * A 64-bit Feistel block cipher over four chars: the two halves are mixed in key.length - 2
 * rounds with one subkey each, and the last two subkeys whiten the output. Decryption runs the
 * subkeys backwards.
 */
public final class CharCipher {
    public static void transform(char[] block, int[] key, boolean encrypt) {
        int left = (block[0] << 16) | block[1];
        int right = (block[2] << 16) | block[3];
        int rounds = key.length - 2;
        for (int i = 0; i < rounds; i++) {
            left ^= key[encrypt ? i : key.length - 1 - i];
            right ^= mix(left);
            int swap = left;
            left = right;
            right = swap;
        }
        int swap = left;
        left = right;
        right = swap;
        right ^= key[encrypt ? rounds : 1];
        left ^= key[encrypt ? rounds + 1 : 0];
        block[0] = (char) (left >>> 16);
        block[1] = (char) left;
        block[2] = (char) (right >>> 16);
        block[3] = (char) right;
    }

    private static int mix(int x) {
        x *= 0x9E3779B1;
        return x ^ (x >>> 15) ^ Integer.rotateLeft(x, 7);
    }
}
