package com.calldorado.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import app.crypto.CharCipherMath;
import app.crypto.StringTable;

import com.calldorado.analytics.AnalyticsLogger;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CdoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.c1o.sdk.framework.SDKFactory;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.qualityinfo.InsightCore;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * This class is for checking and turning on/off third party libraries
 */
public class ThirdPartyLibraries {

    private static final String TAG = ThirdPartyLibraries.class.getSimpleName();

    public static final String[] libs = new String[0];
    public static final String[] libsStates = new String[]{""};

    private static char[] cipherAlphabet = null;
    private static char cipherKey;
    private static byte[] nameBytes = null;
    private static int nameKey;

    private String cuebiqName = "";
    private Class objOfTheSDKClass;
    private ClientConfig mClientConfig;
    private final Context context;

    private static int evenCounter = 0;
    private static int oddCounter = 1;

    static {
        initCharTable();
        initNameBytes();
        int i = oddCounter + 109;
        evenCounter = i % 128;
    }

    public ThirdPartyLibraries(Context context, ClientConfig clientConfig) {
        this.context = context;
        this.mClientConfig = clientConfig;
    }

    /**
     * Checks if there is new third party library that has not been accepted yet
     *
     * @param context The application context
     * @return true if there is new unaccepted third party library, false otherwise
     */
    public static boolean hasNewUnacceptedLibrary(Context context) {
        int i = evenCounter + 45;
        oddCounter = i % 128;
        for (String library : libs) {
            int libState = context.getSharedPreferences("third_party_prefs", Context.MODE_PRIVATE).getInt(library + "", 0);
            CdoLog.d(TAG, "hasNewUnacceptedLibrary: " + "library = " + library + ", libState = " + libState);
            if (libState == 0 || libState == 2) {
                int i5 = evenCounter + 35;
                oddCounter = i5 % 128;
                if (i5 % 2 == 0) {
                    int length = ((Object[]) null).length;
                }
                return true;
            }
        }
        int i4 = oddCounter + 67;
        evenCounter = i4 % 128;
        if (i4 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return false;
    }

    /**
     * Checks if any of the third party libraries is set to ask later
     *
     * @param context application context
     * @return true of any of the libraries is set to ask later, false otherwise
     */
    public static boolean hasAskLaterLibrary(Context context) {
        int i = oddCounter + 43;
        evenCounter = i % 128;
        for (String library : libs) {

            CdoLog.d(TAG, "hasAskLaterLibrary: " + "Library = " + library + ", state = " +
                    context.getSharedPreferences("third_party_prefs", Context.MODE_PRIVATE).getInt(library + "", 0));

            if (context.getSharedPreferences("third_party_prefs", Context.MODE_PRIVATE).getInt(library + "", 0) == 2) {
                int i3 = oddCounter + 111;
                evenCounter = i3 % 128;
                return i3 % 2 == 0;
            }
        }
        return false;
    }

    /**
     * Updates the eula and privacy policy state
     *
     * @param context application context
     * @param state   state of the eula and privacy policy, from 0 to 3
     */
    public static void setLibraryStates(Context context, int state) {
        for (String library : libs) {
            if (state != 0) {
                int i2 = evenCounter + 29;
                oddCounter = i2 % 128;
                if (state != 1 && state != 2) {
                    int i3 = oddCounter + 63;
                    evenCounter = i3 % 128;
                    if (i3 % 2 != 0 ? state != 2 : state != 3) {
                        CdoLog.e(TAG, "setEulaAndPPState: Not a valid value.");
                        continue;
                    }
                }
            }
            int returnedValue = context.getSharedPreferences("third_party_prefs", Context.MODE_PRIVATE)
                    .getInt(library + "", 0);
            if (returnedValue != 1) {
                int i2 = oddCounter + 3;
                evenCounter = i2 % 128;
                context.getSharedPreferences("third_party_prefs", Context.MODE_PRIVATE).edit()
                        .putInt(library + "", state).apply();
                int i4 = evenCounter + 39;
                oddCounter = i4 % 128;
            }
        }
    }

    public static boolean isCuebiqPresent() {
        int i = oddCounter + 47;
        evenCounter = i % 128;
        boolean present = AnalyticsUtil.classExists("");
        int i2 = evenCounter + 49;
        oddCounter = i2 % 128;
        return present;
    }

    public static boolean isCuebiqSupported() {
        int i = oddCounter + 87;
        evenCounter = i % 128;
        if (isCuebiqPresent() && !(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            int i2 = oddCounter + 81;
            evenCounter = i2 % 128;
            if (i2 % 2 != 0) {
                ((ThirdPartyLibraries) null).hashCode();
            }
            return true;
        }
        return false;
    }

    public final void notifyCuebiqPermissions() {
        int i = oddCounter + 87;
        evenCounter = i % 128;
        try {

            objOfTheSDKClass = AnalyticsUtil.loadClass("");
            byte b = (byte) (nameKey & 1);
            objOfTheSDKClass.getDeclaredMethod("onRequestPermissionsResult", Class.forName(decodeName(b, b, b))).invoke(null, context);

        } catch (Exception e) {
            CdoLog.e(TAG, "" + e.getMessage());
            return;
        }

        int i2 = evenCounter + 77;
        oddCounter = i2 % 128;
    }

    public final void deactivateCuebiq() {
        int i = evenCounter + 65;
        oddCounter = i % 128;
        try {

            objOfTheSDKClass = AnalyticsUtil.loadClass("");
            byte b = (byte) (nameKey & 1);
            objOfTheSDKClass.getDeclaredMethod("disableSDKCollection", Class.forName(decodeName(b, b, b))).invoke(null, context);
            CdoLog.w(TAG, "Cuebiq is deactivated!");

        } catch (Exception e) {
            CdoLog.e(TAG, "" + e.getMessage());
            return;
        }
        int i3 = oddCounter + 19;
        evenCounter = i3 % 128;
        if (i3 % 2 != 0) {
            int x = 86 / 0;
        }
    }

    private void initCuebiq() {

        if (mClientConfig.isCuebiqEnabled() && isCuebiqSupported() &&
                AnalyticsUtil.conditionsAccepted(mClientConfig.getAcceptedConditions(),
                        mClientConfig.getCuebiqConditions())) {
            int i = oddCounter + 75;
            evenCounter = i % 128;
            ApplicationInfo ai = null;

            try {
                PackageManager packageManager = context.getPackageManager();
                int i2 = oddCounter + 15;
                evenCounter = i2 % 128;
                String packageName;
                // The package name is looked up reflectively
                try {
                    byte b = (byte) (nameKey & 1);
                    Class<?> targetClass = Class.forName(decodeName(b, b, b));
                    byte b2 = nameBytes[38];
                    packageName = (String) targetClass.getMethod(decodeName(b2, b2, b2), (Class<?>[]) null)
                            .invoke(context, (Object[]) null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw rethrow(cause);
                    }
                    throw rethrow(t);
                }
                ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

            } catch (PackageManager.NameNotFoundException e) {
                CdoLog.e(TAG, "" + e.getMessage());
            } catch (Exception e) {
                //Do nothing
            }

            Bundle bundle = null;

            if (ai == null) {
                CdoLog.w(TAG, "Cuebiq ApplicationInfo is null");
            } else {
                int i2 = oddCounter + 57;
                evenCounter = i2 % 128;
                bundle = ai.metaData;
            }

            String cuebiqId = null;

            if (bundle == null) {
                CdoLog.w(TAG, "Cuebiq metadata is null");
            } else {
                cuebiqId = bundle.getString("");
            }

            try {

                if (cuebiqId != null) {

                    if (isCuebiqPresent()) {

                        objOfTheSDKClass = AnalyticsUtil.loadClass("");
                        try {
                            byte b = (byte) (nameKey & 1);
                            objOfTheSDKClass.getDeclaredMethod("initialize",
                                    Class.forName(decodeName(b, b, b)))
                                    .invoke(null, context);

                            CdoLog.d(TAG, "Cuebiq is initialized!");

                            AnalyticsLogger.logEvent(context, cuebiqName);

                            byte b2 = (byte) (nameKey & 1);
                            objOfTheSDKClass.getDeclaredMethod("enableSDKCollection",
                                    Class.forName(decodeName(b2, b2, b2)))
                                    .invoke(null, context);

                        } catch (Exception e) {
                            CdoLog.e(TAG, "" + e.getMessage());
                        }
                    } else {
                        CdoLog.w(TAG, "No Cuebiq SDK class detected");
                    }
                } else {
                    CdoLog.w(TAG, "");
                }
            } catch (Exception e) {
                CdoLog.w(TAG, "Cuebiq exception occurred");
            }

        } else {
            try {
                deactivateCuebiq();
            } catch (Exception e) {
                CdoLog.e(TAG, "" + e.getMessage());
            }

            CdoLog.w(TAG, "Cuebiq not initialized. Here are the conditions: " +
                    "isCuebiqEnabled = " + mClientConfig.isCuebiqEnabled() + ", conditionsAccepted = "
                    + AnalyticsUtil.conditionsAccepted(mClientConfig.getAcceptedConditions(), mClientConfig.getCuebiqConditions()) +
                    ", Build SDK " + Build.VERSION.SDK_INT + "");
        }
    }

    /**
     * Initializes Tenjin library for analytics
     */
    private void initTenjin() {

        if (mClientConfig.getTenjinEnabled()) {
            int i = oddCounter + 51;
            evenCounter = i % 128;
            if (AnalyticsUtil.conditionsAccepted(mClientConfig.getAcceptedConditions(),
                    mClientConfig.getTenjinConditions()) && !
                    mClientConfig.hasTenjinRun()) {
                int i2 = oddCounter + 125;
                evenCounter = i2 % 128;
                ApplicationInfo ai = null;
                try {
                    PackageManager packageManager = context.getPackageManager();
                    if (i2 % 2 != 0) {
                        ((ThirdPartyLibraries) null).hashCode();
                    }
                    String packageName;
                    // The package name is looked up reflectively
                    try {
                        byte b = (byte) (nameKey & 1);
                        Class<?> targetClass = Class.forName(decodeName(b, b, b));
                        byte b2 = nameBytes[38];
                        packageName = (String) targetClass.getMethod(decodeName(b2, b2, b2), (Class<?>[]) null)
                                .invoke(context, (Object[]) null);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw rethrow(cause);
                        }
                        throw rethrow(t);
                    }
                    ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    CdoLog.e(TAG, "Tenjin error " + e.getMessage());
                } catch (Exception e) {
                    //Do nothing
                }
                Bundle bundle = null;
                if (ai != null) {
                    bundle = ai.metaData;
                } else {
                    CdoLog.w(TAG, "ApplicationInfo is null");
                }
                String tenjinAPIKey = null;
                if (bundle != null) {
                    tenjinAPIKey = bundle.getString("com.calldorado.TenjinAPIKey");
                } else {
                    CdoLog.w(TAG, "Tenjin metadata is null");
                }

                try {

                    if (tenjinAPIKey == null) {
                        CdoLog.w(TAG, "Tenjin key is null");
                    } else if (AnalyticsUtil.classExists("com.tenjin.android.TenjinSDK")) {

                        if (!AnalyticsUtil.classExists("com.tenjin.android.Callback")) {

                            CdoLog.w(TAG, "No Tenjin callback interface detected");
                        } else {

                            CdoLog.d(TAG, "Tenjin detected in the app");
                            Class tenjinSDKClassObj = AnalyticsUtil.loadClass("com.tenjin.android.TenjinSDK");
                            try {
                                byte b = (byte) (nameKey & 1);
                                Object objOfTenjinSDK = tenjinSDKClassObj.getDeclaredMethod("getInstance",
                                        Class.forName(decodeName(b, b, b)), String.class)
                                        .invoke(null, context, tenjinAPIKey);

                                Field f = objOfTenjinSDK.getClass().getDeclaredField("sdkVersion");
                                f.setAccessible(true);
                                Object value = f.get(null);
                                CdoLog.d(TAG, "Tenjin version = " + value);

                                Object proxyInstance = Proxy.newProxyInstance(
                                        Class.forName("com.tenjin.android.Callback").getClassLoader(),
                                        new Class[]{Class.forName("com.tenjin.android.Callback")},
                                        new InvocationHandler() {
                                            @Override
                                            public Object invoke(Object proxy, Method method,
                                                                 Object[] args) throws Throwable {

                                                String methodName = method.getName();
                                                boolean clickedTenjinLink = (Boolean) args[0];
                                                boolean isFirstSession = (Boolean) args[1];
                                                Map<String, String> attributes = (Map) args[2];

                                                if ("onSuccess".equals(methodName)) {

                                                    mClientConfig.setTenjinConnected();

                                                    if (args != null) {

                                                        StringBuilder builder = new StringBuilder();
                                                        for (String key : attributes.keySet()) {

                                                            builder.append("key=").append(key)
                                                                    .append(";value=")
                                                                    .append(attributes.get(key))
                                                                    .append("\n");

                                                            if ("campaign_id".equals(key)) {
                                                                mClientConfig.setCampaignId(attributes.get(key));
                                                            }

                                                        }
                                                        builder.append("clickedTenjinLink=")
                                                                .append(clickedTenjinLink).append("\n");
                                                        builder.append("isFirstSession=")
                                                                .append(isFirstSession)
                                                                .append("\n");
                                                        CdoLog.d(TAG,
                                                                "Tenjin callback = \n" + builder.toString());
                                                        return args[0] + " tenjin is back!";

                                                    } else {
                                                        CdoLog.d(TAG, "No arguments in the callback");
                                                    }
                                                } else {
                                                    CdoLog.w(TAG, "No callback with overriding method called onSuccess");
                                                }
                                                return null;
                                            }
                                        });

                                objOfTenjinSDK.getClass().getDeclaredMethod("getDeeplink",
                                        Class.forName("com.tenjin.android.Callback"))
                                        .invoke(objOfTenjinSDK, proxyInstance);
                                tenjinSDKClassObj.getMethod("optIn").invoke(objOfTenjinSDK);
                                tenjinSDKClassObj.getMethod("connect").invoke(objOfTenjinSDK);

                            } catch (Exception e) {
                                CdoLog.e(TAG, "Tenjin error " + e.getMessage());
                            }
                        }

                    } else {

                        CdoLog.w(TAG, "No Tenjin SDK class detected");
                        int i4 = evenCounter + 49;
                        oddCounter = i4 % 128;

                    }
                } catch (Exception e) {

                    CdoLog.w(TAG, "Tenjin exception occurred");

                }
                return;
            }
        }

        CdoLog.w(TAG, "Tenjin not running. Here are the conditions: " +
                "getTenjinEnabled = " + mClientConfig.getTenjinEnabled() + ", conditionsAccepted = "
                + AnalyticsUtil.conditionsAccepted(mClientConfig.getAcceptedConditions(), mClientConfig.getTenjinConditions()) +
                ", Has Tenjin run already " + mClientConfig.hasTenjinRun() + "");
    }

    /**
     * Sends a tenjin event
     *
     * @param event event type to send
     */
    public final void trackTenjinEvent(EventType event) {

        if (mClientConfig.getTenjinEnabled()) {
            int i1 = oddCounter + 95;
            evenCounter = i1 % 128;

            if (AnalyticsUtil.conditionsAccepted(mClientConfig.getAcceptedConditions(), mClientConfig.getTenjinConditions())) {

                int i3 = oddCounter + 79;
                evenCounter = i3 % 128;
                ApplicationInfo ai = null;

                try {
                    PackageManager localPackageManager = context.getPackageManager();
                    String packageName;
                    // The package name is looked up reflectively
                    try {
                        byte b = (byte) (nameKey & 1);
                        Class<?> targetClass = Class.forName(decodeName(b, b, b));
                        byte b2 = nameBytes[38];
                        packageName = (String) targetClass.getMethod(decodeName(b2, b2, b2), (Class<?>[]) null)
                                .invoke(context, (Object[]) null);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw rethrow(cause);
                        }
                        throw rethrow(t);
                    }
                    ai = localPackageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    CdoLog.e(TAG, "Tenjin error " + e.getMessage());
                } catch (Exception e) {
                    //Do nothing
                }

                if (ai == null) {
                    CdoLog.w(TAG, "ApplicationInfo is null");
                    int i5 = evenCounter + 123;
                    oddCounter = i5 % 128;
                    return;
                }

                Bundle bundle = ai.metaData;
                int i5 = evenCounter + 121;
                oddCounter = i5 % 128;
                if (bundle == null) {
                    CdoLog.w(TAG, "Tenjin metadata bundle is null");
                    return;
                }

                String tenjinAPIKey = bundle.getString("com.calldorado.TenjinAPIKey");

                if (tenjinAPIKey == null) {
                    CdoLog.w(TAG, "Tenjin key is null");
                    return;
                }

                boolean shouldSendTenjinEvent = bundle.getBoolean("com.calldorado.SendTenjinEvent", false);

                if (!shouldSendTenjinEvent) {
                    CdoLog.w(TAG, "Not sending tenjin event");
                    return;
                }

                try {
                    if (AnalyticsUtil.classExists("com.tenjin.android.TenjinSDK")) {
                        Class tenjinSDKClassObj = AnalyticsUtil.loadClass("com.tenjin.android.TenjinSDK");
                        byte b = (byte) (nameKey & 1);
                        Object objOfTenjinSDK = tenjinSDKClassObj.getDeclaredMethod("getInstance", Class.forName(decodeName(b, b, b)), String.class).invoke(null, context, tenjinAPIKey);
                        Method eventWithName = tenjinSDKClassObj.getMethod("eventWithName", String.class);
                        String eventName = null;
                        switch (event) {
                            case IMPRESSION:
                                eventName = "calldorado_impression";
                                break;
                            case FIRST_AFTERCALL:
                                eventName = "calldorado_first_aftercall";
                                break;
                        }
                        eventWithName.invoke(objOfTenjinSDK, eventName);
                        CdoLog.d(TAG, "Tenjin event " + eventName + " dispatched");
                    } else {
                        int i7 = evenCounter + 81;
                        oddCounter = i7 % 128;
                        CdoLog.w(TAG, "No Tenjin SDK class detected");
                        if (i7 % 2 == 0) {
                            ((ThirdPartyLibraries) null).hashCode();
                        }
                        int i9 = evenCounter + 49;
                        oddCounter = i9 % 128;
                    }
                } catch (Exception e) {
                    CdoLog.e(TAG, "Tenjin error " + e.getMessage());
                }
            }
        }
    }

    public enum EventType {
        IMPRESSION, FIRST_AFTERCALL
    }


    public final void deactivateP3AndTutela() {
        int i = evenCounter + 55;
        oddCounter = i % 128;
        try {
            if (InsightCore.isInitialized()) {
                int i2 = evenCounter + 85;
                oddCounter = i2 % 128;
                InsightCore.setConnectivityTestEnabled(false);
                InsightCore.setCoverageMapperServiceEnabled(false);
                InsightCore.setVoiceServiceEnabled(false);
                InsightCore.setAppUsageServiceEnabled(false);
                InsightCore.setTrafficAnalyzerEnabled(false);
                CdoLog.w(TAG, "P3 is deactivated!");
            }
        } catch (Exception e) {
            //Do nothing
        }

        try {
            if (SDKFactory.getTheSDK().isAnaServiceActive(context)) {
                int i2 = evenCounter + 11;
                oddCounter = i2 % 128;
                CdoLog.w(TAG, "Tutela is deactivated!");
                SDKFactory.getTheSDK().stopAnaService();
                if (i2 % 2 == 0) {
                    int x = 81 / 0;
                }
            }
        } catch (Exception e) {
            //Do nothing
        }
        deactivateCuebiq();
    }

    public final void runThirdPartyLibraries(Context context, String from) {
        CdoLog.v(TAG, "runThirdPartyLibraries from: " + from);

        AdvertisingIdTask.AdIdCallback adIdCallBack = new AdvertisingIdTask.AdIdCallback() {
            @Override
            public void onAdIdResult(AdvertisingIdClient.Info adInfo) {
                if (adInfo != null) {
                    mClientConfig.setAdvertisingId(adInfo.getId());
                    mClientConfig.setAdvertisingOn(!adInfo.isLimitAdTrackingEnabled());

                    CdoLog.i(TAG, "getAdvertisingID = " + mClientConfig.getAdvertisingId());
                    CdoLog.i(TAG, "getAdvertisingON = " + mClientConfig.getAdvertisingOn());

                } else {
                    CdoLog.i(TAG, "AdvertisingIdClient.Info = null");
                }
            }
        };

        AsyncTask<Void, Void, AdvertisingIdClient.Info> adIdTask = new AdvertisingIdTask(context, adIdCallBack);
        adIdTask.execute(new Void[0]);

        String bundleId;
        // The package name is looked up reflectively
        try {
            byte b = (byte) (nameKey & 1);
            Class<?> targetClass = Class.forName(decodeName(b, b, b));
            byte b2 = nameBytes[38];
            bundleId = (String) targetClass.getMethod(decodeName(b2, b2, b2), (Class<?>[]) null)
                    .invoke(context, (Object[]) null);
        } catch (Throwable t) {
            Throwable cause = t.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(t);
        }

        if (bundleId.equals(mClientConfig.getHostPackageName())) {

            if (mClientConfig.isP3Enabled() && AnalyticsUtil
                    .conditionsAccepted(mClientConfig.getAcceptedConditions(), mClientConfig.getP3Conditions())) {
                try {

                    InsightCore.init(this.context.getApplicationContext(), StringTable.table);

                    CdoLog.i(TAG, "P3 GUID: " + InsightCore.getGUID());

                    AnalyticsLogger.logEvent(this.context, cuebiqName);

                    if (!InsightCore.isInitialized()) {
                        CdoLog.w(TAG, "P3 is not initialized yet");
                    } else {
                        CdoLog.d(TAG, "P3 is initialized!");

                        if (!InsightCore.getConnectivityTestEnabled())
                            InsightCore.setConnectivityTestEnabled(true);

                        if (!InsightCore.getCoverageMapperServiceEnabled()) {
                            InsightCore.setCoverageMapperServiceEnabled(true);
                            int i2 = evenCounter + 31;
                            oddCounter = i2 % 128;
                        }

                        if (!InsightCore.getVoiceServiceEnabled()) {
                            int i2 = oddCounter + 83;
                            evenCounter = i2 % 128;
                            InsightCore.setVoiceServiceEnabled(true);
                        }
                        if (!InsightCore.getAppUsageServiceEnabled()) {
                            int i2 = oddCounter + 39;
                            evenCounter = i2 % 128;
                            if (i2 % 2 != 0) {
                                InsightCore.setAppUsageServiceEnabled(false);
                            } else {
                                InsightCore.setAppUsageServiceEnabled(true);
                            }
                        }
                        if (!(InsightCore.getTrafficAnalyzerEnabled() == true)) {
                            int i2 = oddCounter + 75;
                            evenCounter = i2 % 128;
                            if (i2 % 2 != 0) {
                                InsightCore.setTrafficAnalyzerEnabled(false);
                            } else {
                                InsightCore.setTrafficAnalyzerEnabled(true);
                            }
                        }
                        if (!(mClientConfig.isP3WifiScanEnabled() == true)) {
                            InsightCore.setWifiScanServiceEnabled(false);
                        } else {
                            int i2 = oddCounter + 19;
                            evenCounter = i2 % 128;
                            if (i2 % 2 == 0) {
                                if (!InsightCore.getWifiScanServiceEnabled()) {
                                    InsightCore.setWifiScanServiceEnabled(true);
                                }
                            } else {
                                boolean wifiScanServiceEnabled = InsightCore.getWifiScanServiceEnabled();
                                int length = ((Object[]) null).length;
                                if (!wifiScanServiceEnabled) {
                                    InsightCore.setWifiScanServiceEnabled(true);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    CdoLog.e(TAG, "P3 error " + e.getMessage());
                }
            } else {
                CdoLog.w(TAG, "P3 not initialized. Here are the conditions: " +
                        "isP3Enabled = " + mClientConfig.isP3Enabled() +
                        ", conditionsAccepted = " + AnalyticsUtil.conditionsAccepted(mClientConfig.getAcceptedConditions(), mClientConfig.getP3Conditions()) +
                        ", P3 isInitialized = " + InsightCore.isInitialized());
                if (InsightCore.isInitialized()) {
                    int i2 = oddCounter + 79;
                    evenCounter = i2 % 128;
                    InsightCore.setConnectivityTestEnabled(false);
                    InsightCore.setCoverageMapperServiceEnabled(false);
                    InsightCore.setVoiceServiceEnabled(false);
                    InsightCore.setAppUsageServiceEnabled(false);
                    InsightCore.setTrafficAnalyzerEnabled(false);
                    InsightCore.setWifiScanServiceEnabled(false);
                    CdoLog.d(TAG, "Deactivating P3");
                } else {
                    CdoLog.w(TAG, "P3 not initialized. Here are the conditions: " +
                            "isP3Enabled = " + mClientConfig.isP3Enabled() +
                            ", conditionsAccepted = "
                            + AnalyticsUtil.conditionsAccepted(mClientConfig.getAcceptedConditions(),
                            mClientConfig.getP3Conditions()) +
                            ", P3 isInitialized = " + InsightCore.isInitialized());
                }
            }


            boolean tutelaHandled = false;
            if (mClientConfig.isTutelaEnabled() && AnalyticsUtil
                    .conditionsAccepted(mClientConfig.getAcceptedConditions(), mClientConfig.getTutelaConditions())) {
                int i2 = oddCounter + 73;
                evenCounter = i2 % 128;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    int i6 = oddCounter + 3;
                    evenCounter = i6 % 128;
                    int targetSdkVersion = this.context.getApplicationContext().getApplicationInfo().targetSdkVersion;
                    // Tutela only runs for apps with a low enough target SDK
                    if (i6 % 2 != 0 ? targetSdkVersion <= 118 : targetSdkVersion <= 28) {
                        int i7 = evenCounter + 51;
                        oddCounter = i7 % 128;
                        if (SDKFactory.getTheSDK() == null || SDKFactory.getTheSDK().isAnaServiceActive(this.context)) {
                            CdoLog.d(TAG, "Tutela is running...");
                        } else {
                            SDKFactory.getTheSDK();
                            IntentFilter intentFilter = new IntentFilter("SdkDeploymentKeyBroadcast");
                            SDKFactory.getTheSDK().registerReceiver(this.context, this.sdkReceiver, intentFilter);
                            try {
                                SDKFactory.getTheSDK().initializeWithApiKey(decodeString("", 26, (byte) 13).intern(), this.context.getApplicationContext());
                                CdoLog.d(TAG, "Tutela is initialized!");
                            } catch (Exception e) {
                                CdoLog.e(TAG, "Tutela error " + e.getMessage());
                            }
                        }
                        AnalyticsLogger.logEvent(this.context, cuebiqName);
                        tutelaHandled = true;
                    }
                }
            }
            if (!tutelaHandled) {
                CdoLog.w(TAG, "Tutela not initialized. Here are the conditions: " +
                        "isTutelaEnabled = " + mClientConfig.isTutelaEnabled() + ", conditionsAccepted = "
                        + AnalyticsUtil.conditionsAccepted(mClientConfig.getAcceptedConditions(),
                        mClientConfig.getTutelaConditions()) +
                        ", Build SDK " + Build.VERSION.SDK_INT + "");

                if (SDKFactory.getTheSDK() != null) {
                    if (SDKFactory.getTheSDK().isAnaServiceActive(this.context)) {
                        SDKFactory.getTheSDK().stopAnaService();
                        CdoLog.w(TAG, "Tutela is deactivated!");
                    }
                }
            }
            initCuebiq();
        }
        initTenjin();
    }

    private final BroadcastReceiver sdkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                SDKFactory.getTheSDK();
                if (intent.getBooleanExtra("SdkDeploymentKeyStatusExtra", false)) {
                    ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
                    if (config.getAdvertisingId() == null) {
                        new AdvertisingIdTask(context, new AdvertisingIdTask.AdIdCallback() {
                            @Override
                            public void onAdIdResult(AdvertisingIdClient.Info info) {
                                if (info != null) {
                                    config.setAdvertisingId(info.getId());
                                    config.setAdvertisingOn(!info.isLimitAdTrackingEnabled());

                                    if (context != null) {
                                        SDKFactory.getTheSDK().setAaid(info.getId(), context);

                                        CdoLog.i(TAG, "Tutela AAID 2: " + info.getId());
                                    }
                                }
                            }
                        }).execute(new Void[0]);
                    } else {
                        SDKFactory.getTheSDK().setAaid(config.getAdvertisingId(), context);

                        CdoLog.i(TAG, "Tutela AAID: " + config.getAdvertisingId());
                    }
                }
            } catch (Exception e) {
                CdoLog.e(TAG, "Tutela error " + e.getMessage());
            }

            SDKFactory.getTheSDK().unRegisterReceiver(context, ThirdPartyLibraries.this.sdkReceiver);
        }
    };

    private static String decodeString(String encoded, int length, byte shift) {
        char[] chars = null;
        int i1 = evenCounter + 21;
        oddCounter = i1 % 128;
        if (i1 % 2 == 0) {
            int x = 26 / 0;
        }
        if (encoded != null) {
            int i2 = evenCounter + 81;
            oddCounter = i2 % 128;
            chars = encoded.toCharArray();
        }
        char[] alphabet = ThirdPartyLibraries.cipherAlphabet;
        char key = ThirdPartyLibraries.cipherKey;
        char[] charArray = new char[length];
        if (length % 2 != 0) {
            length--;
            charArray[length] = (char) (chars[length] - shift);
        }
        if (length > 1) {
            for (int i2 = 0; i2 < length; i2 += 2) {
                int i3 = oddCounter + 35;
                evenCounter = i3 % 128;
                char c = chars[i2];
                char c2 = chars[i2 + 1];
                if (c == c2) {
                    charArray[i2] = (char) (c - shift);
                    charArray[i2 + 1] = (char) (c2 - shift);
                } else {
                    int row1 = CharCipherMath.rowOf(c, key);
                    int column1 = CharCipherMath.columnOf(c, key);
                    int row2 = CharCipherMath.rowOf(c2, key);
                    int column2 = CharCipherMath.columnOf(c2, key);
                    if (column1 == column2) {
                        int nextRow1 = CharCipherMath.next(row1, key);
                        int nextRow2 = CharCipherMath.next(row2, key);
                        int index1 = CharCipherMath.indexOf(nextRow1, column1, key);
                        int index2 = CharCipherMath.indexOf(nextRow2, column2, key);
                        charArray[i2] = alphabet[index1];
                        charArray[i2 + 1] = alphabet[index2];
                    } else if (row1 == row2) {
                        int nextColumn1 = CharCipherMath.next(column1, key);
                        int nextColumn2 = CharCipherMath.next(column2, key);
                        int index1 = CharCipherMath.indexOf(row1, nextColumn1, key);
                        int index2 = CharCipherMath.indexOf(row2, nextColumn2, key);
                        charArray[i2] = alphabet[index1];
                        charArray[i2 + 1] = alphabet[index2];
                    } else {
                        charArray[i2] = alphabet[CharCipherMath.indexOf(row1, column2, key)];
                        charArray[i2 + 1] = alphabet[CharCipherMath.indexOf(row2, column1, key)];
                    }
                }
            }
        }
        return new String(charArray);
    }

    private static void initNameBytes() {
        int i = evenCounter + 19;
        oddCounter = i % 128;
        if (i % 2 == 0) {
            nameBytes = new byte[]{};
            nameKey = 27660;
        } else {
            nameBytes = new byte[]{};
            nameKey = 191;
        }
    }

    static void initCharTable() {
        cipherAlphabet = new char[]{};
        cipherKey = '\u0005';
    }

    private static String decodeName(int valueSeed, int indexSeed, byte lengthSeed) {
        int i2 = evenCounter + 45;
        oddCounter = i2 % 128;
        byte[] bArr = nameBytes;
        int index;
        int value;
        int length;
        if (i2 % 2 == 0) {
            index = 74 << 103 / indexSeed;
            value = 15 >> 45 % valueSeed;
            length = 3 % lengthSeed + 110;
        } else {
            index = 25 - indexSeed * 22;
            value = 103 - valueSeed * 6;
            length = lengthSeed * 9 + 14;
        }
        byte[] bArr2 = new byte[length];
        if (bArr == null) {
            int i7 = oddCounter + 37;
            evenCounter = i7 % 128;
            value = length + value - 8;
            int i8 = oddCounter + 49;
            evenCounter = i8 % 128;
        }
        int i = 0;
        while (true) {
            int next = i + 1;
            bArr2[i] = (byte) value;
            index++;
            if (next == length) {
                return new String(bArr2, 0);
            }
            byte b1 = bArr[index];
            i = next;
            value = value + b1 - 8;
            int i8 = oddCounter + 49;
            evenCounter = i8 % 128;
        }
    }

    // Rethrows any throwable without having to declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
