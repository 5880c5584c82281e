/*
 * Checks SecurePrefs against the raw SharedPreferences files it uses: values written through it
 * read back with their types, the stored file shows neither keys nor values, and a separate
 * migration file records that migration ran. A shadow of Build that refuses getSerial drives the
 * case where an existing file is migrated under that refusal.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SecurePrefsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Each type is stored encrypted and reads back, also through a new instance. */
    @Test
    public void storesEachTypeEncryptedAndReadsItBackInANewInstance() {
        SecurePrefs prefs = new SecurePrefs(context);
        prefs.edit().putString("name", "Alice").putInt("count", 7).putLong("since", 1234567890123L)
                .putFloat("ratio", 0.25f).putBoolean("on", true).commit();

        // A second instance has to read and decrypt from the file, not from the first instance's
        // memory.
        SecurePrefs again = new SecurePrefs(context);
        assertEquals("Alice", again.getString("name", null));
        assertEquals(7, again.getInt("count", 0));
        assertEquals(1234567890123L, again.getLong("since", 0));
        // Delta 0 demands the exact float back.
        assertEquals(0.25f, again.getFloat("ratio"), 0f);
        assertTrue(again.getBoolean("on", false));
        assertTrue(again.contains("name"));
        assertEquals("default", again.getString("missing", "default"));
        Map<String, ?> all = again.getAll();
        assertEquals(5, all.size());
        // getAll returns decrypted entries with their types, so the count comes back as an Integer
        // 7.
        assertEquals(7, all.get("count"));

        // the file holds neither the names nor the values in plain text
        String raw = context.getSharedPreferences("calldorado_sec", Context.MODE_PRIVATE).getAll().toString();
        // Passing raw as the message prints the stored map when the assertion fails.
        assertFalse(raw, raw.contains("Alice") || raw.contains("name") || raw.contains("count"));
        // and the migration ran once: there was no old file
        assertTrue(context.getSharedPreferences("calldorado_migration", 0).getBoolean("hasMigratedEncryption", false));
    }

    /** From API 29 the serial is refused to apps that aren't privileged, READ_PHONE_STATE or not. */
    @Implements(Build.class)
    public static class RefusedSerial extends ShadowBuild {
        @Implementation
        protected static String getSerial() {
            // Every getSerial call in this test throws instead of returning a serial.
            throw new SecurityException("getSerial: not privileged");
        }
    }

    /** An old file that the first salt can't read is still migrated once, not retried in plain prefs. */
    @Test
    @Config(shadows = RefusedSerial.class)
    public void oldFileIsMigratedOnceWhenTheSerialIsRefused() {
        // Granted so a permission check cannot keep the code from calling getSerial.
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A plain entry written before any SecurePrefs exists plays the part of an old file.
        context.getSharedPreferences("calldorado_sec", Context.MODE_PRIVATE).edit().putString("old", "entry").commit();

        new SecurePrefs(context).edit().putString("name", "Alice").commit();
        assertTrue(context.getSharedPreferences("calldorado_migration", 0).getBoolean("hasMigratedEncryption", false));
        String raw = context.getSharedPreferences("calldorado_sec", Context.MODE_PRIVATE).getAll().toString();
        assertFalse(raw, raw.contains("Alice"));
    }
}
