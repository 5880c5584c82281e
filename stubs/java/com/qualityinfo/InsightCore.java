/*
 * Stand-in for P3's InsightCore SDK (com.qualityinfo, no public artifact): only what
 * ThirdPartyLibraries calls. It keeps its state: initialized once init has had a non-empty
 * configuration, a GUID made for the install, and each service's on/off switch.
 */
package com.qualityinfo;

import android.content.Context;

import java.util.UUID;

public final class InsightCore {
    private static boolean initialized;
    private static String guid;
    private static boolean connectivityTest, coverageMapper, voiceService, appUsage, trafficAnalyzer, wifiScan;

    public static synchronized void init(Context context, byte[] configuration) {
        if (configuration != null && configuration.length > 0) {
            initialized = true;
            if (guid == null) {
                guid = UUID.randomUUID().toString();
            }
        }
    }

    public static synchronized boolean isInitialized() { return initialized; }

    public static synchronized String getGUID() { return guid; }

    public static synchronized boolean getConnectivityTestEnabled() { return connectivityTest; }

    public static synchronized void setConnectivityTestEnabled(boolean on) { connectivityTest = on; }

    public static synchronized boolean getCoverageMapperServiceEnabled() { return coverageMapper; }

    public static synchronized void setCoverageMapperServiceEnabled(boolean on) { coverageMapper = on; }

    public static synchronized boolean getVoiceServiceEnabled() { return voiceService; }

    public static synchronized void setVoiceServiceEnabled(boolean on) { voiceService = on; }

    public static synchronized boolean getAppUsageServiceEnabled() { return appUsage; }

    public static synchronized void setAppUsageServiceEnabled(boolean on) { appUsage = on; }

    public static synchronized boolean getTrafficAnalyzerEnabled() { return trafficAnalyzer; }

    public static synchronized void setTrafficAnalyzerEnabled(boolean on) { trafficAnalyzer = on; }

    public static synchronized boolean getWifiScanServiceEnabled() { return wifiScan; }

    public static synchronized void setWifiScanServiceEnabled(boolean on) { wifiScan = on; }
}
