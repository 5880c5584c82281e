/*
 * Changes one char of key in place per call; mask is only read.
 */
package core;

/** One step of a keystream over a four-char key: the key char for step i is mixed with the mask and rotated. */
public final class KeyStream {
    public static void advance(char[] key, char[] mask, int i) {
        int k = (i + 3) % key.length;
        char mixed = (char) (key[k] ^ mask[i % mask.length]);
        // Rotates the 16-bit char left by 3; the cast drops the bits shifted out. Example: 0x8001
        // gives 0x000C.
        key[k] = (char) ((mixed << 3) | (mixed >>> 13));
    }
}
