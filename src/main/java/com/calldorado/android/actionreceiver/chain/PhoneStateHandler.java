/*
 * Drives the caller-information flow for phone calls. It consumes outgoing-call and phone-state
 * broadcasts, and it tracks each call's number, direction, state and duration in the shared
 * PhoneStateData. processIntent sorts each broadcast against previousState and passes real
 * transitions to handleCallState. Ringing, or off-hook straight from idle, starts a call through
 * startSearchRequest (number lookup, blocking check, ad preload, in-call overlay); idle works out
 * whether the call was completed and runs onCallEnded, which leads into searchResultReady and
 * possibly CallerIdActivity. State is shared through PhoneStateData, ClientConfig, the inherited
 * thread pool and WIC lock, and currentSetting, which processIntent must refresh before anything
 * reads it.
 */
package com.calldorado.android.actionreceiver.chain;

import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.crypto.CallbackHandler;
import app.crypto.ComponentUtils;
import app.crypto.InterruptibleThread;
import app.crypto.LocalizedStrings;
import app.crypto.PhoneNumberInfo;
import app.crypto.PhoneStateData;
import app.crypto.WorkFinishedListener;
import app.crypto.WorkQueue;

import com.calldorado.analytics.AnalyticsLogger;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.AftercallHelper;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CdoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ad.AdLoadingJobService;
import com.calldorado.android.ad.AdLoadingService;
import com.calldorado.android.blocking.CallBlocker;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.db.dao.EventDao;
import com.calldorado.android.db.dao.EventModel;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.wic.WICController;
import com.calldorado.data.Address;
import com.calldorado.data.BlockedNumbers;
import com.calldorado.data.Email;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;
import com.calldorado.data.Search;
import com.calldorado.data.Setting;
import com.calldorado.data.Url;
import com.calldorado.permissions.CalldoradoPermissionHandler;
import com.calldorado.util.ActivationHelper;
import com.calldorado.util.AnalyticsUtil;
import com.calldorado.util.PermissionUtils;
import com.calldorado.util.PhoneNumberUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One link in a receiver chain. Intents it does not consume are forwarded to the inherited
 * nextReceiver, while outgoing-call and handled phone-state broadcasts stop here when the features
 * are active. calldoradoApplication, isActivated, isSearchActive, threadPool, wicLock and
 * currentIntent are inherited from the superclass.
 */
public class PhoneStateHandler extends ChainReceiver {
    /**
     * Set only by initTable from the static initializer; its low three bits feed the reflective
     * lookups in processIntent and startSearchRequest.
     */
    private static int seed;
    /**
     * Byte table read by decryptString and by the reflective lookups; filled once by initTable
     * before any instance exists.
     */
    private static byte[] encodedTable = null;
    /**
     * Assigned in the static block after initTable, so the table is ready before any logging uses
     * TAG.
     */
    private static final String TAG;

    /**
     * Settings snapshot refreshed at the start of every processIntent; handleCallState,
     * onCallEnded, searchResultReady and the WIC helpers all read it, so they depend on
     * processIntent having run first.
     */
    private Setting currentSetting;
    /**
     * Becomes true when call blocking is on but the main features are disabled or not activated;
     * this class never sets it back to false, so it holds for the rest of this handler's life.
     */
    private boolean blockingButNotCdoActivated = false;
    private Context context;
    private ClientConfig clientConfig;
    private WICController wicController;
    /**
     * Shared per-call record (raw and normalized number, incoming flag, state, blocked and
     * completed flags, start time, call length) that every branch below reads and updates.
     */
    private PhoneStateData phoneStateData;
    /**
     * Snapshot of the stored call state taken at construction; it is rewritten only when a call
     * goes idle. Transition checks therefore compare each broadcast against the state stored
     * before this handler was built.
     */
    private int previousState;
    private AftercallHelper aftercallHelper;

    static {
        initTable();
        TAG = PhoneStateHandler.class.getSimpleName();
    }

    /**
     * Pulls the shared config, WIC controller, call record and aftercall helper from the
     * application object, so every handler instance works on the same state.
     */
    public PhoneStateHandler(Context context) {
        super(context);
        this.context = context;
        clientConfig = calldoradoApplication.getClientConfig();
        wicController = calldoradoApplication.getWicController();
        phoneStateData = calldoradoApplication.getPhoneStateData();
        // Captured before any broadcast is processed, so processIntent's transition helpers see
        // the previous call state even after phoneStateData.setState overwrites it.
        previousState = phoneStateData.getState();
        aftercallHelper = calldoradoApplication.getAftercallHelper();
    }

    /**
     * Entry point for every intent in the chain. It handles the SMS-triggered aftercall,
     * outgoing-call numbers, phone-state transitions and the inactive mode, and it forwards
     * whatever it does not consume to nextReceiver.
     */
    @Override
    public final void processIntent(Intent intent) {
        // Kept in the inherited currentIntent field so other parts of the chain can see the intent
        // being processed.
        currentIntent = intent;
        // Clears the blocked flag on each intent so a block decided for an earlier call cannot
        // suppress this one; the blocking check may set it again later.
        if (phoneStateData != null) phoneStateData.setBlocked(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CdoLog.d(TAG, "CanDrawOverlay=" + PermissionUtils.canDrawOverlay(context));
        }
        // SMS shortcut: skips the whole state machine and goes straight to the end-of-call flow.
        // currentSetting is loaded first because onCallEnded and searchResultReady read it.
        if (intent.getBooleanExtra("shouldTriggerAcFromSms", false)) {
            CdoLog.d(TAG, "processIntent()   starting Aftercall after sending a sms");
            currentSetting = calldoradoApplication.getSettingsHolder().getCurrentSetting();
            onCallEnded();
            return;
        }
        // Resets the shared work queue for each regular intent before any new lookup is queued.
        WorkQueue.getInstance(context).reset();
        currentSetting = calldoradoApplication.getSettingsHolder().getCurrentSetting();
        CdoLog.d(TAG, "isDisabled = " + currentSetting.isAllDisabled() + ", isActivated = " + isActivated + ", blockActivated = " + clientConfig.isBlockingActivated());
        boolean isAllDisabled = currentSetting.isAllDisabled();
        // Example: blocking is activated and all features are disabled, so the flag is set; later
        // only the blocking check runs for incoming calls, and no overlay or aftercall is shown.
        if (clientConfig.isBlockingActivated() && (isAllDisabled || !isActivated)) {
            blockingButNotCdoActivated = true;
            CdoLog.d(TAG, "blockingButNotCdoActivated = " + blockingButNotCdoActivated);
        }
        AnalyticsLogger.logEvent(context, "Phone State");
        // Read again from the same setting; this value decides between the active branch and the
        // inactive branch at the end.
        boolean isAllDisabledNow = currentSetting.isAllDisabled();
        String incomingNumber = null;
        // Active mode: outgoing and phone-state broadcasts are handled here. Any other combination
        // falls through to the inactive handling further down.
        if (!isAllDisabledNow && isActivated) {
            // Outgoing call: the dialed number is recorded and the call is marked outgoing before
            // the phone-state broadcasts arrive, so the later off-hook handling already knows the
            // number.
            if ("android.intent.action.NEW_OUTGOING_CALL".equals(intent.getAction())) {
                CdoLog.i(TAG, "ACTION NEW_OUTGOING_CALL");
                CdoLog.d(TAG, "Intent extra: " + PhoneNumberUtils.describeExtras(intent));
                if (!isAllDisabled && isActivated) {
                    String phoneNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
                    CdoLog.d(TAG, "Previous saved number: " + phoneStateData.getRawPhoneNumber());
                    String resultData = intent.getStringExtra("resultData");
                    CdoLog.d(TAG, "Extra result data: " + resultData);
                    // The EXTRA_PHONE_NUMBER value takes precedence; resultData is used only when
                    // that extra is absent.
                    if (phoneNumber != null) {
                        resultData = phoneNumber;
                    }
                    CdoLog.d(TAG, "EXTRA_PHONE_NUMBER: " + resultData);
                    String trimmed = PhoneNumberUtils.trim(resultData);
                    CdoLog.d(TAG, "trimmed: " + trimmed);
                    // Storing the number here means the PHONE_STATE branch will not overwrite it
                    // with incoming_number, because that branch reads the extra only while no raw
                    // number is stored.
                    phoneStateData.setRawPhoneNumber(trimmed);
                    phoneStateData.setIncoming(false);
                    // Reflective call with an encoded class and method name
                    String reflectedValue;
                    try {
                        byte offsetSeed = (byte) (seed & 7);
                        Class<?> targetClass = Class.forName(decryptString(offsetSeed, (byte) -offsetSeed, (byte) encodedTable[38]));
                        byte methodSeed = (byte) encodedTable[38];
                        byte methodStart = (byte) -encodedTable[4];
                        reflectedValue = (String) targetClass.getMethod(decryptString(methodSeed, methodStart, (byte) (methodStart & 3)), null).invoke(context, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw sneakyThrow(cause);
                        }
                        throw sneakyThrow(e);
                    }
                    // When ComponentUtils reports the reflected value as active, any blocked flag
                    // is cleared so the outgoing call is not treated as blocked.
                    if (ComponentUtils.isCiaActive(reflectedValue)) {
                        CdoLog.i(TAG, "!!!!!!!!!!!!IN CIAx2!!!!!!!!!!!");
                        if (phoneStateData.isBlocked()) {
                            phoneStateData.setBlocked(false);
                        }
                    }
                    // Returns without forwarding, so later receivers do not see NEW_OUTGOING_CALL
                    // while the features are active.
                    return;
                }
                CdoLog.d(TAG, "cdo deactivated2");
                if (isAllDisabled) {
                    StatsReceiver.broadcastInactiveUserPing(context);
                }
                if (nextReceiver != null) {
                    nextReceiver.processIntent(intent);
                }
                StatsReceiver.broadcastStats(context, "noshow", null);
                AnalyticsUtil.logEvent(context, "noshow", AnalyticsUtil.Target.crashlytics, "");
                return;
            }
            // Phone-state broadcasts can repeat for one state, the first without a number and a
            // second with it. The checks below run in a fixed order: number known with a new
            // state, idle, repeated state with a newly arrived number, state change without a
            // number, and otherwise a duplicate.
            if ("android.intent.action.PHONE_STATE".equals(intent.getAction())) {
                CdoLog.i(TAG, "ACTION PHONE_STATE");
                CdoLog.d(TAG, "Intent extra: " + PhoneNumberUtils.describeExtras(intent));
                int currentState = PhoneNumberUtils.getCallState(intent);
                CdoLog.d(TAG, "currentState: " + PhoneNumberUtils.stateToString(currentState));
                // First broadcast of a new call: the state is stored and the old number is cleared
                // so a number from the previous call is not reused.
                if (PhoneNumberUtils.isFirstBroadcast(previousState, currentState)) {
                    phoneStateData.setState(currentState);
                    CdoLog.d(TAG, "First broadcast, resetting phonenumber");
                    phoneStateData.setRawPhoneNumber(null);
                }
                CdoLog.d(TAG, "phoneStateData.getRawPhoneNumber(): " + phoneStateData.getRawPhoneNumber());
                // incoming_number is read only while no number is stored, so a number saved from
                // NEW_OUTGOING_CALL survives.
                if (intent.getExtras() != null && TextUtils.isEmpty(phoneStateData.getRawPhoneNumber())) {
                    incomingNumber = intent.getExtras().getString("incoming_number");
                }
                CdoLog.i(TAG, "Phone number = " + incomingNumber);
                if (incomingNumber != null) {
                    phoneStateData.setRawPhoneNumber(incomingNumber);
                }
                // Number already known and the state is new: handle the transition right away with
                // the number available.
                if (PhoneNumberUtils.isNewState(previousState, currentState) && !TextUtils.isEmpty(phoneStateData.getRawPhoneNumber())) {
                    CdoLog.d(TAG, "Broadcast handling - got the number in the first broadcast");
                    phoneStateData.setState(currentState);
                    handleCallState(currentState);
                    return;
                }
                // Going idle is handled whether or not a number arrived, so the call-end flow
                // always runs.
                if (PhoneNumberUtils.isIdleState(previousState, currentState)) {
                    CdoLog.d(TAG, "Broadcast handling - is in idle state");
                    phoneStateData.setState(currentState);
                    handleCallState(currentState);
                    return;
                }
                // Same state as before, a number just arrived and the call is not idle: this is
                // the repeated broadcast that carries the number. Blocking is checked and the
                // overlay or search is filled in after the fact.
                if (!PhoneNumberUtils.isStateChanged(previousState, currentState) && incomingNumber != null && currentState != TelephonyManager.CALL_STATE_IDLE) {
                    CdoLog.d(TAG, "Broadcast handling - second broadcast with number " + phoneStateData.getRawPhoneNumber());
                    CallBlocker.checkBlock(context, phoneStateData, incomingNumber);
                    // If the blocking check or an earlier step stored a normalized number, that
                    // value replaces the one normalized here.
                    String number = PhoneNumberUtils.normalize(phoneStateData.getRawPhoneNumber());
                    if (!TextUtils.isEmpty(phoneStateData.getNormalizedPhoneNumber())) {
                        number = phoneStateData.getNormalizedPhoneNumber();
                    }
                    if (PhoneNumberUtils.isValidNumber(number)) {
                        CalldoradoApplication.getInstance(context);
                        // Emergency numbers never start a lookup or fill the overlay.
                        if (!PhoneNumberUtils.isEmergencyNumber(CalldoradoApplication.getEmergencyNumbers(context), number)) {
                            // With the overlay setting on, the number is pushed to the overlay
                            // only if it was already created. Otherwise a search without the
                            // overlay starts only when the missed-call setting is on; incoming and
                            // outgoing calls are treated the same here.
                            if (currentSetting.isWic()) {
                                if (wicController.isWicCreated()) {
                                    startSearchFromPostPopulate(number, true);
                                    return;
                                }
                            } else if (phoneStateData.isIncoming()) {
                                if (currentSetting.isMissedCall()) {
                                    startSearchFromPostPopulate(number, false);
                                    return;
                                }
                            } else if (currentSetting.isMissedCall()) {
                                startSearchFromPostPopulate(number, false);
                            }
                            return;
                        }
                        CdoLog.d(TAG, "postPopulateTheWic - emergency number!");
                        return;
                    }
                    CdoLog.d(TAG, "postPopulateTheWic - Valid phonenumber");
                    return;
                }
                // State changed but still no number: the transition is handled anyway, and a later
                // broadcast or the call-log lookup can supply the number.
                if (PhoneNumberUtils.isStateChanged(previousState, currentState)) {
                    CdoLog.d(TAG, "Broadcast handling - no number in the first broadcast, changing state");
                    phoneStateData.setState(currentState);
                    handleCallState(currentState);
                    return;
                }
                // Same state and no new number: a repeated broadcast that is ignored and not
                // forwarded.
                CdoLog.d(TAG, "Broadcast handling - double broadcast...returning");
                return;
            }
            // Any other action is passed on unchanged.
            CdoLog.d(TAG, "Next receiver");
            if (nextReceiver != null) {
                nextReceiver.processIntent(intent);
            }
            return;
        }
        CdoLog.d(TAG, "cdo deactivated1");
        // Inactive mode. Only the first PHONE_STATE broadcast of a transition reports stats, so
        // repeated broadcasts are not counted twice; the intent is forwarded in every case.
        int currentState = PhoneNumberUtils.getCallState(intent);
        if (PhoneNumberUtils.isFirstBroadcast(previousState, currentState) && "android.intent.action.PHONE_STATE".equals(intent.getAction())) {
            // A call starting from idle (ringing or off-hook) is reported to ActivationHelper as a
            // call made while inactive.
            if (previousState == TelephonyManager.CALL_STATE_IDLE && (currentState == TelephonyManager.CALL_STATE_RINGING || currentState == TelephonyManager.CALL_STATE_OFFHOOK)) {
                ActivationHelper.onInactiveCall(context, TAG);
            }
            CdoLog.d(TAG, "sending noactivation stats");
            StatsReceiver.broadcastStats(context, "noshow_noactivation", null);
            AnalyticsUtil.logEvent(context, "noshow_noactivation", AnalyticsUtil.Target.crashlytics, "");
            if (isAllDisabledNow) {
                StatsReceiver.broadcastInactiveUserPing(context);
            }
            if (blockingButNotCdoActivated) {
                StatsReceiver.broadcastStats(context, "noshow", null);
                AnalyticsUtil.logEvent(context, "noshow", AnalyticsUtil.Target.crashlytics, "");
                int blockingMode = calldoradoApplication.getClientConfig().getBlockingMode();
                // Blocking mode rule, also used in startSearchRequest: mode 0 never checks, mode 2
                // always checks, mode 1 checks only while blocking is activated. Example: mode 1
                // with blocking not activated skips the check.
                if (blockingMode != 0 && (blockingMode == 2 || blockingMode == 1 && calldoradoApplication.getClientConfig().isBlockingActivated())) {
                    if (intent.getExtras() != null) {
                        incomingNumber = intent.getExtras().getString("incoming_number");
                    }
                    if (incomingNumber != null) {
                        CdoLog.d(TAG, "Checking block");
                        CallBlocker.checkBlock(context, phoneStateData, incomingNumber);
                    }
                }
            }
        }
        // Reached after the inactive handling, so other receivers still see every intent in this
        // mode.
        if (nextReceiver != null) {
            nextReceiver.processIntent(intent);
        }
    }

    /**
     * Acts on a confirmed state change. RINGING starts an incoming call; OFFHOOK straight from
     * IDLE starts an outgoing call; OFFHOOK after ringing means an incoming call was answered;
     * IDLE finishes the call record and runs onCallEnded.
     */
    private void handleCallState(int state) {
        // The call handler is told about every state change before this class reacts.
        calldoradoApplication.getCallHandler().onCallStateChanged(context);
        // Starts as true and is set false only for an outgoing call that is not longer than the
        // threshold.
        boolean completed = true;
        if (state != TelephonyManager.CALL_STATE_IDLE) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                CdoLog.d(TAG, "CALL_STATE_RINGING 1");
                startSearchRequest(true);
                return;
            }
            if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                CdoLog.d(TAG, "CALL_STATE_OFFHOOK 1");
                // Off-hook with no ringing before it means the user placed an outgoing call.
                if (previousState == TelephonyManager.CALL_STATE_IDLE) {
                    startSearchRequest(false);
                    return;
                }
                // Off-hook after ringing: an answered incoming call, so the overlay activity is
                // started again if allowed and enabled.
                if (AnalyticsUtil.isWicActivityAllowed(context) && calldoradoApplication.getSettingsHolder().getCurrentSetting().isWic()) {
                    wicController.startActivityWic(true, calldoradoApplication);
                    return;
                }
            }
        } else {
            CdoLog.d(TAG, "Destroyed from CALL_STATE_IDLE");
            // The overlay is removed as soon as the call goes idle, before the outcome is worked
            // out.
            wicController.destroy(true, "CALLSTATE IDLE");
            long currentTimeMillis = System.currentTimeMillis();
            // Duration measured from the time startSearchRequest stored. Example: started at 10000
            // and now 70000 gives 60000 ms.
            long callLength = currentTimeMillis - phoneStateData.getTimeWhenCallWasInitiated();
            if (phoneStateData.isIncoming()) {
                CdoLog.d(TAG, "CALL_STATE_IDLE 1");
                // Incoming call that was answered (idle after off-hook): always counted as
                // completed, whatever its length.
                if (previousState == TelephonyManager.CALL_STATE_OFFHOOK) {
                    CdoLog.d(TAG, "CALL_STATE_IDLE 2");
                    phoneStateData.setCallLength(callLength);
                    phoneStateData.setCompleted(completed);
                } else {
                    CdoLog.d(TAG, "CALL_STATE_IDLE 3      previousState = " + previousState + ",     callLengthInMs = " + callLength + ",   phoneNumber=" + phoneStateData.getRawPhoneNumber());
                    phoneStateData.setCompleted(false);
                    if (TextUtils.isEmpty(phoneStateData.getRawPhoneNumber())) {
                        CdoLog.d(TAG, "CALL_STATE_IDLE 3 number is null or empty");
                        phoneStateData.setCallLength(callLength);
                        if (callLength >= clientConfig.getCompletedCallTimeConstantMs()) {
                            phoneStateData.setCompleted(completed);
                        }
                    }
                }
            } else {
                CdoLog.d(TAG, "CALL_STATE_IDLE 4");
                // Outgoing call: completed only when longer than the threshold. Example: with
                // 10000 ms, a 10000 ms call is not completed and a 10001 ms call is.
                if (previousState == TelephonyManager.CALL_STATE_OFFHOOK) {
                    CdoLog.d(TAG, "CALL_STATE_IDLE 5");
                    phoneStateData.setCallLength(callLength);
                    if (callLength <= clientConfig.getCompletedCallTimeConstantMs()) {
                        completed = false;
                    }
                    phoneStateData.setCompleted(completed);
                }
            }
            // The summary below is for logging only and changes no state.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
            String outcome;
            if (phoneStateData.isIncoming()) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("incoming completed call: ");
                stringBuilder.append(phoneStateData.isCompleted());
                stringBuilder.append(" because ");
                stringBuilder.append(phoneStateData.isCompleted() ? "call was picked up" : "call was refused");
                outcome = stringBuilder.toString();
            } else {
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append("outgoing completed call: ");
                stringBuilder2.append(phoneStateData.isCompleted());
                stringBuilder2.append(" because ");
                stringBuilder2.append(simpleDateFormat.format(Long.valueOf(callLength)));
                stringBuilder2.append(" > ");
                stringBuilder2.append(simpleDateFormat.format(Long.valueOf(clientConfig.getCompletedCallTimeConstantMs())));
                outcome = stringBuilder2.toString();
            }
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append("PhoneStateData.getTimeWhenCallWasInitiated(): ");
            stringBuilder3.append(simpleDateFormat.format(Long.valueOf(phoneStateData.getTimeWhenCallWasInitiated())));
            stringBuilder3.append("\n");
            stringBuilder3.append("PhoneStateReceiver callHangupTimeInMs: ");
            stringBuilder3.append(simpleDateFormat.format(Long.valueOf(currentTimeMillis)));
            stringBuilder3.append("\n");
            stringBuilder3.append("clientConfig.getCompletedCallTimeConstantMs(): ");
            stringBuilder3.append(simpleDateFormat.format(Long.valueOf(clientConfig.getCompletedCallTimeConstantMs())));
            stringBuilder3.append("\n");
            stringBuilder3.append("CallLength without reading the log: ");
            stringBuilder3.append(simpleDateFormat.format(Long.valueOf(callLength)));
            stringBuilder3.append("\n");
            stringBuilder3.append(outcome);
            CdoLog.i(TAG, stringBuilder3.toString());
            // Only calls longer than the event threshold are stored; the threshold is in seconds,
            // so 5 means calls over 5000 ms.
            if (callLength > clientConfig.getCallEventThresholdSeconds() * 1000) {
                saveCallEvent(phoneStateData.getRawPhoneNumber());
            }
            CdoLog.d(TAG, "CALL_STATE_IDLE 6 previousState=" + previousState + ", state=" + state);
            // The idle state is stored before onCallEnded, because generateIntentToActivity
            // launches the aftercall only when the stored state is IDLE.
            previousState = state;
            phoneStateData.setState(state);
            onCallEnded();
        }
    }

    /**
     * End-of-call flow. It records timestamps, tears down the overlay and stops recording, drops
     * emergency and blocked numbers with no-show stats, then decides whether a search result,
     * contact data or a new search drives the aftercall.
     */
    private void onCallEnded() {
        CdoLog.d(TAG, " call ended");
        // Stores the call-end time in the investigation preferences alongside the call-start time
        // written by startSearchRequest.
        saveInvestigationTimestamp(context, "INVESTIGATION_KEY_LATEST_CALL_END");
        phoneStateData.setCallEndTime(System.currentTimeMillis());
        CdoLog.d(TAG, "blocked " + phoneStateData.isBlocked());
        StatsReceiver.broadCastIdleEnd(context);
        wicController.endRecording();
        wicController.destroy(true, "CALLSTATE onCallEnded");
        String phoneNumber = phoneStateData.getRawPhoneNumber();
        CdoLog.d(TAG, "PhoneStateData.phoneNumber: : " + phoneNumber);
        CalldoradoApplication.getInstance(context);
        // Emergency numbers end the flow. The blocked flag is reset as well, so it cannot carry
        // over to the next call.
        if (PhoneNumberUtils.isEmergencyNumber(CalldoradoApplication.getEmergencyNumbers(context), phoneNumber)) {
            CdoLog.e(TAG, "Emergency number detected...returning");
            calldoradoApplication.getClientConfig().setNumberBlocked(false);
            StatsReceiver.broadcastStats(context, "noshow", null);
            AnalyticsUtil.logEvent(context, "noshow", AnalyticsUtil.Target.crashlytics, "");
            StatsReceiver.broadcastStats(context, "noshow_emergency", null);
            AnalyticsUtil.logEvent(context, "noshow_emergency", AnalyticsUtil.Target.crashlytics, "");
            return;
        }
        // The blocked flag is consumed here and reset, so the next call starts unblocked.
        if (clientConfig.isNumberBlocked()) {
            CdoLog.d(TAG, "Number is blocked in phoneStateData...returning");
            clientConfig.setNumberBlocked(false);
            StatsReceiver.broadcastStats(context, "noshow", null);
            AnalyticsUtil.logEvent(context, "noshow", AnalyticsUtil.Target.crashlytics, "");
            StatsReceiver.broadcastStats(context, "noshow_blocked", null);
            AnalyticsUtil.logEvent(context, "noshow_blocked", AnalyticsUtil.Target.crashlytics, "");
            return;
        }
        // Turns off the queue that was active during the call, both in the call record and in the
        // shared WorkQueue.
        if (phoneStateData.isQueueActive()) {
            phoneStateData.setQueueActive(false);
            WorkQueue.getInstance(context).setActive(false);
        }
        StatsReceiver.broadcastStats(context, "phone_calls", null);
        AnalyticsUtil.logEvent(context, "phone_calls", AnalyticsUtil.Target.crashlytics, "");
        // Search-on-call-end mode. A known contact uses the stored search, an empty search, or
        // opens the aftercall directly. An unknown number clears the stored search, opens the
        // aftercall at once and starts a search 7 seconds later.
        if (clientConfig.isSearchEnabled() && clientConfig.isSearchOnCallEnd()) {
            if (ContactApi.getApi().getContact(context, phoneNumber) != null) {
                CdoLog.d(TAG, "Search contact");
                Search search = clientConfig.getSearch();
                if (search == null) {
                    if (TextUtils.isEmpty(phoneStateData.getRawPhoneNumber())) {
                        CdoLog.d(TAG, "Search no number");
                        searchResultReady(Search.createEmpty());
                    } else {
                        generateIntentToActivity("onCallEndedCommFailure");
                    }
                } else {
                    searchResultReady(search);
                }
            } else {
                clientConfig.setSearch(null, TAG + " 1");
                // The no-argument Handler binds to the calling thread's Looper, so this must run
                // on a thread that has one; searchNumber runs 7000 ms later.
                new Handler().postDelayed(() -> searchNumber(phoneNumber), 7000L);
                generateIntentToActivity("onCallEndedBeforeResponse");
            }
        } else if (isSearchActive) {
            CdoLog.d(TAG, "Search active ");
            generateIntentToActivity("onCallEndedBeforeResponse");
        } else {
            // The search has finished: a stored result goes to searchResultReady; without one,
            // contact data or an empty search decides.
            CdoLog.d(TAG, "Search received");
            Search search = clientConfig.getSearch();
            if (search == null) {
                CdoLog.d(TAG, "Search is null");
                // No stored search but a contact was set: the aftercall opens only if contacts are
                // enabled in settings.
                if (ContactApi.getApi().getHasContactBeenSet()) {
                    if (currentSetting.isContactEnabled()) {
                        generateIntentToActivity("onCallEndedContactsEnabled");
                    } else {
                        CdoLog.d(TAG, "onCallEnded: Contacts disabled...not starting aftercall");
                    }
                } else {
                    CdoLog.d(TAG, "Search is not a contact");
                    // Neither a search nor a contact: an empty search is processed so the
                    // unknown-caller rules apply.
                    searchResultReady(Search.createEmpty());
                }
            } else {
                searchResultReady(search);
            }
        }
        CdoLog.d(TAG, "onCallEnded: " + phoneStateData.toString());
    }

    /**
     * Starts a server search for the number; the outgoing flag is the inverse of the stored
     * incoming flag.
     */
    private void searchNumber(String number) {
        AftercallLauncher.generateSearch(context, number, !phoneStateData.isIncoming());
    }

    /**
     * Stores the current time in milliseconds under the given key in the private
     * investigation_prefs file, overwriting any earlier value.
     */
    public static void saveInvestigationTimestamp(Context context, String key) {
        // apply() updates memory at once but writes to disk asynchronously.
        SharedPreferences.Editor editor = context.getSharedPreferences("investigation_prefs", Context.MODE_PRIVATE).edit();
        editor.putLong(key, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Starts a call. It resets all per-call state, queues a call-log lookup for the number, runs
     * the blocking check for incoming calls and preloads ads. It then either starts the init
     * service or sets up the lookup and overlay for the number.
     */
    private void startSearchRequest(boolean isIncoming) {
        CdoLog.d(TAG, "onCallStarted()    isIncoming = " + isIncoming);
        // Same write as saveInvestigationTimestamp, under the call-start key.
        SharedPreferences.Editor editor = context.getSharedPreferences("investigation_prefs", Context.MODE_PRIVATE).edit();
        editor.putLong("INVESTIGATION_KEY_LATEST_CALL_START", System.currentTimeMillis());
        editor.apply();
        // Start time used later in handleCallState to compute the call length.
        phoneStateData.setTimeWhenCallWasInitiated(System.currentTimeMillis());
        StatsReceiver.broadCastRinging(context);
        clientConfig.setCallStartTime(System.currentTimeMillis());
        // Clears search, caller name, length, received flag and contact left over from the
        // previous call, so none of it leaks into this one.
        clientConfig.setSearchRetryCount(0);
        clientConfig.setSearch(null, TAG + " 2");
        phoneStateData.setCallerName(null);
        phoneStateData.setCallLength(0L);
        clientConfig.setSearchReceived(false);
        clientConfig.setSearchStartTime(System.currentTimeMillis());
        isSearchActive = false;
        ContactApi.getApi().setContact(null, false, TAG);
        phoneStateData.setIncoming(isIncoming);
        // The call-log lookup runs only with READ_CALL_LOG; its callback supplies a number when
        // the broadcasts gave none.
        if (PermissionUtils.hasPermission(context, "android.permission.READ_CALL_LOG")) {
            WorkQueue.getInstance(context).enqueue(new CallbackHandler(new WorkFinishedListener() {
                @Override
                public final void onThreadWorkFinished(Object result) {
                    CdoLog.d(TAG, "onThreadWorkFinished()");
                    // Any result that is not a PhoneNumberInfo is treated as an invalid number and
                    // ignored.
                    if (result instanceof PhoneNumberInfo) {
                        PhoneNumberInfo info = (PhoneNumberInfo) result;
                        String number = info.getNumber();
                        CdoLog.d(TAG, "number = " + number);
                        if (!TextUtils.isEmpty(number)) {
                            String normalized = PhoneNumberUtils.normalize(PhoneNumberUtils.trim(number));
                            CdoLog.d(TAG, "number normalized and trimmed = " + normalized);
                            // The call-log number is used only while no number is stored, so a
                            // number from the broadcasts always takes precedence.
                            if (!TextUtils.isEmpty(normalized) && TextUtils.isEmpty(phoneStateData.getRawPhoneNumber())) {
                                // The plus sign is removed before parsing. Example: +4512345678
                                // parses to a positive value, signum 1.0, and is used; a number
                                // that parses to 0 is logged as hidden and ignored.
                                String digits = normalized.replace("+", "");
                                CdoLog.d(TAG, "onThreadWorkFinished: Math.signum(Long.valueOf(number) = " + Math.signum(Long.valueOf(digits).longValue()));
                                if (Math.signum(Long.valueOf(digits).longValue()) == 1.0) {
                                    CdoLog.d(TAG, "Doing post-search with " + normalized);
                                    phoneStateData.setRawPhoneNumber(normalized);
                                    // A contact gets a locally built search and an immediate ready
                                    // notice; any other number starts a server search.
                                    if (ContactApi.getApi().getContact(context, normalized) != null) {
                                        Search search = Search.fromContact(context, normalized, normalized, false);
                                        clientConfig.setSearch(search, TAG + " 3");
                                        Search.notifySearchReady(context);
                                        return;
                                    }
                                    AftercallLauncher.generateSearch(context, normalized, !phoneStateData.isIncoming());
                                    return;
                                }
                                CdoLog.e(TAG, "onThreadWorkFinished: number is hidden");
                            }
                        }
                        return;
                    }
                    CdoLog.d(TAG, "onThreadWorkFinished: number invalid!");
                }
            }));
        }
        // Incoming calls get a blocking check before any overlay is shown.
        if (isIncoming) {
            String number = phoneStateData.getRawPhoneNumber();
            // Reflective call with an encoded class and method name
            String reflectedValue;
            try {
                byte offsetSeed = (byte) (seed & 7);
                Class<?> targetClass = Class.forName(decryptString(offsetSeed, (byte) -offsetSeed, (byte) encodedTable[38]));
                byte methodSeed = (byte) encodedTable[38];
                byte methodStart = (byte) -encodedTable[4];
                reflectedValue = (String) targetClass.getMethod(decryptString(methodSeed, methodStart, (byte) (methodStart & 3)), null).invoke(context, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(e);
            }
            if (ComponentUtils.isCiaActive(reflectedValue)) {
                CdoLog.d(TAG, "CIA activated");
                CallBlocker.checkBlock(context, phoneStateData, number);
            } else {
                int blockingMode = clientConfig.getBlockingMode();
                // Same blocking-mode rule as in processIntent's inactive branch.
                if (blockingMode != 0 && (blockingMode == 2 || blockingMode == 1 && clientConfig.isBlockingActivated())) {
                    CdoLog.d(TAG, "Checking block");
                    CallBlocker.checkBlock(context, phoneStateData, number);
                }
            }
            // In blocking-only mode the work ends after the block check: a no-show is reported and
            // no ads or overlay follow.
            if (blockingButNotCdoActivated) {
                StatsReceiver.broadCastNoShow(context, "noshow_blocked");
                AnalyticsUtil.logEvent(context, "noshow", AnalyticsUtil.Target.crashlytics, "");
                return;
            }
        }
        // Ads preload only for calls that are not blocked. From Android O the job service is used;
        // older versions pass 3 for outgoing and 2 for incoming.
        if (!phoneStateData.isBlocked()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AdLoadingJobService.startAdLoading(context, "START_CALL_INTENT");
            } else {
                AdLoadingService.startAdLoading(context, !isIncoming ? 3 : 2, "START_CALL_INTENT");
            }
        }
        // Drops the overlay threads registered for an earlier call.
        if (!threadPool.isEmpty()) {
            CdoLog.i(TAG, "Emptying pool containing = " + threadPool.describe());
            threadPool.removeAll(threadPool);
        }
        // A client id of "0" or an unfinished handshake starts the init service instead of the
        // lookup and overlay for this call. The id test applies only when the id is not null.
        if (calldoradoApplication.getClientConfig().getClid() != null && "0".compareTo(calldoradoApplication.getClientConfig().getClid()) == 0 || !calldoradoApplication.getClientConfig().isHandshakeDone()) {
            CdoLog.d(TAG, " Clid = " + calldoradoApplication.getClientConfig().getClid() + ", handshake = " + calldoradoApplication.getClientConfig().isHandshakeDone());
            CalldoradoPermissionHandler.startInitService(context);
        } else {
            String number = PhoneNumberUtils.normalize(phoneStateData.getRawPhoneNumber());
            if (PhoneNumberUtils.isValidNumber(number)) {
                CalldoradoApplication.getInstance(context);
                if (!PhoneNumberUtils.isEmergencyNumber(CalldoradoApplication.getEmergencyNumbers(context), number)) {
                    CdoLog.d(TAG, " Phonenumber is valid " + number);
                    // Contact status decides between local data and a server search.
                    boolean isContact = ContactApi.getApi().getContact(context, number) != null;
                    if (!isContact) {
                        if (clientConfig.isDemoMode()) {
                            // Demo mode replies with a fixed result after 1500 ms instead of
                            // searching.
                            new Handler().postDelayed(() -> sendDemoResponse(), 1500L);
                        } else {
                            CdoLog.d(TAG, "Started call generate search");
                            // A server search starts only if none is stored yet, for example one
                            // already set by the call-log callback.
                            if (clientConfig.getSearch() == null) {
                                AftercallLauncher.generateSearch(context, number, !phoneStateData.isIncoming());
                            }
                        }
                    }
                    aftercallHelper.prepare(number);
                    boolean wic = currentSetting.isWic();
                    boolean wicInContacts = currentSetting.isWicInContacts();
                    WorkQueue workQueue = WorkQueue.getInstance(context);
                    // Contacts are shown from local data, and the first phone entry is given the
                    // raw number as it arrived.
                    if (isContact) {
                        Search search = Search.fromContact(context, number, phoneStateData.getRawPhoneNumber(), false);
                        if (Search.hasItems(search) && ((Item) search.getItems().get(0)).hasPhones()) {
                            ((Phone) ((Item) search.getItems().get(0)).getPhones().get(0)).setNumber(phoneStateData.getRawPhoneNumber());
                        }
                        if (search != null) {
                            CdoLog.i(TAG, "onCallStarted search = " + search.toString());
                        }
                        // The overlay appears for contacts only when the in-contacts setting is
                        // on. It is created, filled, made visible and given its timer, in that
                        // order.
                        if (wicInContacts) {
                            if (workQueue.isEnabled() && workQueue.isReady()) {
                                CdoLog.d(TAG, "Setting data for Call recording feature, 1: phone = " + phoneStateData.getRawPhoneNumber());
                                wicController.setCallRecordingData(phoneStateData.getRawPhoneNumber());
                            }
                            CdoLog.d(TAG, "Creating WIC contact");
                            CdoLog.d(TAG, "onCallStarted: keyguard on " + isKeyguardLocked() + ", interactive=" + isScreenInteractive() + ", interactive+nokeyguard " + isInteractiveNoKeyguard());
                            wicController.create(context, isIncoming, workQueue.getWicOption(), workQueue.isReady());
                            wicController.setWICReply(search);
                            wicController.setWICVisible();
                            wicController.startWICTimer();
                        }
                        // An existing search, such as one set by the call-log callback, is kept.
                        if (clientConfig.getSearch() == null) {
                            clientConfig.setSearch(search, TAG + " 4");
                        }
                    } else if (wic) {
                        if (workQueue.isEnabled() && workQueue.isReady()) {
                            CdoLog.d(TAG, "Setting data for Call recording feature, 2: phone = " + number);
                            wicController.setCallRecordingData(phoneStateData.getRawPhoneNumber());
                        }
                        CdoLog.d(TAG, "Creating WIC non contact");
                        CdoLog.d(TAG, "onCallStarted: keyguard on " + isKeyguardLocked() + ", interactive=" + isScreenInteractive() + ", interactive+nokeyguard " + isInteractiveNoKeyguard());
                        wicController.create(context, isIncoming, workQueue.getWicOption(), workQueue.isReady());
                        if (isSearchActive) {
                            wicController.setStatus(number, number);
                        }
                        try {
                            // The thread is registered in the shared pool and removes itself when
                            // it runs or is interrupted, so emptying the pool elsewhere drops any
                            // pending overlay update.
                            Thread thread = new InterruptibleThread("showServerSearchOnWic") {
                                @Override
                                protected final void onRun() {
                                    CdoLog.i(TAG, getLabel() + " runner threadpool = " + ChainReceiver.threadPool.describe());
                                    postSearchToWic();
                                    ChainReceiver.threadPool.remove(this);
                                }

                                @Override
                                protected final void onInterrupt() {
                                    CdoLog.i(TAG, getLabel() + " interrupter threadpool = " + ChainReceiver.threadPool.describe());
                                    ChainReceiver.threadPool.remove(this);
                                }
                            };
                            threadPool.add(thread);
                            thread.start();
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            CdoLog.e(TAG, "Exception e = " + e.getMessage());
                        }
                    } else {
                        CdoLog.e(TAG, "!!! Wic is disabled in ScreenConfig !!!");
                    }
                } else {
                    CdoLog.d(TAG, "Emergenzy number. Number is = " + number);
                }
            } else {
                CdoLog.d(TAG, "Not valid number. Number is = " + number);
                WorkQueue workQueue = WorkQueue.getInstance(context);
                if (workQueue.isEnabled() && workQueue.isReady()) {
                    CdoLog.d(TAG, "Setting data for Call recording feature, 1: phone = " + phoneStateData.getRawPhoneNumber());
                    wicController.setCallRecordingData(phoneStateData.getRawPhoneNumber());
                }
                CdoLog.d(TAG, "Creating WIC for hidden, or no-number");
                CdoLog.d(TAG, "onCallStarted: keyguard on " + isKeyguardLocked() + ", interactive=" + isScreenInteractive() + ", interactive+nokeyguard " + isInteractiveNoKeyguard());
                wicController.create(context, isIncoming, workQueue.getWicOption(), workQueue.isReady());
                wicController.setWICReply(Search.createEmpty());
                wicController.setWICVisible();
                wicController.startWICTimer();
            }
        }
        CdoLog.d(TAG, "onCallStarted: " + phoneStateData.toString());
        // The first call ever is reported once; the flag is then cleared.
        if (clientConfig.isFirstTimePhoneCall()) {
            clientConfig.clearFirstTimePhoneCall();
            StatsReceiver.broadcastStats(context, "first_time_phone_call", null);
        }
    }

    /**
     * Builds a fixed single-item business result with response code 0 and passes it to
     * SearchResponseHandler as a server response. It also sets the result on the overlay when a
     * controller exists.
     */
    private void sendDemoResponse() {
        SearchResponseHandler responseHandler = new SearchResponseHandler(context);
        Search search = Search.createEmpty();
        search.setResponseCode(Integer.valueOf(0));
        Item item = new Item();
        item.setId("0");
        item.setType("business");
        item.setSource("de-dastelefonbuch");
        item.initDefaults();
        item.setVerified(Boolean.TRUE);
        item.setName("Demo Pizza");
        item.setBusiness(Boolean.TRUE);
        ArrayList<Url> urls = new ArrayList<>();
        Url url = new Url();
        url.setUrl("www.pizza.example");
        urls.add(url);
        item.setUrls(urls);
        ArrayList<String> categories = new ArrayList<>();
        categories.add("Pizza");
        item.setCategories(categories);
        ArrayList<Address> addresses = new ArrayList<>();
        Address address = new Address();
        address.setCity("Berlin");
        address.setStreet("Examplestr.");
        address.setHouseNumber("1");
        address.setZipCode("12439");
        address.setCountry("Germany");
        address.setCountryCode("de");
        addresses.add(address);
        item.setAddresses(addresses);
        ArrayList<Phone> phones = new ArrayList<>();
        Phone phone = new Phone();
        phone.setNumber("1111");
        phone.setType("business");
        phones.add(phone);
        item.setPhones(phones);
        ArrayList<Email> emails = new ArrayList<>();
        Email email = new Email();
        email.setAddress("pizza@demo.example");
        email.setType("unknown");
        emails.add(email);
        item.setEmails(emails);
        ArrayList<Item> items = new ArrayList<>();
        items.add(item);
        search.setItems(items);
        if (wicController != null) {
            wicController.setWICReply(search);
        }
        List<Object> responses = new ArrayList<>();
        responses.add(search);
        responseHandler.onResponse(null, responses, null);
        CdoLog.d(TAG, "BROADCASTING DEMO RESPONSE");
    }

    /**
     * Runs when the number arrives in a repeated broadcast after the call has started. Contacts
     * get local data on the overlay, or the overlay is removed, while other numbers get a status
     * line, an overlay update thread and a server search if none is stored.
     */
    private void startSearchFromPostPopulate(String number, boolean withWic) {
        // For contacts the stored search is set only once, then a ready notice is sent; an
        // existing search is left untouched.
        if (ContactApi.getApi().getContact(context, number) != null) {
            CdoLog.d(TAG, "startSearchFromPostPopulate: is contact!");
            if (currentSetting.isWicInContacts()) {
                CdoLog.d(TAG, "postPopulateTheWic - setting contact details on WIC");
                Search search = Search.fromContact(context, number, phoneStateData.getRawPhoneNumber(), false);
                wicController.setWICReply(search);
            } else {
                CdoLog.d(TAG, "postPopulateTheWic - WIC not enabled for contacts, destroying it if it exists");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(TAG);
                stringBuilder.append(" postPopulateTheWic()");
                wicController.destroy(true, stringBuilder.toString());
            }
            if (clientConfig.getSearch() == null) {
                CdoLog.d(TAG, "startSearchFromPostPopulate: setting contact search");
                Search search = Search.fromContact(context, number, phoneStateData.getRawPhoneNumber(), false);
                clientConfig.setSearch(search, TAG + " 4");
                Search.notifySearchReady(context);
                return;
            }
            CdoLog.d(TAG, "startSearchFromPostPopulate: contact search already set");
            return;
        }
        CdoLog.d(TAG, "startSearchFromPostPopulate - generate search broadcast. With WIC = " + withWic);
        // The overlay shows the number as status while the search runs; the thread mirrors the one
        // in startSearchRequest.
        if (withWic) {
            wicController.setStatus(number, number);
            WorkQueue workQueue = WorkQueue.getInstance(context);
            if (workQueue.isEnabled() && workQueue.isReady()) {
                CdoLog.d(TAG, "postPopulateTheWic - setting data for Call recording feature");
                wicController.setCallRecordingData(phoneStateData.getRawPhoneNumber());
            }
            try {
                Thread thread = new InterruptibleThread("showServerSearchOnWicFromPostSearch") {
                    @Override
                    protected final void onRun() {
                        CdoLog.i(TAG, getLabel() + " runner threadpool = " + ChainReceiver.threadPool.describe());
                        postSearchToWic();
                        ChainReceiver.threadPool.remove(this);
                    }

                    @Override
                    protected final void onInterrupt() {
                        CdoLog.i(TAG, getLabel() + " interrupter threadpool = " + ChainReceiver.threadPool.describe());
                        ChainReceiver.threadPool.remove(this);
                    }
                };
                threadPool.add(thread);
                thread.start();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append("Exception e = ");
                stringBuilder2.append(e.getMessage());
                CdoLog.e(TAG, stringBuilder2.toString());
            }
        }
        // A server search starts only when none is stored, so a search already under way is not
        // repeated.
        if (clientConfig.getSearch() == null) {
            CdoLog.d(TAG, "startSearchFromPostPopulate: cfg search is null");
            AftercallLauncher.generateSearch(context, number, !phoneStateData.isIncoming());
        } else {
            CdoLog.d(TAG, "startSearchFromPostPopulate: cfg search is NOT null");
        }
    }

    /**
     * Does nothing when no search is stored. A search with no first item shows the localized
     * no-result text with the raw number; otherwise the result is shown, then the overlay is made
     * visible and its timer started.
     */
    private void setSearchOnWic() {
        Search search = clientConfig.getSearch();
        if (search != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("setSearchOnWic search = ");
            stringBuilder.append(search.toString());
            CdoLog.i(TAG, stringBuilder.toString());
            if (Search.getFirstItem(search) == null) {
                wicController.setStatus(LocalizedStrings.getStrings(context).noResultText, phoneStateData.getRawPhoneNumber());
            } else {
                wicController.setWICReply(search);
            }
            wicController.setWICVisible();
            wicController.startWICTimer();
        }
    }

    /**
     * Returns true only when the unknown-caller setting is on and the raw number is not in the
     * no-show list. The list match is an exact, case-insensitive string comparison, and every
     * false path reports no-show stats.
     */
    private boolean shouldShowUnknown() {
        CdoLog.d(TAG, "shouldShowUnknown()");
        if (currentSetting.isUnknownCaller()) {
            BlockedNumbers noShowNumbers = clientConfig.getNoShowNumbers();
            if (noShowNumbers != null) {
                for (String number : noShowNumbers.getNumbers()) {
                    if (number.equalsIgnoreCase(phoneStateData.getRawPhoneNumber())) {
                        CdoLog.e(TAG, "Not starting activity since the number is in the no-show list...returning");
                        StatsReceiver.broadcastStats(context, "noshow", null);
                        AnalyticsUtil.logEvent(context, "noshow", AnalyticsUtil.Target.crashlytics, "");
                        StatsReceiver.broadcastStats(context, "noshow_settings", null);
                        AnalyticsUtil.logEvent(context, "noshow_settings", AnalyticsUtil.Target.crashlytics, "");
                        return false;
                    }
                }
            }
            return true;
        }
        StatsReceiver.broadcastStats(context, "noshow", null);
        AnalyticsUtil.logEvent(context, "noshow", AnalyticsUtil.Target.crashlytics, "");
        StatsReceiver.broadcastStats(context, "noshow_settings", null);
        AnalyticsUtil.logEvent(context, "noshow_settings", AnalyticsUtil.Target.crashlytics, "");
        return false;
    }

    /**
     * If no result is usable yet (search null, call not idle, or NO_RESULT), the aftercall starts
     * only for an invalid number; otherwise it starts. Example: idle with NO_RESULT and a valid
     * number starts nothing.
     */
    private void startUnknown(String from, Search search) {
        CdoLog.d(TAG, "startUnknown from: " + from);
        if (shouldShowUnknown()) {
            if (search == null || phoneStateData.getState() != TelephonyManager.CALL_STATE_IDLE || search.getResponseCode() == Search.NO_RESULT) {
                if (!PhoneNumberUtils.isValidNumber(phoneStateData.getRawPhoneNumber())) {
                    generateIntentToActivity("startUnknown");
                }
            } else {
                generateIntentToActivity("startUnknown");
            }
            return;
        }
        CdoLog.e(TAG, "Not starting unknown activity...");
    }

    /**
     * Decides whether the aftercall opens for a finished call. Unknown callers (by server flag or
     * invalid number) go through startUnknown under the completed or missed/no-answer settings.
     * Known callers are checked against the completed, in-contacts, missed-call and no-answer
     * settings, and every refusal reports no-show stats.
     */
    private void searchResultReady(Search search) {
        String number = phoneStateData.getRawPhoneNumber();
        boolean unknownCallerFromServer = search.isUnknownCallerFromServer();
        CdoLog.d(TAG, "unknownCallerFromServer=" + unknownCallerFromServer);
        CdoLog.d(TAG, "searchResultReady: " + currentSetting.toString());
        if (search.isContact()) {
            // Contact names are cached in the work queue under the raw number.
            WorkQueue.getInstance(context).putContactName(number, search.getContactName());
        }
        // An invalid number, such as a hidden caller, is handled as unknown even if the server
        // returned a result.
        if (unknownCallerFromServer || !PhoneNumberUtils.isValidNumber(number)) {
            CdoLog.d(TAG, "Phonenumber is unknown");
            if (phoneStateData.isCompleted()) {
                if (currentSetting.isCompletedCall()) {
                    CdoLog.d(TAG, "Setting Unknown = " + currentSetting.isUnknownCaller());
                    if (currentSetting.isUnknownCaller()) {
                        CdoLog.d(TAG, "Unknown is registered      isSettingNoAnswer = " + currentSetting.isNoAnswer() + ",     isCurrentCallCompleted = " + phoneStateData.isCompleted());
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("NoResAct ");
                        stringBuilder.append("onInCompleteCallEnded");
                        startUnknown(stringBuilder.toString(), search);
                        return;
                    }
                    CdoLog.d(TAG, "Not showing aftercall due to setting deactivated for unknown caller");
                    StatsReceiver.broadcastStats(context, "noshow_settings", null);
                    AnalyticsUtil.logEvent(context, "noshow_settings", AnalyticsUtil.Target.crashlytics, "");
                    StatsReceiver.broadcastStats(context, "noshow", null);
                    AnalyticsUtil.logEvent(context, "noshow", AnalyticsUtil.Target.crashlytics, "");
                } else {
                    CdoLog.d(TAG, "Not starting...settings completed off 1");
                    StatsReceiver.broadcastStats(context, "noshow_settings", null);
                    AnalyticsUtil.logEvent(context, "noshow_settings", AnalyticsUtil.Target.crashlytics, "");
                    StatsReceiver.broadcastStats(context, "noshow", null);
                    AnalyticsUtil.logEvent(context, "noshow", AnalyticsUtil.Target.crashlytics, "");
                }
            } else if (phoneStateData.isIncoming() && currentSetting.isMissedCall() || !phoneStateData.isIncoming() && currentSetting.isNoAnswer()) {
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append("Starting unknown for ");
                stringBuilder2.append("incompleted missed or no answer");
                startUnknown(stringBuilder2.toString(), search);
                return;
            } else {
                CdoLog.d(TAG, "Not starting...settings off 2");
                StatsReceiver.broadcastStats(context, "noshow_settings", null);
                AnalyticsUtil.logEvent(context, "noshow_settings", AnalyticsUtil.Target.crashlytics, "");
                StatsReceiver.broadcastStats(context, "noshow", null);
                AnalyticsUtil.logEvent(context, "noshow", AnalyticsUtil.Target.crashlytics, "");
            }
        } else if (phoneStateData.isCompleted()) {
            StringBuilder stringBuilder3;
            CdoLog.d(TAG, "searchResultReady()  completed1");
            if (!currentSetting.isCompletedCall()) {
                CdoLog.d(TAG, "Not showing AC. Completed call and completed call turned off in settings");
                StatsReceiver.broadcastStats(context, "noshow_settings", null);
                AnalyticsUtil.logEvent(context, "noshow_settings", AnalyticsUtil.Target.crashlytics, "");
                StatsReceiver.broadcastStats(context, "noshow", null);
                AnalyticsUtil.logEvent(context, "noshow", AnalyticsUtil.Target.crashlytics, "");
            } else if (search.isContact()) {
                CdoLog.d(TAG, "searchResultReady()  completed5 completed call + contact");
                if (currentSetting.isCompletedCallInContacts()) {
                    CdoLog.d(TAG, "searchResultReady()  completed6");
                    generateIntentToActivity("isCurrentCallCompleted");
                }
            } else {
                CdoLog.d(TAG, "searchResultReady()  completed2   not a contact");
                generateIntentToActivity("isCurrentCallCompleted");
            }
            stringBuilder3 = new StringBuilder();
            stringBuilder3.append("Call completed. Incoming=");
            stringBuilder3.append(phoneStateData.isIncoming());
            stringBuilder3.append(",      currentSetting.isCompletedCallInContacts() = ");
            stringBuilder3.append(currentSetting.isCompletedCallInContacts());
            stringBuilder3.append(",       currentSetting.isUnknownCaller() = ");
            stringBuilder3.append(currentSetting.isUnknownCaller());
            CdoLog.d(TAG, stringBuilder3.toString());
        } else if (search.isContact()) {
            if (phoneStateData.isIncoming() && currentSetting.isMissedCallInContacts() || !phoneStateData.isIncoming() && currentSetting.isNoAnswerInContacts()) {
                StringBuilder stringBuilder4 = new StringBuilder();
                stringBuilder4.append("Start aftercall from in-complete call with contact");
                stringBuilder4.append("\n");
                stringBuilder4.append("Here are the params: Incoming=");
                stringBuilder4.append(phoneStateData.isIncoming());
                stringBuilder4.append(", currentSetting.isMissedCallInContacts=");
                stringBuilder4.append(currentSetting.isMissedCallInContacts());
                stringBuilder4.append(", currentSetting.isNoAnswerInContacts=");
                stringBuilder4.append(currentSetting.isNoAnswerInContacts());
                CdoLog.d(TAG, stringBuilder4.toString());
                generateIntentToActivity("inCompletedCallServerResultReceived");
                return;
            }
            StringBuilder stringBuilder5 = new StringBuilder();
            stringBuilder5.append("Not starting activity.");
            stringBuilder5.append("\n");
            stringBuilder5.append("Here are the params: Incoming=");
            stringBuilder5.append(phoneStateData.isIncoming());
            stringBuilder5.append(", currentSetting.isMissedCallInContacts=");
            stringBuilder5.append(currentSetting.isMissedCallInContacts());
            stringBuilder5.append(", currentSetting.isNoAnswerInContacts=");
            stringBuilder5.append(currentSetting.isNoAnswerInContacts());
            CdoLog.e(TAG, stringBuilder5.toString());
            StatsReceiver.broadCastDontStartActivity(context);
            StatsReceiver.broadcastStats(context, "noshow_settings", null);
            AnalyticsUtil.logEvent(context, "noshow_settings", AnalyticsUtil.Target.crashlytics, "");
            StatsReceiver.broadcastStats(context, "noshow", null);
            AnalyticsUtil.logEvent(context, "noshow", AnalyticsUtil.Target.crashlytics, "");
        } else if (phoneStateData.isIncoming() && currentSetting.isMissedCall() || !phoneStateData.isIncoming() && currentSetting.isNoAnswer()) {
            StringBuilder stringBuilder6 = new StringBuilder();
            stringBuilder6.append("Start aftercall from in-complete call with no contact");
            stringBuilder6.append("\n");
            stringBuilder6.append("Here are the params: Incoming=");
            stringBuilder6.append(phoneStateData.isIncoming());
            stringBuilder6.append(", currentSetting.isMissedCallInContacts=");
            stringBuilder6.append(currentSetting.isMissedCall());
            stringBuilder6.append(", currentSetting.isNoAnswerInContacts=");
            stringBuilder6.append(currentSetting.isNoAnswer());
            CdoLog.d(TAG, stringBuilder6.toString());
            generateIntentToActivity("inCompletedCallServerResultReceived");
        } else {
            StringBuilder stringBuilder7 = new StringBuilder();
            stringBuilder7.append("Not starting activity.");
            stringBuilder7.append("\n");
            stringBuilder7.append("Here are the params: Incoming=");
            stringBuilder7.append(phoneStateData.isIncoming());
            stringBuilder7.append(", currentSetting.isMissedCallInContacts=");
            stringBuilder7.append(currentSetting.isMissedCallInContacts());
            stringBuilder7.append(", currentSetting.isNoAnswerInContacts=");
            stringBuilder7.append(currentSetting.isNoAnswerInContacts());
            CdoLog.e(TAG, stringBuilder7.toString());
            StatsReceiver.broadCastDontStartActivity(context);
            StatsReceiver.broadcastStats(context, "noshow_settings", null);
            AnalyticsUtil.logEvent(context, "noshow_settings", AnalyticsUtil.Target.crashlytics, "");
            StatsReceiver.broadcastStats(context, "noshow", null);
            AnalyticsUtil.logEvent(context, "noshow", AnalyticsUtil.Target.crashlytics, "");
        }
    }

    /**
     * Last gate before the aftercall opens. A waitForSms value of -1 halts it and marks the
     * overlay as blocked; an uninitialized config stops it. Otherwise pending overlay threads are
     * dropped, and the activity starts only if the stored call state is IDLE.
     */
    private void generateIntentToActivity(String from) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("************clientConfig.getWaitForSms() = ");
        stringBuilder.append(this.clientConfig.getWaitForSms());
        CdoLog.d(TAG, stringBuilder.toString());
        if (this.clientConfig != null) {
            if (this.clientConfig.getWaitForSms() == -1) {
                CdoLog.d(TAG, "halting aftercall for user to send sms");
                if (wicController != null) {
                    wicController.setAcWasBlocked();
                    return;
                }
                return;
            } else if (!this.clientConfig.isInitialized()) {
                CdoLog.w(TAG, "Calldorado not initialized yet ...");
                return;
            }
        }
        stringBuilder = new StringBuilder();
        stringBuilder.append("generateIntentToActivity from = ");
        stringBuilder.append(from);
        CdoLog.d(TAG, stringBuilder.toString());
        if (wicController != null) {
            // Marks the aftercall as shown on the overlay controller before the launch is
            // attempted.
            wicController.setAcShown(true);
        }
        // Pending overlay threads are dropped so none of them updates the overlay after the
        // aftercall decision.
        if (!threadPool.isEmpty()) {
            stringBuilder = new StringBuilder();
            stringBuilder.append("Emptying pool 2 containing = ");
            stringBuilder.append(threadPool.describe());
            CdoLog.i(TAG, stringBuilder.toString());
            threadPool.removeAll(threadPool);
        }
        Intent intent = new Intent(context, CallerIdActivity.class);
        intent.putExtra("from", "generateIntentToActivity");
        // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TOP reuses an
        // existing instance, and EXCLUDE_FROM_RECENTS keeps it out of the recent-apps list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_FROM_BACKGROUND);
        // The activity opens only after the call is fully idle; in any other state a do-not-start
        // event is broadcast instead.
        if (CalldoradoApplication.getInstance(context.getApplicationContext()).getPhoneStateData().getState() == TelephonyManager.CALL_STATE_IDLE) {
            // Launch failures are logged and swallowed, so a missing or rejected activity does not
            // end the call handling with an exception.
            try {
                CdoLog.d(TAG, "Starting calleridactivity");
                StatsReceiver.broadCastStartActivity(context);
                context.startActivity(intent);
                AnalyticsUtil.saveInvestigationKey(context, "INVESTIGATION_KEY_AFTERCALL_STARTED");
                return;
            } catch (ActivityNotFoundException activityNotFoundException) {
                activityNotFoundException.printStackTrace();
                return;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return;
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
        }
        StatsReceiver.broadCastDontStartActivity(context);
        CdoLog.d(TAG, "Skipping start of activity");
    }

    private void saveCallEvent(String number) {
        // The shared event date format is set to UTC before formatting, so stored timestamps do
        // not depend on the device time zone.
        EventModel.DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        String format = EventModel.DATE_FORMAT.format(Calendar.getInstance().getTime());
        // Each long call is stored as an unknown phone-call event with the raw number.
        EventDao.getInstance(context).insertEvent(new EventModel(EventModel.Type.UNKNOWN, false, false, false, EventModel.Medium.PHONECALL, format, "unknown", number));
    }

    private boolean isKeyguardLocked() {
        // Used only in log lines that describe the lock-screen state when the overlay is created.
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
    }

    private boolean isScreenInteractive() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // isInteractive exists from API 20 (KITKAT_WATCH); older versions fall back to isScreenOn.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? powerManager.isInteractive() : powerManager.isScreenOn();
    }

    private boolean isInteractiveNoKeyguard() {
        // True only when the screen is on and not locked.
        return isScreenInteractive() && !isKeyguardLocked();
    }

    // Shows the server search on the WIC from the main thread unless the call is already idle
    private void postSearchToWic() {
        // The idle check runs under the shared WIC lock. The overlay update itself is posted to
        // the main looper and runs later through setSearchOnWic.
        synchronized (wicLock) {
            if (phoneStateData.getState() != TelephonyManager.CALL_STATE_IDLE) {
                new Handler(context.getMainLooper()).post(() -> setSearchOnWic());
            } else {
                CdoLog.d(TAG, "Not setting serverresponse on WIC since the phonestate is now IDLE");
            }
        }
    }

    // Decodes an obfuscated string from the encoded table
    private static String decryptString(byte offsetSeed, short start, byte lengthSeed) {
        // Builds the string one byte at a time. The first byte is 103 minus 6 times offsetSeed,
        // and each next byte is the previous one minus the table byte at the advancing index
        // (starting at start+5) minus 8. The length is 23 minus 9 times lengthSeed.
        int index = start + 4;
        byte[] table = encodedTable;
        int length = 23 - lengthSeed * 9;
        int value = 103 - offsetSeed * 6;
        byte[] out = new byte[length];
        int pos = 0;
        if (table == null) {
            value = length + -index - 8;
        }
        while (true) {
            index++;
            int next = pos + 1;
            out[pos] = (byte) value;
            if (next == length) {
                // The high-byte constructor maps each byte to a char whose upper eight bits are
                // zero.
                return new String(out, 0);
            }
            value = value + -table[index] - 8;
            pos = next;
        }
    }

    /**
     * Fills the table and seed once; called from the static initializer before TAG is set.
     */
    private static void initTable() {
        encodedTable = new byte[]{69, 89, 113, 85, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52, -7,
                -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
        seed = 129;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call sites T is inferred as an unchecked type, so a checked throwable passes
        // through without a throws clause. The declared return type lets callers write throw
        // sneakyThrow(...), so the branch visibly ends there.
        throw (T) thrown;
    }
}
