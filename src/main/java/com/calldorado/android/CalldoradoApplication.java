/*
 * Builds the SDK's shared objects once per application context and hands them out through getters.
 * Receivers, stats and settings code reach the configuration, package list, overlay controller and
 * per-call helpers this way. When getInstance sees a different application context, it makes a new
 * instance and registers it with ServiceLocator. That replaces every helper, along with the
 * in-memory call state they hold.
 */
package com.calldorado.android;

import android.content.Context;

import app.crypto.PhoneStateData;

import com.calldorado.android.actionreceiver.chain.ServiceLocator;
import com.calldorado.android.ui.wic.WICController;

import core.PackageListStore;

import java.util.Arrays;
import java.util.List;

/**
 * The SDK's process-wide state (not an android Application): its configuration, the state of the
 * current call and the helpers the receivers share. One instance per application context.
 */
public class CalldoradoApplication {
    private static CalldoradoApplication instance;

    /**
     * This field is kept so that getInstance can detect a change of application context.
     */
    private final Context context;
    private final ClientConfig clientConfig;
    private final PackageListStore packageListStore;
    private final UpdateNotifier updateNotifier = new UpdateNotifier();
    private final WICController wicController;
    private final PhoneStateData phoneStateData = new PhoneStateData();
    private final AftercallHelper aftercallHelper = new AftercallHelper();
    private final SettingsHolder settingsHolder;
    private final CallHandler callHandler = new CallHandler();

    private CalldoradoApplication(Context context) {
        this.context = context;
        clientConfig = new ClientConfig(context);
        packageListStore = new PackageListStore(context);
        wicController = new WICController(context);
        // SettingsHolder reads through this same ClientConfig, so both see the same stored
        // settings.
        settingsHolder = new SettingsHolder(clientConfig);
    }

    public static synchronized CalldoradoApplication getInstance(Context context) {
        // Keying on the application context gives activities, services and receivers one shared
        // instance. A context with no application context is used as given.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new CalldoradoApplication(appContext);
            // Registration happens only when a new instance is made, so ServiceLocator is handed
            // each replacement.
            ServiceLocator.register(instance);
        }
        return instance;
    }

    public ClientConfig getClientConfig() {
        return clientConfig;
    }

    public PackageListStore getPackageListStore() {
        return packageListStore;
    }

    public UpdateNotifier getUpdateNotifier() {
        return updateNotifier;
    }

    public WICController getWicController() {
        return wicController;
    }

    public PhoneStateData getPhoneStateData() {
        return phoneStateData;
    }

    public AftercallHelper getAftercallHelper() {
        return aftercallHelper;
    }

    public SettingsHolder getSettingsHolder() {
        return settingsHolder;
    }

    public CallHandler getCallHandler() {
        return callHandler;
    }

    /** Numbers that get no search and no aftercall. */
    public static List<String> getEmergencyNumbers(Context context) {
        // Arrays.asList returns a fixed-size list, so callers can't add or remove numbers. The
        // same list content is returned for any context.
        return Arrays.asList("112", "911", "999", "000", "110", "118", "119", "08");
    }
}
