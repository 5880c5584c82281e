/*
 * Read-only view over one Settings object. Each method works out the effective switch from it on
 * every call and keeps no state of its own.
 */
package com.calldorado.data;

/**
 * The settings in force for the current call, worked out from the user's Settings: the
 * "InContacts" variants hold only when contacts are enabled too.
 */
public class Setting {
    private final Settings settings;

    public Setting(Settings settings) {
        this.settings = settings;
    }

    public boolean isAllDisabled() {
        // True only when all five outcome switches are off. The contacts switch is not counted, so
        // all five off with contacts on still gives true.
        return !(settings.isWic() || settings.isMissedCall() || settings.isCompletedCall() || settings.isNoAnswer() || settings.isUnknownCaller());
    }

    public boolean isWic() { return settings.isWic(); }

    /**
     * Each InContacts variant is the switch AND contacts. For example, wic on with contacts off
     * gives false here but true from isWic.
     */
    public boolean isWicInContacts() { return settings.isWic() && settings.isContacts(); }

    public boolean isMissedCall() { return settings.isMissedCall(); }

    public boolean isMissedCallInContacts() { return settings.isMissedCall() && settings.isContacts(); }

    public boolean isNoAnswer() { return settings.isNoAnswer(); }

    public boolean isNoAnswerInContacts() { return settings.isNoAnswer() && settings.isContacts(); }

    public boolean isCompletedCall() { return settings.isCompletedCall(); }

    public boolean isCompletedCallInContacts() { return settings.isCompletedCall() && settings.isContacts(); }

    public boolean isUnknownCaller() { return settings.isUnknownCaller(); }

    public boolean isContactEnabled() { return settings.isContacts(); }

    @Override
    public String toString() {
        return "Setting" + settings;
    }
}
