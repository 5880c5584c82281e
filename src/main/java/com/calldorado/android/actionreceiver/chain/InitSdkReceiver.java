/*
 * Runs SDK initialisation as one link in a chain of receivers: onReceive acts on the init action
 * or on power connection, and passes every other intent to nextReceiver. It reads the account, app
 * and store ids from the manifest meta-data into the shared ClientConfig. It marks the config
 * initialised, runs InitTasks, and then either creates a PriorityBroadcaster or calls
 * processPackages. The constructor, onReceive and sendInitIntent each find the package name the
 * same way: by a reflective call on the context whose names come from decodeString. The static
 * initialiser must fill encodedStrings before any of these run.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import core.InitTasks;
import app.crypto.PriorityBroadcaster;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CdoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.GoogleSyncService;
import com.calldorado.android.XMLAttributes;
import com.calldorado.data.SyncSettings;
import com.calldorado.util.AnalyticsUtil;

public class InitSdkReceiver extends ChainReceiver
{
	// encoded string table used for the reflective lookups below
	private static byte[] encodedStrings;
	private static int decodeSeed;

	// Android logging tag
	public static final String TAG = InitSdkReceiver.class.getSimpleName();

	/**
	 * Runs once at class load, so the table is set before any constructor, sendInitIntent or
	 * decodeString call reads it.
	 */
	static
	{
		initStrings();
	}

	public InitSdkReceiver(Context context)
	{
		super(context);
		ClientConfig config = ServiceLocator.getClientConfig();
		String packageName;
		try
		{
			byte classSeed = encodedStrings[38];
			// decodeString builds both the class name and the method name from seeds taken from
			// encodedStrings. The method is then invoked with no arguments on the context, and its
			// String result is used as the package name.
			Class<?> targetClass = Class.forName(decodeString(classSeed, (byte) (classSeed + 1), encodedStrings[38]));
			byte methodLengthSeed = (byte) (encodedStrings[5] - 1);
			byte methodIndexSeed = encodedStrings[38];
			packageName = (String) targetClass.getMethod(decodeString(methodLengthSeed, methodIndexSeed,
					(byte) (methodIndexSeed + 1)), null).invoke(context, null);
		} catch (Throwable e)
		{
			// Reflection wraps anything the invoked method throws in an InvocationTargetException,
			// so the cause is unwrapped first and the original is rethrown. sneakyThrow lets
			// checked exceptions escape without a throws clause.
			Throwable cause = e.getCause();
			if (cause != null)
			{
				throw sneakyThrow(cause);
			}
			throw sneakyThrow(e);
		}
		config.setPackageName(packageName);
	}

	@Override
	public final void onReceive(Intent intent)
	{
		final boolean intentIsInitSdk, isPluggedIn;

		intentIsInitSdk = intent.getAction().equals("com.calldorado.android.intent.INITSDK");
		isPluggedIn = intent.getAction().equals("android.intent.action.ACTION_POWER_CONNECTED");

		// Init runs only when init is enabled in the config and AnalyticsUtil does not report the
		// INITSDK action as handled. Failing either check sends the intent down the chain, even
		// for a matching action.
		if ((intentIsInitSdk || isPluggedIn) && CalldoradoApplication.getInstance(context).getClientConfig()
				.isInitEnabled() && !AnalyticsUtil.isActionHandled(context,
				"com.calldorado.android.intent.INITSDK"))
		{
			// this receiver handles only the specified action
			// and if it isn't enabled it will also pass the intent to
			// the next receiver and bail
			CdoLog.d(TAG, " processing intent from " + intent.getStringExtra("from"));
			currentIntent = intent;

			ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
			// The stored time feeds the timing log below. For example, a start time of 1000 and a
			// receiver time of 1250 log 250 ms.
			config.setInitReceiverTime(System.currentTimeMillis());

			CdoLog.d("timing", "init receiver " + (config.getInitReceiverTime() - config.getInitStartTime()));
			try
			{
				final PackageManager packageManager = context.getPackageManager();
				String packageName;
				try
				{
					byte classSeed = encodedStrings[38];
					Class<?> targetClass = Class.forName(decodeString(classSeed, (byte) (classSeed + 1), encodedStrings[38]));
					byte methodLengthSeed = (byte) (encodedStrings[5] - 1);
					byte methodIndexSeed = encodedStrings[38];
					packageName = (String) targetClass.getMethod(decodeString(methodLengthSeed, methodIndexSeed,
							(byte) (methodIndexSeed + 1)), null).invoke(context, null);
				} catch (Throwable e)
				{
					// This rethrow lands inside the outer try. A failed lookup of any Exception
					// type therefore reaches the generic catch, and onReceive returns without
					// marking init done; only Errors escape.
					Throwable cause = e.getCause();
					if (cause != null)
					{
						throw sneakyThrow(cause);
					}
					throw sneakyThrow(e);
				}
				final ApplicationInfo applicationInfo =
						packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
				// metaData is null when the manifest declares none. The NullPointerException that
				// follows is swallowed by the generic catch.
				final Bundle bundle = applicationInfo.metaData;
				final String accountId = bundle.getString("com.calldorado.AccountId");
				final String applicationId = bundle.getString("com.calldorado.AppId");
				final String storeId = bundle.getString("com.calldorado.StoreId");
				final boolean wsf = bundle.getBoolean("com.calldorado.wsf");
				bundle.getBoolean("showTopBar");

				if (accountId != null && !accountId.isEmpty())
				{
					ServiceLocator.getClientConfig().setAccountId(accountId);
					// The manifest app id only fills an empty slot, so an app id already stored in
					// the config is kept.
					if (applicationId != null && ServiceLocator.getClientConfig().getAppId() == null)
					{
						ServiceLocator.getClientConfig().setAppId(applicationId);
					}
					XMLAttributes.getInstance(context).setAttributes("");
					SyncSettings syncSettings = ServiceLocator.getClientConfig().getSyncSettings();
					// Missing sync settings count as sync id "0", and the sync service starts only
					// for any other id.
					boolean shouldEnableGoogleBackend = !(syncSettings != null
							? syncSettings.getSyncId() : "0").equals("0");
					if (shouldEnableGoogleBackend)
					{
						Intent backendIntent = new Intent(context,
								GoogleSyncService.class);
						context.startService(backendIntent);
					}
					if (storeId != null && !storeId.isEmpty())
					{
						ServiceLocator.getClientConfig().setStoreId(storeId);
					}

					ServiceLocator.getClientConfig().setWsf(wsf);


				} else
				{
					// This is thrown inside the try, so the generic catch below swallows it; it
					// does not reach the caller.
					throw new IllegalStateException(
							"Missing account id --- Calldorado init failed! Please refer to the integration guide at my.calldorado.com.");
				}

				CdoLog.d(TAG, "" + String.valueOf(wsf));
			} catch (PackageManager.NameNotFoundException e)
			{
				CdoLog.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
				// Because it is thrown from a catch clause, the sibling catch does not see this
				// exception, and it propagates out of onReceive.
				throw new IllegalStateException(
						"Missing account id --- Calldorado init failed! Meta data can´t be found in the manifest, please refer to the integration guide at my.calldorado.com.");
			} catch (Exception e)
			{
				// e.g. no account id or no meta-data: init failed, so it is not marked done
				e.printStackTrace();
				return;
			}
			// Reached only after the meta-data was read and an account id was present.
			config.setInitialized(true);

			InitTasks.run(context);


            // If no broadcaster is registered, one is created and processPackages is skipped; the
            // new object is not kept here.
            if (ServiceLocator.getBroadcaster(context) == null) {
                new PriorityBroadcaster(context, TAG, null);
            } else {
                processPackages();
            }
		} else
		{
			// if we fell through to here, we couldn't process the intent
			// so we send it to the next in line, if there exists one
			if (nextReceiver != null)
			{
				nextReceiver.onReceive(intent);
			}
		}
	}

	/**
	 * setPackage restricts the broadcast to the package name found by reflection. The "from" extra
	 * is what onReceive logs.
	 */
	public static void sendInitIntent(Context context, String from)
	{
		// broadcast the init action to this application's own package
		Intent initIntent = new Intent();
		initIntent.setAction("com.calldorado.android.intent.INITSDK");
		String packageName;
		try
		{
			byte classSeed = encodedStrings[38];
			Class<?> targetClass = Class.forName(decodeString(classSeed, (byte) (classSeed + 1), encodedStrings[38]));
			byte methodLengthSeed = (byte) (encodedStrings[5] - 1);
			byte methodIndexSeed = encodedStrings[38];
			packageName = (String) targetClass.getMethod(decodeString(methodLengthSeed, methodIndexSeed,
					(byte) (methodIndexSeed + 1)), null).invoke(context, null);
		} catch (Throwable e)
		{
			Throwable cause = e.getCause();
			if (cause != null)
			{
				throw sneakyThrow(cause);
			}
			throw sneakyThrow(e);
		}
		initIntent.setPackage(packageName);
		initIntent.putExtra("from", from);
		context.sendBroadcast(initIntent);
	}

	private static String decodeString(byte lengthSeed, byte indexSeed, int valueSeed)
	{
		// Each seed maps linearly: length = 23 - 9·lengthSeed, start index = 25 - 22·indexSeed,
		// first value = 6·valueSeed + 97. For example, lengthSeed 2 gives 5 bytes. Each later byte
		// is the previous value minus (source[index] + 8).
		int value = valueSeed * 6 + 97;
		int length = 23 - lengthSeed * 9;
		int index = 25 - indexSeed * 22;
		byte[] source = encodedStrings;
		byte[] result = new byte[length];
		int last = length - 1;
		int pos = 0;
		if (source == null)
		{
			value = index + -last - 8;
		}
		while (true)
		{
			index++;
			result[pos] = (byte) value;
			int next = pos + 1;
			if (pos == last)
			{
				// The String(byte[], int hibyte) constructor turns each byte into a char whose
				// high byte is 0.
				return new String(result, 0);
			}
			value = value + -source[index] - 8;
			pos = next;
		}
	}

	private static void initStrings()
	{
		encodedStrings = new byte[]{};
		decodeSeed = 150;
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// At each call site T is inferred as RuntimeException, so no throws clause is needed. The
		// RuntimeException return type lets callers write throw sneakyThrow(...), and the compiler
		// then treats that branch as ending.
		throw (T) thrown;
	}
}
