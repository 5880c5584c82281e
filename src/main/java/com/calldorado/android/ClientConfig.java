/*
 * Reads and writes the SDK's settings through one SecurePrefs instance. Getters return a fixed
 * default when a key is missing, every setter goes through put, and JSON-valued entries go through
 * getJson. Per-call state lives in volatile fields, so it is lost with the process or when
 * CalldoradoApplication makes a new instance. Stats counts are worked out on demand from
 * StatsStore rather than stored.
 */
package com.calldorado.android;

import android.content.Context;

import app.crypto.SecurePrefs;

import com.calldorado.analytics.StatsStore;
import com.calldorado.android.ui.debugDialogItems.StatEntry;
import com.calldorado.data.BlockedNumbers;
import com.calldorado.data.DataReportingConfig;
import com.calldorado.data.PeerList;
import com.calldorado.data.Search;
import com.calldorado.data.Settings;
import com.calldorado.data.Stats;
import com.calldorado.data.SyncSettings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's configuration and state, kept in the encrypted preferences "calldorado_sec"
 * (SecurePrefs). Values the SDK's server would hand out (search, blocking and timing rules,
 * language, third-party switches) are read with their defaults; the state of the current call
 * (search, blocked flag, timings) is kept in memory only.
 */
public class ClientConfig {
    private static final String TAG = ClientConfig.class.getSimpleName();

    private final Context context;
    private final SecurePrefs prefs;

    /**
     * Each read of these volatile fields sees the latest write from any thread, but no two fields
     * are updated together as one step.
     */
    private volatile Search search;
    private volatile boolean numberBlocked;
    private volatile boolean searchReceived;
    private volatile int searchRetryCount;
    private volatile long callStartTime;
    private volatile long searchStartTime;

    public ClientConfig(Context context) {
        this.context = context;
        this.prefs = new SecurePrefs(context);
    }

    /**
     * The typed putter is chosen from the runtime type. Anything else, a JSONObject for example,
     * is stored as its toString(), and null is passed to putString as null.
     */
    private void put(String key, Object value) {
        android.content.SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply() reports no result, so setters never signal a failed write to their callers.
        editor.apply();
    }

    /**
     * Returns null both when the key is missing and when its text is not valid JSON; only the
     * second case is logged. Callers can't tell the two apart.
     */
    private JSONObject getJson(String key) {
        String json = prefs.getString(key, null);
        try {
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            CdoLog.e(TAG, "Unreadable " + key + ": " + e.getMessage());
            return null;
        }
    }

    // ---- init (InitSdkReceiver) ----

    public void setPackageName(String packageName) { put("packageName", packageName); }

    /**
     * This is on by default, so a fresh install counts as enabled until the key is written.
     */
    public boolean isInitEnabled() { return prefs.getBoolean("initEnabled", true); }

    public void setInitReceiverTime(long time) { put("initReceiverTime", time); }

    public long getInitReceiverTime() { return prefs.getLong("initReceiverTime", 0L); }

    public long getInitStartTime() { return prefs.getLong("initStartTime", 0L); }

    public void setAccountId(String accountId) { put("accountId", accountId); }

    public String getAppId() { return prefs.getString("appId", null); }

    public void setAppId(String appId) { put("appId", appId); }

    public SyncSettings getSyncSettings() {
        String syncId = prefs.getString("syncId", null);
        // With no stored sync id the result is null, not an empty SyncSettings.
        return syncId == null ? null : new SyncSettings(syncId);
    }

    public void setStoreId(String storeId) { put("storeId", storeId); }

    public void setWsf(boolean wsf) { put("wsf", wsf); }

    /** Stored under the key SecurePrefs probes when it migrates an old file. */
    public boolean isInitialized() { return prefs.getBoolean("sdkIsInitialized", false); }

    /**
     * isInitialized reads this key with a default of false.
     */
    public void setInitialized(boolean initialized) { put("sdkIsInitialized", initialized); }

    // ---- server handshake ----

    public String getClid() { return prefs.getString("clid", null); }

    public void setClid(String clid) { put("clid", clid); }

    public boolean isHandshakeDone() { return prefs.getBoolean("handshakeDone", false); }

    public void setHandshakeDone(boolean done) { put("handshakeDone", done); }

    /**
     * The id is generated on first read and stored as a random UUID, so later reads return the
     * same id.
     */
    public String getCdoId() {
        String id = prefs.getString("cdoId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            put("cdoId", id);
        }
        return id;
    }

    // ---- other host apps (pacemaker) ----

    public PeerList getPeerList() { return PeerList.fromJson(getJson("peerList")); }

    public void setPeerList(PeerList peerList) {
        try {
            // A peer list that can't be turned into JSON is logged, and the stored list is left as
            // it was.
            put("peerList", peerList.toJson());
        } catch (JSONException e) {
            CdoLog.e(TAG, "setPeerList: " + e.getMessage());
        }
    }

    /** The settings this app runs with; all on until the user or the primary host app changes them. */
    public Settings getOwnSettings() { return Settings.fromJson(getJson("ownSettings")); }

    public void setOwnSettings(Settings settings) { put("ownSettings", settings.toJson()); }

    /**
     * ChainReceiver.processPackages writes this key. While it is unset, getHostPackageName returns
     * this app's own package name.
     */
    public void setPrimaryPackage(String packageName) { put("primaryPackage", packageName); }

    /** The host app that runs the shared parts (the primary package), this app until told otherwise. */
    public String getHostPackageName() { return prefs.getString("primaryPackage", context.getPackageName()); }

    /** Identifies this app in its pacemaker broadcasts; receivers compare it with their own client id. */
    public String getPacemakerPriority() { return getClid(); }

    public Stats getStats() {
        // Counts stored rows per event name. For example, rows call_started, call_idle,
        // call_started give {call_started=2, call_idle=1}. Every row is read on each call.
        Map<String, Integer> counts = new HashMap<>();
        for (StatEntry entry : StatsStore.getInstance(context).getAllStats()) {
            Integer count = counts.get(entry.getName());
            counts.put(entry.getName(), (count == null ? 0 : count) + 1);
        }
        return new Stats(counts);
    }

    public DataReportingConfig getDataReportingConfig() {
        JSONObject json = getJson("dataReportingConfig");
        // This is null when nothing readable is stored; no default config is made.
        return json == null ? null : DataReportingConfig.fromJson(json);
    }

    public void setDataReportingConfig(DataReportingConfig config) {
        try {
            put("dataReportingConfig", config.toJson());
        } catch (JSONException e) {
            CdoLog.e(TAG, "setDataReportingConfig: " + e.getMessage());
        }
    }

    // ---- calls: blocking, search, aftercall rules ----

    public boolean isBlockingActivated() { return prefs.getBoolean("blockingActivated", false); }

    /** 0 never checks a number, 1 checks while blocking is activated, 2 always checks. */
    public int getBlockingMode() { return prefs.getInt("blockingMode", 1); }

    /**
     * The flag is in memory only and is false on a new instance.
     */
    public boolean isNumberBlocked() { return numberBlocked; }

    public void setNumberBlocked(boolean blocked) { numberBlocked = blocked; }

    public boolean isSearchEnabled() { return prefs.getBoolean("searchEnabled", true); }

    public boolean isSearchOnCallEnd() { return prefs.getBoolean("searchOnCallEnd", false); }

    public Search getSearch() { return search; }

    /**
     * reason only names the caller in the log. Passing null clears the current search.
     */
    public void setSearch(Search search, String reason) {
        CdoLog.d(TAG, "setSearch from " + reason + ": " + search);
        this.search = search;
    }

    public void setCallStartTime(long time) { callStartTime = time; }

    public void setSearchRetryCount(int count) { searchRetryCount = count; }

    public void setSearchReceived(boolean received) { searchReceived = received; }

    public void setSearchStartTime(long time) { searchStartTime = time; }

    public boolean isDemoMode() { return prefs.getBoolean("demoMode", false); }

    /**
     * This is true until clearFirstTimePhoneCall stores false, and nothing here sets it back.
     */
    public boolean isFirstTimePhoneCall() { return prefs.getBoolean("firstTimePhoneCall", true); }

    public void clearFirstTimePhoneCall() { put("firstTimePhoneCall", false); }

    /** A call at least this long counts as completed (answered and talked). */
    public long getCompletedCallTimeConstantMs() { return prefs.getLong("completedCallTimeConstantMs", 3000L); }

    /** Calls longer than this are saved as call events. */
    public int getCallEventThresholdSeconds() { return prefs.getInt("callEventThresholdSeconds", 5); }

    /** Numbers that never get an aftercall. */
    public BlockedNumbers getNoShowNumbers() {
        String numbers = prefs.getString("noShowNumbers", null);
        // The value is stored as one comma-separated string, so "123,456" gives [123, 456]. Spaces
        // around numbers are kept, and an empty stored string gives one empty entry.
        return numbers == null ? null : new BlockedNumbers(Arrays.asList(numbers.split(",")));
    }

    /** -1 holds the aftercall back while the user sends an SMS from the in-call overlay. */
    public int getWaitForSms() { return prefs.getInt("waitForSms", 0); }

    /** The language the SDK's texts use, or null for the device's. */
    public String getLanguage() { return prefs.getString("language", null); }

    // ---- third-party libraries ----

    public boolean isCuebiqEnabled() { return prefs.getBoolean("cuebiqEnabled", false); }

    /** The conditions (bit flags) the user has accepted. */
    public int getAcceptedConditions() { return prefs.getInt("acceptedConditions", 0); }

    /**
     * The per-library condition values default to 1; how they are compared with
     * getAcceptedConditions is up to their callers.
     */
    public int getCuebiqConditions() { return prefs.getInt("cuebiqConditions", 1); }

    public int getTenjinConditions() { return prefs.getInt("tenjinConditions", 1); }

    public int getP3Conditions() { return prefs.getInt("p3Conditions", 1); }

    public int getTutelaConditions() { return prefs.getInt("tutelaConditions", 1); }

    public boolean getTenjinEnabled() { return prefs.getBoolean("tenjinEnabled", false); }

    /**
     * Reads the key that setTenjinConnected writes. Once true, it stays true, since nothing here
     * clears it.
     */
    public boolean hasTenjinRun() { return prefs.getBoolean("tenjinConnected", false); }

    public void setTenjinConnected() { put("tenjinConnected", true); }

    public void setCampaignId(String campaignId) { put("campaignId", campaignId); }

    public String getAdvertisingId() { return prefs.getString("advertisingId", null); }

    public void setAdvertisingId(String id) { put("advertisingId", id); }

    public boolean getAdvertisingOn() { return prefs.getBoolean("advertisingOn", false); }

    public void setAdvertisingOn(boolean on) { put("advertisingOn", on); }

    public boolean isP3Enabled() { return prefs.getBoolean("p3Enabled", false); }

    public boolean isP3WifiScanEnabled() { return prefs.getBoolean("p3WifiScanEnabled", false); }

    public boolean isTutelaEnabled() { return prefs.getBoolean("tutelaEnabled", false); }

    // ---- stats (debug page) ----

    public int getStatsRowLimit() { return prefs.getInt("statsRowLimit", 1000); }

    public boolean isFrequentStatsDispatch() { return prefs.getBoolean("frequentStatsDispatch", false); }

    /**
     * This only stores the switch. StatsDispatch keeps its cached interval until onSettingChanged
     * is called.
     */
    public void setFrequentStatsDispatch(boolean on) { put("frequentStatsDispatch", on); }

    /**
     * StatsReceiver reads this before every insert.
     */
    public boolean isStatsHalted() { return prefs.getBoolean("statsHalted", false); }

    public void setStatsHalted(boolean halted) { put("statsHalted", halted); }

    public boolean isShowSentNotifications() { return prefs.getBoolean("showSentNotifications", false); }

    public void setShowSentNotifications(boolean show) { put("showSentNotifications", show); }

    /**
     * StatsDispatch.isDue reads this; while it is true, a dispatch is due whatever time has
     * passed.
     */
    public boolean isBypassStatTimeLimit() { return prefs.getBoolean("bypassStatTimeLimit", false); }

    public void setBypassStatTimeLimit(boolean bypass) { put("bypassStatTimeLimit", bypass); }
}
