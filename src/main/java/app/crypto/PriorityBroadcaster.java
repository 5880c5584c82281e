package app.crypto;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CdoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.data.PacemakerData;
import com.calldorado.data.Settings;
import com.calldorado.data.Stats;

import java.security.SecureRandom;
import java.util.List;

public class PriorityBroadcaster {


    private static final String tag = PriorityBroadcaster.class.getSimpleName();
// Rolling counters; their parity picks the branches taken below
private static int cursor = 0;
private static int sequence = 1;
private static int modulus;

static {
initAlphabet();
initTables();
int i = sequence + 19;
cursor = i % 128;
if (i % 2 != 0) {
int zero = 0 / 0;
}
}


public PriorityBroadcaster(Context context, String from) {
CdoLog.d(tag, "from = ".concat(String.valueOf(from)));
broadcast(context, null, null, true);
}

public PriorityBroadcaster(Context context, String tag, String action) {
CdoLog.d(PriorityBroadcaster.tag,
new StringBuilder("from 2 tag = ").append(tag).append(", action = ").append(action).toString());

broadcast(context, tag, action, false);
}

private static void broadcast(Context context, String callerTag, String action, boolean pacemaker) {
try {
int i = cursor + 29;
sequence = i % 128;
CdoLog.i(tag, "*****************Broadcasting prio change********************");
if (i % 2 == 0) {
int length = ((Object[]) null).length;
}
if (pacemaker) {
Settings settingsRecord = CalldoradoApplication.getInstance(context).getSettingsHolder().getSettings();
Stats statsRecord = CalldoradoApplication.getInstance(context).getClientConfig().getStats();


PacemakerData obj = new PacemakerData();
obj.setSettings(settingsRecord);
obj.setStats(statsRecord);


SecureRandom sr = new SecureRandom();
byte[] iv = new byte[16];
sr.nextBytes(iv);

final byte[] dataToSend = Encryptor.create(decryptChars(24, "", (byte) 72).intern(),
decryptChars(24, "", (byte) 80).intern().getBytes(),
iv)
.encrypt(PacemakerData.toJson(obj).toString().getBytes());
Intent pacemakerIntent = new Intent("com.calldorado.android.intent.PACEMAKER");
pacemakerIntent.putExtra("CALLDORADO_PACKAGES_EXTRA", dataToSend);
pacemakerIntent.putExtra("CALLDORADO_PACKAGES_EXTRA_2", iv);
pacemakerIntent.putExtra("CALLDORADO_PACKAGES_EXTRA_3", CalldoradoApplication.getInstance(context).getClientConfig().getPacemakerPriority());
sendToReceivers(context, pacemakerIntent);

Intent deprecatedPacemakerIntent = new Intent("PACEMAKER");
deprecatedPacemakerIntent.putExtra("PACKAGES_EXTRA", dataToSend);
deprecatedPacemakerIntent.putExtra("PACKAGES_EXTRA_2", iv);
deprecatedPacemakerIntent.putExtra("PACKAGES_EXTRA_3", CalldoradoApplication.getInstance(context).getClientConfig().getPacemakerPriority());
sendToReceivers(context, deprecatedPacemakerIntent);
} else {
ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();

if (action != null) {
Intent actionIntent = new Intent(action);

actionIntent.putExtra("CALLDORADO_PACKAGES_EXTRA_4", config.getCdoId());
actionIntent.putExtra("PACKAGES_EXTRA_4", config.getCdoId());
actionIntent.putExtra("CALLDORADO_PACKAGES_EXTRA_5", callerTag);
actionIntent.putExtra("PACKAGES_EXTRA_5", callerTag);
int i1 = cursor + 49;
sequence = i1 % 128;
int i3 = cursor + 125;
sequence = i3 % 128;
try {
actionIntent.putExtra("CALLDORADO_PACKAGES_EXTRA_6", (String) Class.forName(decryptString(keyBytes[38], (byte) (keyBytes[38] + 1), (byte) (keyBytes[38] + 1))).getMethod(decryptString((byte) (keyBytes[8] - 1), keyBytes[38], keyBytes[38]), new Class[0]).invoke(context, new Object[0]));
} catch (Throwable th) {
Throwable cause = th.getCause();
if (cause != null) {
throw cause;
}
throw th;
}
int i5 = sequence + 47;
cursor = i5 % 128;
try {
actionIntent.putExtra("PACKAGES_EXTRA_6", (String) Class.forName(decryptString(keyBytes[38], (byte) (keyBytes[38] + 1), (byte) (keyBytes[38] + 1))).getMethod(decryptString((byte) (keyBytes[8] - 1), keyBytes[38], keyBytes[38]), new Class[0]).invoke(context, new Object[0]));
} catch (Throwable th) {
Throwable cause = th.getCause();
if (cause != null) {
throw cause;
}
throw th;
}

sendToReceivers(context, actionIntent);
} else {

Intent legacyIntent = new Intent("com.calldorado.android.intent.CDOID");
legacyIntent.putExtra("CALLDORADO_PACKAGES_EXTRA_4", config.getCdoId());
legacyIntent.putExtra("PACKAGES_EXTRA_4", config.getCdoId());
legacyIntent.putExtra("CALLDORADO_PACKAGES_EXTRA_5", callerTag);
legacyIntent.putExtra("PACKAGES_EXTRA_5", callerTag);
try {
legacyIntent.putExtra("CALLDORADO_PACKAGES_EXTRA_6", (String) Class.forName(decryptString(keyBytes[38], (byte) (keyBytes[38] + 1), (byte) (keyBytes[38] + 1))).getMethod(decryptString((byte) (keyBytes[8] - 1), keyBytes[38], keyBytes[38]), new Class[0]).invoke(context, new Object[0]));
} catch (Throwable th) {
Throwable cause = th.getCause();
if (cause != null) {
throw cause;
}
throw th;
}
int i1 = cursor + 99;
sequence = i1 % 128;
try {
legacyIntent.putExtra("PACKAGES_EXTRA_6", (String) Class.forName(decryptString(keyBytes[38], (byte) (keyBytes[38] + 1), (byte) (keyBytes[38] + 1))).getMethod(decryptString((byte) (keyBytes[8] - 1), keyBytes[38], keyBytes[38]), new Class[0]).invoke(context, new Object[0]));
} catch (Throwable th) {
Throwable cause = th.getCause();
if (cause != null) {
throw cause;
}
throw th;
}
sendToReceivers(context, legacyIntent);

Intent settingsManagerIntent = new Intent("WHITELABEL_ID");
settingsManagerIntent.putExtra("CALLDORADO_PACKAGES_EXTRA_4", config.getCdoId());
settingsManagerIntent.putExtra("PACKAGES_EXTRA_4", config.getCdoId());
settingsManagerIntent.putExtra("CALLDORADO_PACKAGES_EXTRA_5", callerTag);
settingsManagerIntent.putExtra("PACKAGES_EXTRA_5", callerTag);
try {
settingsManagerIntent.putExtra("CALLDORADO_PACKAGES_EXTRA_6", (String) Class.forName(decryptString(keyBytes[38], (byte) (keyBytes[38] + 1), (byte) (keyBytes[38] + 1))).getMethod(decryptString((byte) (keyBytes[8] - 1), keyBytes[38], keyBytes[38]), new Class[0]).invoke(context, new Object[0]));
} catch (Throwable th) {
Throwable cause = th.getCause();
if (cause != null) {
throw cause;
}
throw th;
}
try {
settingsManagerIntent.putExtra("PACKAGES_EXTRA_6", (String) Class.forName(decryptString(keyBytes[38], (byte) (keyBytes[38] + 1), (byte) (keyBytes[38] + 1))).getMethod(decryptString((byte) (keyBytes[8] - 1), keyBytes[38], keyBytes[38]), new Class[0]).invoke(context, new Object[0]));
} catch (Throwable th) {
Throwable cause = th.getCause();
if (cause != null) {
throw cause;
}
throw th;
}
sendToReceivers(context, settingsManagerIntent);
}
}
} catch (Throwable throwable) {
throw sneakyThrow(throwable);
}
}

public static void sendToReceivers(Context context, Intent intent) {
List<ResolveInfo> receiverMatches;
int i = sequence + 69;
cursor = i % 128;
receiverMatches = context.getPackageManager().queryBroadcastReceivers(intent, 0);
if (receiverMatches != null) {
CdoLog.d(tag, new StringBuilder("receiverMatches=").append(receiverMatches.size()).toString());
CdoLog.d(tag, new StringBuilder("intent=").append(intent.toString()).toString());
for (ResolveInfo next : receiverMatches) {
CdoLog.d(tag, new StringBuilder("resolveInfo=").append(next.toString()).toString());
// The client id and settings go only to apps signed with this app's key.
if (context.getPackageManager().checkSignatures(context.getPackageName(), next.activityInfo.applicationInfo.packageName) != PackageManager.SIGNATURE_MATCH) {
continue;
}
intent.setComponent(new ComponentName(next.activityInfo.applicationInfo.packageName, next.activityInfo.name));
context.sendBroadcast(intent);
}
int i5 = sequence + 97;
cursor = i5 % 128;
return;
}
int i6 = sequence + 97;
cursor = i6 % 128;
}
private static char[] alphabet;
private static char alphabetShift;
private static byte[] keyBytes;

// Decodes a digraph-enciphered string against the alphabet table
private static String decryptChars(int length,
                                                   String input, final byte keyModulus) {
        int i = cursor + 45;
        sequence = i % 128;
        if (i % 2 == 0) {
        int zero = 87 / 0;
        }
final char[] encryptedCharArray = input != null ? input.toCharArray() : null;
final char[] currentAlphabet = alphabet;
final char key = alphabetShift;
final char[] decryptedArray = new char[length];
if (length % 2 != 0) {
int i4 = cursor + 109;
sequence = i4 % 128;
if (i4 % 2 == 0) {
length += 103;
decryptedArray[length] = (char) (encryptedCharArray[length] / keyModulus);
} else {
length--;
decryptedArray[length] = (char) (encryptedCharArray[length] - keyModulus);
}
}
if (length > 1) {
for (int i5 = 0; i5 < length; i5 += 2) {
if (encryptedCharArray[i5] == encryptedCharArray[i5 + 1]) {
int i6 = cursor + 65;
sequence = i6 % 128;
decryptedArray[i5] = (char) (encryptedCharArray[i5] - keyModulus);
decryptedArray[i5 + 1] = (char) (encryptedCharArray[i5 + 1] - keyModulus);
} else {
final int char1Row = CharCipherMath.rowOf(encryptedCharArray[i5], key);
final int char1Col = CharCipherMath.columnOf(encryptedCharArray[i5], key);
final int char2Row = CharCipherMath.rowOf(encryptedCharArray[i5 + 1], key);
final int char2Col = CharCipherMath.columnOf(encryptedCharArray[i5 + 1], key);
if (!(char1Col == char2Col)) {
if (char1Row == char2Row) {
final int shiftedCol1 = CharCipherMath.shift(char1Col, key);
final int shiftedCol2 = CharCipherMath.shift(char2Col, key);
final int index1 = CharCipherMath.indexOf(char1Row,
shiftedCol1,
key);
final int index2 = CharCipherMath.indexOf(char2Row,
shiftedCol2,
key);
decryptedArray[i5] = currentAlphabet[index1];
decryptedArray[i5 + 1] = currentAlphabet[index2];
} else {
final int index3 = CharCipherMath.indexOf(char1Row,
char2Col,
key);
final int index4 = CharCipherMath.indexOf(char2Row,
char1Col,
key);
decryptedArray[i5] = currentAlphabet[index3];
decryptedArray[i5 + 1] = currentAlphabet[index4];
}
} else {
final int shiftedRow1 = CharCipherMath.shift(char1Row, key);
final int shiftedRow2 = CharCipherMath.shift(char2Row, key);
final int index5 = CharCipherMath.indexOf(shiftedRow1, char1Col, key);
final int index6 = CharCipherMath.indexOf(shiftedRow2,
char2Col,
key);
decryptedArray[i5] = currentAlphabet[index5];
decryptedArray[i5 + 1] = currentAlphabet[index6];
}
}
int i7 = sequence + 19;
cursor = i7 % 128;
}
}
return new String(decryptedArray);
}

// Decodes a string by running deltas from the key table
private static String decryptString(final byte lengthKey, final int offsetKey, final short valueKey) {
        final int length = 23 - lengthKey*9;
int value = 103 - valueKey*6;
final byte[] table = PriorityBroadcaster.keyBytes;
int offset = 26 - offsetKey*22;
final byte[] array = new byte[length];
final int last = length - 1;
int position;
if (table == null) {
int i7 = cursor + 49;
sequence = i7 % 128;
if (i7 % 2 == 0) {
int nothing = ((Object[]) null).length;
}
int i8 = sequence + 71;
cursor = i8 % 128;
value = value + offset - 8;
offset++;
int i10 = sequence + 99;
cursor = i10 % 128;
}
position = 0;
while (true) {
array[position] = (byte) value;
if (position == last) {
return new String(array, 0);
}
position++;
final byte next = table[offset];
int i7 = cursor + 97;
sequence = i7 % 128;
offset++;
value = value + next - 8;
int i9 = sequence + 99;
cursor = i9 % 128;
}

}
private static void initTables() {
int i = sequence + 119;
cursor = i % 128;
keyBytes = new byte[]{};
modulus = 230;
int i2 = cursor + 109;
sequence = i2 % 128;
if (i2 % 2 == 0) {
((PriorityBroadcaster) null).hashCode();
}
}

static void initAlphabet() {
alphabet = new char[]{};
alphabetShift = '\u0006';
}

// Rethrows any throwable without declaring it
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
throw (T) thrown;
}

}
