/*
 * Fills the 1917-byte table once at class load from the ISO-8859-1 bytes of a literal, rethrowing
 * any failure unchecked.
 */
package app.crypto;

/**
 * Holds a fixed-size table of raw bytes.
 */
public final class StringTable {
    private static int counter;
    public static final byte[] table;
    private static int state;

    static {
        try {
            state = 1;
            byte[] bytes = new byte[1917];
            System.arraycopy(""
                    .getBytes("ISO-8859-1"), 0, bytes, 0, 1917);
            table = bytes;
            // Counter is never assigned here, so it stays 0 and state becomes 85.
            int next = counter + 85;
            state = next % 128;
            int parity = next % 2;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast is unchecked and the original throwable propagates unwrapped.
        throw (T) thrown;
    }
}
