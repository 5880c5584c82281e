/*
 * Robolectric tests for classes in app.crypto. Two cases expect construction to end in
 * ArrayIndexOutOfBoundsException and pin the method at the top of the stack, so a change that
 * moves or removes that exception shows up. The others check that a broadcast is sent only to
 * receivers in same-signature apps, that Encryptor's output decrypts only with its password, and
 * how ObjectPool behaves when nothing is returned to it.
 */
package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/** The broadcaster stops at its stripped tables; the AES cipher round-trips; the pool. */
@RunWith(RobolectricTestRunner.class)
public class CryptoJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void priorityBroadcasterStopsAtItsStrippedTables() {
        try {
            new PriorityBroadcaster(context, "test"); // pacemaker: empty cipher literal and alphabet
            fail();
        } catch (ArrayIndexOutOfBoundsException e) {
            // Checking the top frame's method name pins where the exception happens, not only that
            // the constructor throws.
            assertEquals("decryptChars", e.getStackTrace()[0].getMethodName());
        }
        try {
            new PriorityBroadcaster(context, "test", null); // CDOID/WHITELABEL_ID: empty key table
            fail();
        } catch (ArrayIndexOutOfBoundsException e) {
            // The three-argument form gets past decryptChars and throws later, inside broadcast.
            assertEquals("broadcast", e.getStackTrace()[0].getMethodName());
        }
    }

    /** The client id broadcast reaches a receiver in an app signed with this app's key, not another app's. */
    @Test
    public void broadcastReachesOnlyAppsSignedWithTheSameKey() {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        // Gives this app a signature so the broadcaster has one to compare the receivers' apps
        // with.
        pm.getInternalMutablePackageInfo(context.getPackageName()).signatures = new Signature[]{new Signature("0a")};
        Intent intent = new Intent("com.calldorado.android.intent.CDOID");
        for (String pkg : new String[]{"com.example.peer", "com.example.other"}) {
            PackageInfo app = new PackageInfo();
            app.packageName = pkg;
            app.applicationInfo = new ApplicationInfo();
            app.applicationInfo.packageName = pkg;
            // The peer app gets this app's signature and the other app a different one; everything
            // else about the two is the same.
            app.signatures = new Signature[]{new Signature(pkg.endsWith("peer") ? "0a" : "0b")};
            pm.installPackage(app);
            ResolveInfo receiver = new ResolveInfo();
            receiver.activityInfo = new ActivityInfo();
            receiver.activityInfo.packageName = pkg;
            receiver.activityInfo.name = pkg + ".Receiver";
            receiver.activityInfo.applicationInfo = app.applicationInfo;
            // Both receivers resolve for the intent, so only the signature check can leave one
            // out.
            pm.addResolveInfoForIntent(intent, receiver);
        }
        PriorityBroadcaster.sendToReceivers(context, intent);
        List<Intent> sent = shadowOf((Application) context).getBroadcastIntents();
        assertEquals(1, sent.size());
        // The one broadcast sent is addressed to the peer's component, not to the intent in
        // general.
        assertEquals("com.example.peer", sent.get(0).getComponent().getPackageName());
    }

    @Test
    public void aesCipherRoundTripsOnlyWithTheSameKey() {
        byte[] salt = "salt".getBytes(StandardCharsets.UTF_8);
        byte[] iv = new byte[16];
        byte[] data = "{\"settings\":{}}".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = Encryptor.create("secret", salt, iv).encrypt(data);
        assertFalse(Arrays.equals(data, sealed));
        assertArrayEquals(data, Encryptor.decrypt("secret", salt, iv, sealed));
        // A different password must still return bytes rather than throw, and those bytes must
        // differ from the data.
        assertFalse(Arrays.equals(data, Encryptor.decrypt("other", salt, iv, sealed)));
    }

    /** ObjectPool keeps a queue per key but nothing returns objects to it, so each acquire creates. */
    @Test
    public void objectPoolCreatesPerAcquire() {
        // A one-element array lets the anonymous pool bump a counter captured from this method.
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
        // Both acquires for key a created new objects, yet there is only one queue, the one for
        // that key.
        assertEquals(1, pool.queues.size());
    }
}
