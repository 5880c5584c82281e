/*
 * Handles pacemaker broadcasts in the receiver chain: an encrypted JSON payload carrying a package
 * list and a peer list from another sender, named by its clid. Broadcasts whose clid equals this
 * config's clid are ignored. Otherwise the sender's peer entry gets a new last-seen time, and the
 * payload is decrypted with PayloadCipher using key strings from decryptString and the IV from the
 * extras. updatePackages and the peer-list step each store the received list only if its timestamp
 * is strictly newer than the stored one. The static initialiser must set the cipher keys and
 * string table before decryptString or decodeString run.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import core.KeyStream;
import core.PackageListStore;
import core.PayloadCipher;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CdoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.data.PacemakerPayload;
import com.calldorado.data.PackageEntry;
import com.calldorado.data.PackageList;
import com.calldorado.data.PeerEntry;
import com.calldorado.data.PeerList;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PacemakerReceiver extends ChainReceiver
{
	// key material for decryptString
	private static int cipherMask;
	private static char cipherChar;
	/**
	 * cipherSeed, cipherMask and cipherChar are mixed into every char that decryptString produces.
	 */
	private static long cipherSeed;
	// encoded string table used for the reflective lookup below
	private static byte[] encodedStrings;
	private static int decodeSeed;
	// counters driving the guarded branches; the guarded paths throw
	private static int branchCounter = 1;
	private static int branchState;

	// Android logging tag
	private static final String TAG;

	/**
	 * initCipherKeys runs before initStrings and before TAG is assigned, because the decoding
	 * methods read these statics.
	 */
	static
	{
		initCipherKeys();
		initStrings();
		TAG = PacemakerReceiver.class.getSimpleName();
		int step = branchCounter + 89;
		branchState = step % 128;
		if (step % 2 != 0)
		{
			int guard = 53 / 0;
		}
	}

	public PacemakerReceiver(Context context)
	{
		super(context);
	}

	@Override
	public final void onReceive(Intent intent)
	{

		// Either action name is accepted, but only while enabled; any other case forwards the
		// intent down the chain.
		if ((intent.getAction().equals("com.calldorado.android.intent.PACEMAKER")
				|| intent.getAction().equals("PACEMAKER")) && enabled)
		{
			CdoLog.d(TAG, " processing intent ...");

			// this receiver handles only the specified action
			// and if it isn't enabled it will also pass the intent to
			// the next receiver and bail
			currentIntent = intent;

			Bundle bundle = currentIntent.getExtras();
			// Each extra is looked up under its prefixed key first, with the unprefixed key as a
			// fallback, so senders using either naming are understood.
			byte[] encryptedPayload = bundle.getByteArray("CALLDORADO_PACKAGES_EXTRA");
			if (encryptedPayload == null)
			{
				encryptedPayload = bundle.getByteArray("PACKAGES_EXTRA");
			}
			byte[] iv = bundle.getByteArray("CALLDORADO_PACKAGES_EXTRA_2");
			if (iv == null)
			{
				int step = branchCounter + 23;
				branchState = step % 128;
				iv = bundle.getByteArray("PACKAGES_EXTRA_2");
				if (step % 2 != 0)
				{
					((PacemakerReceiver) null).superHashCode();
				}
			}

			String clid = currentIntent.getStringExtra("CALLDORADO_PACKAGES_EXTRA_3");
			if (clid == null)
			{
				int step = branchState + 37;
				branchCounter = step % 128;
				clid = currentIntent.getStringExtra("PACKAGES_EXTRA_3");
			}

			ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
			CdoLog.i(TAG, "Broadcast received from clid: " + String.valueOf(clid));


			// A null clid is not treated as self, and processing continues.
			if ((clid!= null && clid.equals(config.getClid()))) {
				CdoLog.i(TAG, "Broadcast received from self...returning");
				return;
			}

			PeerList peerList = config.getPeerList();
			if (peerList != null) {
				int step = branchState + 7;
				branchCounter = step % 128;
				// Only a known sender is stamped; the whole list is written back so the config
				// keeps the new last-seen time.
				PeerEntry peer = peerList.findByClid(clid);
				if (step % 2 == 0) {
					int guard = 85 / 0;
				}
				if (peer != null) {
					int next = branchState + 125;
					branchCounter = next % 128;
					peer.setLastSeen(System.currentTimeMillis());
					config.setPeerList(peerList);
				}
			}

			String jsonString = null;
			try {
				// A null decryption result leaves jsonString null, and the method then ends
				// silently. The same happens if UTF-8 decoding fails.
				byte[] decrypted = PayloadCipher.create(decryptString("", '\0', "", 0, "").intern(),
						decryptString("", '\0', "", 0, "").intern()
						.getBytes(), iv).decrypt(encryptedPayload);

				if (decrypted != null)
				{
					jsonString = new String(decrypted, 0, decrypted.length, "UTF-8");
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			if (jsonString != null) {
				CdoLog.d(TAG, "rawJsonStr" + jsonString);

				JSONObject data = null;
				try {
					// A parse failure leaves data null, which skips all updates.
					data = new JSONObject(jsonString);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (data != null) {

					CalldoradoApplication application = CalldoradoApplication.getInstance(context);
					PacemakerPayload payload = PacemakerPayload.fromJson(data);
					// The package list is applied before the peer-list check, so it is kept even
					// when a stale peer list ends the method below.
					updatePackages(application, payload.getPackageList());
					PeerList receivedPeerList = payload.getPeerList();

					if (receivedPeerList != null) {

						PeerList configPeerList = application.getClientConfig().getPeerList();
						if (configPeerList != null) {
							int step = branchCounter + 119;
							branchState = step % 128;
							// Equal timestamps count as not newer, so the stored peer list stays.
							// For example, stored 5000 and received 5000 returns here.
							if (!receivedPeerList.getTimestamp().after(configPeerList.getTimestamp())) {
								return;
							}
						}
						application.getClientConfig().setPeerList(receivedPeerList);
					}
				}
			}
		} else
		{
			// if we fell through to here, we couldn't process the intent
			// so we send it to the next in line, if there exists one
			if (nextReceiver != null)
			{
				int step = branchState + 63;
				branchCounter = step % 128;
				nextReceiver.onReceive(intent);
			}
			int step = branchCounter + 43;
			branchState = step % 128;
			if (step % 2 != 0)
			{
				int guard = 78 / 0;
			}
		}

	}

	/**
	 * Returns early when no list arrived or the stored list is at least as new. Otherwise it
	 * stores the list and walks its entries: the first entry becomes the primary package and
	 * triggers one update notification. Any entry matching this app's package name, ignoring case,
	 * supplies its settings; if several match, the last one wins.
	 */
	private void updatePackages(CalldoradoApplication application, PackageList packageList) {

		if (packageList == null)
		{
			return;
		}

		PackageListStore store = application.getPackageListStore();

		if (store.get() != null && !packageList.getTimestamp()
				.after(store.get()
						.getTimestamp()))
		{
			return;
		}
		application.getPackageListStore()
				.set(packageList);
		int step = branchState + 19;
		branchCounter = step % 128;
		boolean firstEntry = true;
		for (PackageEntry entry: packageList.getPackages()) {
			int loopStep = branchCounter + 111;
			branchState = loopStep % 128;
			if (loopStep % 2 != 0) {
				((PacemakerReceiver) null).superHashCode();
			}
			String ownPackage;
			try {
				byte classIndexSeed = (byte) (encodedStrings[5] - 1);
				byte classLengthSeed = encodedStrings[38];
				// The package name is looked up again for every entry, by the same reflective
				// pattern used elsewhere in the chain.
				Class<?> targetClass = Class.forName(decodeString(classIndexSeed, classLengthSeed, (byte) classLengthSeed));
				byte methodIndexSeed = encodedStrings[38];
				byte methodLengthSeed = (byte) (methodIndexSeed + 1);
				ownPackage = (String) targetClass.getMethod(decodeString(methodIndexSeed, methodLengthSeed,
						(byte) methodLengthSeed), null).invoke(context, null);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				// The cause is unwrapped so that the exception thrown by the invoked method itself
				// propagates.
				if (cause != null) {
					throw sneakyThrow(cause);
				}
				throw sneakyThrow(e);
			}
			if(ownPackage.equalsIgnoreCase(entry.getPackageName())) {
				int ownStep = branchState + 39;
				branchCounter = ownStep % 128;
				application.getClientConfig().setOwnSettings(entry.getSettings());
			}

			// The flag makes the primary-package update and notifyUpdate happen once per stored
			// list.
			if(firstEntry) {
				String pkg = entry.getPackageName();
				application.getClientConfig().setPrimaryPackage(pkg);
				application.getUpdateNotifier().notifyUpdate(context, "inforeceiver");
				int firstStep = branchCounter + 117;
				branchState = firstStep % 128;
				firstEntry = false;
			}
		}
	}

	/**
	 * Builds a string as long as salt. For each position, KeyStream.advance updates crcKey and
	 * maskKey in place, and the input char is then combined with a crcKey element and the cipher
	 * fields. A null keyMask, data or salt throws a NullPointerException. keyMask needs at least 1
	 * char and data at least 3, because index 0 and index 2 are written.
	 */
	private static String decryptString(String salt, char offset, String keyMask, int mask, String data) {

        int step = branchState + 123;
        branchCounter = step % 128;
        char[] dataC = null;
        if (data != null) {
            int dataStep = branchCounter + 97;
            branchState = dataStep % 128;
            dataC = data.toCharArray();
            if (dataStep % 2 != 0) {
                ((PacemakerReceiver) null).superHashCode();
            }
        }
        char[] keyMaskC = null;
        if (keyMask != null) {
            keyMaskC = keyMask.toCharArray();
            int keyStep = branchState + 109;
            branchCounter = keyStep % 128;
        }
        char[] saltC = null;
        if (salt != null) {
            int saltStep = branchCounter + 105;
            branchState = saltStep % 128;
            saltC = salt.toCharArray();
            if (saltStep % 2 != 0) {
                int length = ((Object[]) null).length;
            }
        }

        char[] crcKey = keyMaskC.clone();
        char[] input = saltC;
        char[] maskKey = dataC.clone();
        // offset alters only the first key char, and mask alters only the third maskKey char,
        // before the stream starts.
        crcKey[0] = (char) (offset ^ crcKey[0]);
        maskKey[2] += (char) mask;
        int length = input.length;
        char[] ret = new char[length];
        int i = 0;
        while (i < length) {
            int loopStep = branchState + 23;
            branchCounter = loopStep % 128;
            if (loopStep % 2 != 0) {
                KeyStream.advance(crcKey, maskKey, i);
                // Casting to char keeps the low 16 bits of the long expression.
                ret[i] = (char) (input[i] ^ crcKey[(i + 3) % 4] ^ cipherSeed ^ cipherMask ^ cipherChar);
                i++;
                continue;
            }
            KeyStream.advance(crcKey, maskKey, i);
            ret[i] = (char) ((input[i] & crcKey[i << 5 >> 4] | cipherSeed) + cipherMask - cipherChar);
            i += 113;
        }

        return new String(ret);

    }

	private static String decodeString(byte indexSeed, int lengthSeed, short valueSeed)
	{
		// Same scheme as in the other chain receivers, but indexSeed comes first and the start
		// index is 26 - 22·indexSeed. For example, indexSeed 1 starts reading at index 4, and
		// lengthSeed 2 gives 5 bytes.
		int index = 26 - indexSeed * 22;
		int length = 23 - lengthSeed * 9;
		int value = valueSeed * 6 + 97;
		byte[] source = encodedStrings;
		byte[] result = new byte[length];
		int pos = -1;
		int last = length - 1;
		if (source == null)
		{
			int step = branchState + 21;
			branchCounter = step % 128;
			int shifted = last + -index;
			index++;
			value = shifted - 8;
		}
		while (true)
		{
			// pos starts at -1, so the first write goes to slot 0.
			pos++;
			result[pos] = (byte) value;
			if (pos == last)
			{
				return new String(result, 0);
			}
			byte current = source[index];
			int step = branchState + 103;
			branchCounter = step % 128;
			index++;
			value = value + -current - 8;
		}
	}

	private static void initStrings()
	{
		int step = branchState + 77;
		branchCounter = step % 128;
		encodedStrings = new byte[]{};
		decodeSeed = 100;
		int next = branchState + 31;
		branchCounter = next % 128;
		if (next % 2 == 0)
		{
			int length = ((Object[]) null).length;
		}
	}

	static void initCipherKeys()
	{
		// Fixed values read by decryptString; they must be set before that method runs.
		cipherSeed = -2837181580415248629L;
		cipherMask = 0;
		cipherChar = '\0';
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

	private int superHashCode()
	{
		return super.hashCode();
	}
}
