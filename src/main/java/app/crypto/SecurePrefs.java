/*
 * Supplies a SharedPreferences that is encrypted when possible and plain otherwise. The
 * constructor runs a one-time migration, guarded by a flag in a separate prefs file.
 * migrateSecurePrefs opens the existing encrypted file and tries successive salts until one can
 * read the "sdkIsInitialized" flag, then rewrites every entry under the new settings. If no
 * migrated instance results, a new EncryptedPreferences is built. Any exception instead drops to
 * unencrypted prefs under the same file name. The getters turn read failures into the default
 * value and write that default back, and the static key array is set before any decoding runs.
 */
package app.crypto;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.calldorado.android.CdoLog;
import com.calldorado.util.AnalyticsUtil;

import java.io.File;
import java.util.Map;
import java.util.Set;

/**
 * Secure Preferences Wrapper class. This class wraps an encrypted preferences class (EncryptedPreferences)
 * and wraps some of its usual methods in a prefs object, falling back to plain preferences if needed.
 */
public class SecurePrefs {
    /**
     * Holds either an EncryptedPreferences or a plain SharedPreferences, chosen once in the
     * constructor; every wrapper method delegates to it.
     */
    private SharedPreferences prefs;
    private static final String TAG = SecurePrefs.class.getSimpleName();
    /**
     * True only when the constructor finished without an exception.
     */
    private boolean usingSecure;

    static {
        // Must run before decodeString, which clones cipherKey and would throw
        // NullPointerException on a null array.
        initCipherKey();
    }

    public SecurePrefs(Context context) {
        try {
            SharedPreferences migrationPrefs = context.getSharedPreferences("calldorado_migration",
                    Context.MODE_PRIVATE);

            // The flag is written only inside migrateSecurePrefs, so if that method throws before
            // committing it, migration is tried again on the next construction.
            if (!migrationPrefs.getBoolean("hasMigratedEncryption", false)) {
                CdoLog.d(TAG, "Trying to migrate secure preference");
                // Returns null when there is no old file or no salt could read it.
                prefs = migrateSecurePrefs(context, migrationPrefs);

                if (prefs != null) {
                    // Both branches keep the returned instance; the flag only chooses the log
                    // message.
                    if (prefs.getBoolean("sdkIsInitialized", false)) {
                        CdoLog.d(TAG, "Migration is successful, using migrated instance");
                    } else {
                        CdoLog.d(TAG, "Migration has failed, restarting cdo");
                    }
                } else {
                    CdoLog.d(TAG, "Migration, nothing to migrate, restarting cdo");
                }
            }

            // Reached when migration already ran earlier or returned null.
            if (prefs == null) {
                CdoLog.d(TAG, "Using secure preferences new instance");
                // The key comes from decodeString with the same int array and length as in
                // migrateSecurePrefs, so both paths open the file with the same key.
                prefs = new EncryptedPreferences(context,
                        decodeString(new int[]{-1334429362, -990704534, -290302668, -928173164,
                                1062620803, 1533555562, 1520435244, -161737963, 1929936352,
                                -610971640, -1854650748, -1620164531}, 21).intern(),
                        "calldorado_sec");
            }
            usingSecure = true;
        } catch(Exception e) {
            // Fall back to plain, unencrypted preferences
            CdoLog.d(TAG, "Using normal preferences");
            // Any exception from migration or from building the encrypted instance lands here,
            // even one thrown after prefs was assigned, and replaces prefs with plain storage.
            prefs = context.getSharedPreferences("calldorado_sec", Context.MODE_PRIVATE);
            usingSecure = false;
            e.printStackTrace();
        }
    }

    /*An object that can be used to make changes to shared preference values.*/
    public final SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    /*Retrieve all values from the preferences.*/
    public final Map<String, ?> getAll() {
        return prefs.getAll();
    }

    /*Checks if the preference contains the given key.*/
    public final boolean contains(String key) {
        return prefs.contains(key);
    }

    /*Retrieve a String value from the preferences.*/
    public final String getString(String key, String defValue) {
        try {
            return prefs.getString(key, defValue);
        } catch (final Exception e) {
            // On any failure from the wrapped prefs, such as ClassCastException when the key holds
            // another type, the default is stored under the key so later reads succeed. It is
            // written with asynchronous apply() and then returned. The other getters follow the
            // same pattern.
            prefs.edit().putString(key, defValue).apply();
            e.printStackTrace();
            return defValue;
        }
    }

    /*Retrieve an int value from the preferences.*/
    public final int getInt(String key, int defValue) {
        try {
            return prefs.getInt(key, defValue);
        } catch (final Exception e) {
            prefs.edit().putInt(key, defValue).apply();
            e.printStackTrace();
            return defValue;
        }
    }

    /*Retrieve a long value from the preferences.*/
    public final long getLong(String key, long defValue) {
        try {
            return prefs.getLong(key, defValue);
        } catch (final Exception e) {
            prefs.edit().putLong(key, defValue).apply();
            e.printStackTrace();
            return defValue;
        }
    }

    /*Retrieve a float value from the preferences.*/
    public final float getFloat(String key) {
        try {
            // Unlike the other getters, the default here is fixed at 0f.
            return prefs.getFloat(key, 0f);
        } catch (final Exception e) {
            prefs.edit().putFloat(key, 0f).apply();
            e.printStackTrace();
            return 0f;
        }
    }

    /*Retrieve a boolean value from the preferences.*/
    public final boolean getBoolean(String key, boolean defValue) {
        try {
            return prefs.getBoolean(key, defValue);
        } catch (final Exception e) {
            prefs.edit().putBoolean(key, defValue).apply();
            e.printStackTrace();
            return defValue;
        }

    }

    public final void flushSecure() {
        // flush is static on EncryptedPreferences, so it is called on the class. The plain
        // fallback skips it.
        if (prefs instanceof EncryptedPreferences) {
            EncryptedPreferences.flush();
        }
    }

    /**
     * Derives the prefs XML path from the files directory. For example, "/data/data/pkg/files"
     * with name "x" becomes "/data/data/pkg/shared_prefs/x.xml". It returns false for a null
     * context, a missing files directory or any exception.
     */
    private static synchronized boolean prefsFileExists(Context context, String prefsName) {
        try {
            if (context == null) {
                return false;
            }

            if (context.getFilesDir() == null || context.getFilesDir().getPath() == null) {
                return false;
            }

            String fullPath = context.getFilesDir().getPath();

            if (fullPath != null) {
                // The "$" anchor makes only a trailing "files" segment get replaced; a path not
                // ending in "files" is used unchanged.
                String basePath = fullPath.replaceAll("files$", "shared_prefs") + "/";
                String fileName = (basePath + prefsName + ".xml");
                File myFile = new File(fileName);
                return myFile.exists();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the same path derivation as prefsFileExists. It returns without effect when the
     * context, the files directory or the file is missing, and it swallows exceptions.
     */
    public static synchronized void deletePrefsFile(Context context, String prefsName) {
        if (context == null) {
            return;
        }

        try {
            if (context.getFilesDir() == null || context.getFilesDir().getPath() == null) {
                return;
            }

            String fullPath = context.getFilesDir().getPath();

            String basePath = fullPath.replaceAll("files$", "shared_prefs") + "/";
            String fileName = (basePath + prefsName + ".xml");
            File myFile = new File(fileName);

            if (!myFile.exists()) {
                return;
            }

            // Failure to delete is only logged, never thrown.
            boolean result = myFile.delete();

            CdoLog.i(TAG, "Shared pref " + prefsName + " deleted with success = " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns an instance only when a salt could read the old file; otherwise it returns null. In
     * both outcomes "hasMigratedEncryption" is stored with synchronous commit() before returning,
     * so the attempt is made once.
     */
    private static EncryptedPreferences migrateSecurePrefs(Context context, SharedPreferences migrationPrefs) {
        String key =
                decodeString(new int[]{-1334429362, -990704534, -290302668, -928173164, 1062620803,
                        1533555562, 1520435244, -161737963, 1929936352, -610971640, -1854650748,
                        -1620164531}, 21).intern();

        EncryptedPreferences migratedPrefs;


        boolean oldPrefsExist = prefsFileExists(context, "calldorado_sec");

        if (oldPrefsExist) {
            EncryptedPreferences oldPrefs = new EncryptedPreferences(context, key, "calldorado_sec", true);
            CdoLog.i(TAG, "Sec prefs exist!");

            boolean commonSaltsSuccess;

            // The instance's own salt is tried first; the rekey fallbacks run only if it cannot
            // read the flag.
            if (oldPrefs.getBoolean("sdkIsInitialized", false)) {
                CdoLog.i(TAG, "Device serial salt works");
                commonSaltsSuccess = true;
            } else {
                String deviceUniqueKey;
                // Build.getSerial() is used only on API 28+ with target SDK P or higher and
                // READ_PHONE_STATE granted; otherwise, or when it is refused (API 29+ keeps it
                // for privileged apps), Build.SERIAL is used.
                if ((Build.VERSION.SDK_INT >= 28) && (AnalyticsUtil.getTargetSdkVersion(context) >= Build.VERSION_CODES.P)) {
                    // checkSelfPermission needs API 23, which the SDK_INT check above already
                    // guarantees.
                    if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        CdoLog.i(TAG, "generateSalt: Generating salt with getSerial().");
                        try {
                            deviceUniqueKey = Build.getSerial();
                        } catch (SecurityException e) {
                            deviceUniqueKey = Build.SERIAL;
                        }
                    } else {
                        deviceUniqueKey = Build.SERIAL;
                    }
                } else {
                    deviceUniqueKey = Build.SERIAL;
                }
                // Try the known salts one after another until the prefs can be read
                oldPrefs.rekey(key, deviceUniqueKey);

                if (oldPrefs.getBoolean("sdkIsInitialized", false)) {
                    CdoLog.i(TAG, "Device serial salt works as salt");
                    commonSaltsSuccess = true;
                } else {
                    oldPrefs.rekey(key, "unknown");
                    if (oldPrefs.getBoolean("sdkIsInitialized", false)) {
                        CdoLog.i(TAG, "\"unknown\" works as salt");
                        commonSaltsSuccess = true;
                    } else {
                        oldPrefs.rekey(key, Settings.Secure.getString(
                                context.getContentResolver(), Settings.Secure.ANDROID_ID));
                        if (oldPrefs.getBoolean("sdkIsInitialized", false)) {
                            CdoLog.i(TAG, "ANDROID_ID works as salt");
                            commonSaltsSuccess = true;
                        } else {
                            // No salt worked: the old file is left untouched and null is returned.
                            CdoLog.i(TAG, "New user, not migrating");
                            commonSaltsSuccess = false;
                        }
                    }
                }
            }

            if (commonSaltsSuccess) {

                // Entries are read while the working salt is still set, before the file is
                // cleared.
                Map<String, ?> prefs = oldPrefs.getAll();
                Set<? extends Map.Entry<String, ?>> keyValues = prefs.entrySet();

                // An empty store skips the rewrite, and the instance keyed with the working salt
                // is returned as is.
                if (prefs.size() > 0) {
                    // The old contents are cleared through the still-working key. The file is then
                    // reopened with the last constructor argument false, and the entries captured
                    // above are copied into it.
                    oldPrefs.new SecureEditor().clear().commit();
                    oldPrefs = new EncryptedPreferences(context, key, "calldorado_sec", false);
                    CdoLog.i(TAG, "Sec prefs contains entries!");

                    EncryptedPreferences.SecureEditor migrationEditor = oldPrefs.new SecureEditor();
                    // The editor is disabled for the copy loop and re-enabled after the single
                    // commit at the end.
                    migrationEditor.setEnabled(false);

                    for (Map.Entry<String, ?> keyValue : keyValues) {
                        String keyName = keyValue.getKey();
                        Object valueEntry = keyValue.getValue();

                        // Only these five value types are copied; any other type, such as
                        // Set<String>, is dropped.
                        if (valueEntry instanceof Integer) {
                            migrationEditor.putInt(keyName, (Integer) valueEntry);
                        } else if (valueEntry instanceof String) {
                            migrationEditor.putString(keyName, (String) valueEntry);
                        } else if (valueEntry instanceof Boolean) {
                            migrationEditor.putBoolean(keyName, (Boolean) valueEntry);
                        } else if (valueEntry instanceof Long) {
                            migrationEditor.putLong(keyName, (Long) valueEntry);
                        } else if (valueEntry instanceof Float) {
                            migrationEditor.putFloat(keyName, (Float) valueEntry);
                        }

                    }

                    migrationEditor.commit();

                    migrationEditor.setEnabled(true);

                }

                migratedPrefs = oldPrefs;

            } else {
                migratedPrefs = null;
            }

            // Committed even when no salt worked, so the migration is not retried.
            migrationPrefs.edit().putBoolean("hasMigratedEncryption", true).commit();

        } else {
            migrationPrefs.edit().putBoolean("hasMigratedEncryption", true).commit();
            return null;
        }

        return migratedPrefs;
    }


    private static int[] cipherKey;

    /*
     * Decodes an obfuscated string, taking the first size characters of the result.
     */
    private static String decodeString(int[] chipherChars, int size) {
        // Each input int yields two chars, so 12 ints give 24 chars, of which decodeString keeps
        // the first size, here 21. The loop steps by two, so the input length must be even, and
        // size must not exceed twice that length.
        char[] result = new char[chipherChars.length << 1];
        char[] buffer = new char[4];

        // Works on a copy so the shared static key stays unchanged if transform modifies the array
        // it receives.
        int[] keys = cipherKey.clone();

        for (int i = 0; i < chipherChars.length; i += 2) {
            // Casting to char keeps the low 16 bits, so shifting by 16 first takes the high half
            // of the int.
            buffer[0] = (char) (chipherChars[i]>>16);
            buffer[1] = (char) (chipherChars[i]);
            buffer[2] = (char) (chipherChars[i + 1] >> 16);
            buffer[3] = (char) (chipherChars[i + 1]);

            // The output is read back from buffer, so transform writes its result into the array
            // it is given.
            CharCipher.transform(buffer, keys, false);

            result[i << 1] = buffer[0];
            result[(i << 1) + 1] =  buffer[1];
            result[(i << 1) + 2] =  buffer[2];
            result[(i << 1) + 3] =  buffer[3];
        }

        String output = new String(result, 0, size);
        return output;
    }


    /**
     * Package-private and separate from the static block, so it can be called again to restore the
     * key array.
     */
    static void initCipherKey() {
        cipherKey = new int[]{1591487703, -1134832249, -536737052, 1055157544, -661453550,
                1741374129, 1430637958, -341086334, 1552043045, 1462338249, 2085601619,
                288388747, -1064537284, 490155432, -1221941293, 1633397473, -648860164,
                1429738441};
    }


}
