package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import core.CleanupTasks;

import com.calldorado.android.CdoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.data.DataReportingConfig;

import java.util.ArrayList;

public class PackageRemovedReceiver extends ChainReceiver
{
	// encoded string table used for the reflective lookup below
	private static byte[] encodedStrings;
	private static int decodeSeed;

	// Android logging tag
	private static final String TAG = PackageRemovedReceiver.class.getSimpleName();

	static
	{
		initStrings();
	}

	public PackageRemovedReceiver(Context context)
	{
		super(context);
	}

	@Override
	public final void onReceive(Intent intent)
	{
		if (enabled && (intent.getAction()
				.equals(Intent.ACTION_PACKAGE_REMOVED) || intent.getAction()
				.equals(Intent.ACTION_PACKAGE_FULLY_REMOVED) || intent.getAction()
				.equals(Intent.ACTION_PACKAGE_DATA_CLEARED) || intent.getAction()
				.equals("com.calldorado.android.intent.DATA_CLEARED")))
		{
			// this receiver handles only the specified action
			// and if it isn't enabled it will also pass the intent to
			// the next receiver and bail
			CdoLog.d(TAG, " processing intent ... " + intent.getAction());
			currentIntent = intent;

			if (intent.getAction().equals("com.calldorado.android.intent.DATA_CLEARED")
					|| intent.getAction().equals(Intent.ACTION_PACKAGE_DATA_CLEARED))
			{
				try
				{
					ClientConfig config = ServiceLocator.getClientConfig();
					String pkg = intent.getStringExtra("packageName");
					// The system's ACTION_PACKAGE_DATA_CLEARED names the package in its data (package:...)
					if (pkg == null && intent.getData() != null)
					{
						pkg = intent.getData().getSchemeSpecificPart();
					}
					if (pkg == null)
					{
						return;
					}
					Object ownPackage;
					try
					{
						byte classSeed = encodedStrings[38];
						Class<?> targetClass = Class.forName(decodeString(classSeed, (byte) (classSeed + 1), encodedStrings[38]));
						byte methodLengthSeed = (byte) (encodedStrings[8] - 1);
						byte methodIndexSeed = encodedStrings[38];
						ownPackage = targetClass.getMethod(decodeString(methodLengthSeed, methodIndexSeed,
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
					if (pkg.equals(ownPackage))
					{
						return;
					}
					DataReportingConfig reportingConfig = config.getDataReportingConfig();
					if (reportingConfig == null)
					{
						reportingConfig = new DataReportingConfig();
					}
					reportingConfig.setCount(reportingConfig.getCount() + 1);
					ArrayList<String> appIds = reportingConfig.getPackages();
					if (appIds == null)
					{
						appIds = new ArrayList<String>();
					}
					appIds.add(pkg);
					reportingConfig.setPackages(appIds);
					config.setDataReportingConfig(reportingConfig);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			CleanupTasks.run(context);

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

	private static void initStrings()
	{
		encodedStrings = new byte[]{};
		decodeSeed = 214;
	}

	private static String decodeString(int lengthSeed, short indexSeed, byte valueSeed)
	{
		int index = 25 - indexSeed * 22;
		int value = valueSeed * 6 + 97;
		int length = 23 - lengthSeed * 9;
		byte[] source = encodedStrings;
		byte[] result = new byte[length];
		int pos = 0;
		if (source == null)
		{
			value = value + length - 8;
		}
		while (true)
		{
			index++;
			result[pos] = (byte) value;
			if (++pos == length)
			{
				return new String(result, 0);
			}
			value = value + source[index] - 8;
		}
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

}
