package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** F3 and F4: the broadcaster stops at its stripped tables; the AES cipher round-trips; the pool. */
@RunWith(RobolectricTestRunner.class)
public class CryptoJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void priorityBroadcasterStopsAtItsStrippedTables() {
        try {
            new PriorityBroadcaster(context, "test"); // pacemaker: empty cipher literal and alphabet
            fail();
        } catch (ArrayIndexOutOfBoundsException e) {
            assertEquals("decryptChars", e.getStackTrace()[0].getMethodName());
        }
        try {
            new PriorityBroadcaster(context, "test", null); // CDOID/WHITELABEL_ID: empty key table
            fail();
        } catch (ArrayIndexOutOfBoundsException e) {
            assertEquals("broadcast", e.getStackTrace()[0].getMethodName());
        }
    }

    @Test
    public void aesCipherRoundTripsOnlyWithTheSameKey() {
        byte[] salt = "salt".getBytes(StandardCharsets.UTF_8);
        byte[] iv = new byte[16];
        byte[] data = "{\"settings\":{}}".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = Encryptor.create("secret", salt, iv).encrypt(data);
        assertFalse(Arrays.equals(data, sealed));
        assertArrayEquals(data, Encryptor.decrypt("secret", salt, iv, sealed));
        assertFalse(Arrays.equals(data, Encryptor.decrypt("other", salt, iv, sealed)));
    }

    /** ObjectPool keeps a queue per key but nothing returns objects to it, so each acquire creates. */
    @Test
    public void objectPoolCreatesPerAcquire() {
        int[] created = new int[1];
        ObjectPool<String> pool = new ObjectPool<String>() {
            @Override
            public String create(String key, byte[] aesKey, byte[] publicKeyBytes) {
                return key + (++created[0]);
            }

            @Override
            public void reset(String value, byte[] publicKeyBytes) {
            }
        };
        assertEquals("a1", pool.acquire("a", null, null));
        assertEquals("a2", pool.acquire("a", null, null));
        assertEquals(1, pool.queues.size());
    }
}
