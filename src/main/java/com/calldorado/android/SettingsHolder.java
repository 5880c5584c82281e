/*
 * Reads the settings from ClientConfig again on every call, so getCurrentSetting wraps whatever is
 * stored at that moment. Nothing is cached here.
 */
package com.calldorado.android;

import com.calldorado.data.Setting;
import com.calldorado.data.Settings;

/** Hands out the user's stored caller-ID Settings and the Setting in force for a call. */
public class SettingsHolder {
    private final ClientConfig clientConfig;

    SettingsHolder(ClientConfig clientConfig) {
        this.clientConfig = clientConfig;
    }

    public Settings getSettings() {
        return clientConfig.getOwnSettings();
    }

    public Setting getCurrentSetting() {
        return new Setting(getSettings());
    }
}
