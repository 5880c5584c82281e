/*
 * Runs the SDK's call handling end to end: broadcasts go through the application so the manifest's
 * ActionReceiver gets them, the main looper is idled, and results are read from the SDK's own
 * stores. Those are the shared PhoneStateData of the current call, ClientConfig, the stat names in
 * StatsStore, the number column of the events table, and the queues of started activities and
 * services. setUp marks the SDK initialized before each test, and each call is replayed as the
 * ordered changes Android sends: ringing or outgoing, then offhook, then idle.
 */
package com.calldorado.android.actionreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.Switch;

import app.crypto.PhoneStateData;

import com.calldorado.Calldorado;
import com.calldorado.analytics.StatsStore;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.actionreceiver.chain.InitSdkReceiver;
import com.calldorado.android.db.dao.EventDao;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.debugDialogItems.StatEntry;
import com.calldorado.data.PackageEntry;
import com.calldorado.data.PackageList;
import com.calldorado.data.PeerEntry;
import com.calldorado.data.PeerList;
import com.calldorado.data.Settings;
import com.calldorado.ui.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Broadcasts delivered to the manifest's ActionReceiver, as Android delivers them. */
@RunWith(RobolectricTestRunner.class)
public class ActionReceiverTest {
    private static final String NUMBER = "+4512345678";
    private Application app;
    private ClientConfig config;
    private PhoneStateData call;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The tests keep references to this object's config and call data and read them after each
        // broadcast.
        CalldoradoApplication sdk = CalldoradoApplication.getInstance(app);
        config = sdk.getClientConfig();
        call = sdk.getPhoneStateData();
        // What InitSdkReceiver would store; its stripped table stops it (see initStopsAtStrippedTable)
        config.setInitialized(true);
    }

    private void phoneState(String state, String number) {
        // The incoming number extra is added only when given; null models a hidden caller or an
        // outgoing call.
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
        if (number != null) {
            intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        }
        app.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so idling it runs the receiver and any work
        // it posts before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the call's start back, as if it had lasted that long. */
    private void lasted(long millis) {
        // Call length runs from this start time to the idle, so backdating by 20000 makes an idle
        // right after report about 20 s without waiting.
        call.setTimeWhenCallWasInitiated(System.currentTimeMillis() - millis);
    }

    private List<String> stats() {
        List<String> names = new ArrayList<>();
        // Collects only the names, so tests can check which stats were recorded.
        for (StatEntry entry : StatsStore.getInstance(app).getAllStats()) {
            names.add(entry.getName());
        }
        return names;
    }

    private List<String> savedEvents() {
        List<String> numbers = new ArrayList<>();
        // Reads the events table directly; try-with-resources closes the cursor even if reading
        // throws.
        try (Cursor cursor = EventDao.getInstance(app).getReadableDatabase().rawQuery("SELECT number FROM events", null)) {
            while (cursor.moveToNext()) {
                numbers.add(cursor.getString(0));
            }
        }
        return numbers;
    }

    private boolean aftercallStarted() {
        Intent started;
        // getNextStartedActivity removes each intent it returns, so a call drains the queue and a
        // later call only sees activities started since.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (CallerIdActivity.class.getName().equals(started.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void incomingCallRecordsEventAndStatsAndStartsAftercall() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, NUMBER);
        // State 1 follows ringing, and isIncoming is set because the ringing broadcast came first.
        assertEquals(1, call.getState());
        assertTrue(call.isIncoming());
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, NUMBER);
        // Backdated between offhook and idle so the idle sees a 20 s call.
        lasted(20000);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, NUMBER);

        assertEquals(0, call.getState());
        assertTrue(call.isCompleted());
        assertEquals(Arrays.asList(NUMBER), savedEvents());
        List<String> stats = stats();
        // The list is the message, so a failure prints every stat that was recorded.
        assertTrue(stats.toString(), stats.containsAll(Arrays.asList("call_started", "first_time_phone_call", "call_idle", "phone_calls", "aftercall_started")));
        assertTrue(aftercallStarted());
        // the handshake was not done, so the call started the SDK's init service
        assertEquals("com.calldorado.permissions.InitService", shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void missedCallTakesItsBranchAndFollowsTheMissedCallSetting() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, NUMBER);
        // Idle straight after ringing, with no offhook, is the missed case: not completed and
        // length 0, yet an aftercall still starts.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, NUMBER);
        assertFalse(call.isCompleted());
        assertEquals(0, call.getCallLength());
        assertTrue(aftercallStarted());

        // the caller-ID settings screen shows the six settings on; the user turns missed calls off
        Calldorado.createCalldoradoSettingsActivity(app);
        // The intent queued by createCalldoradoSettingsActivity builds the screen; setup runs it
        // through create, start and resume.
        Activity screen = Robolectric.buildActivity(SettingsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The list is the first child of the content view, one Switch per setting.
        ViewGroup list = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(6, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            Switch setting = (Switch) list.getChildAt(i);
            assertTrue(setting.isChecked());
            if (setting.getText().toString().equals("missedCall")) {
                // Clicking toggles only the switch labelled missedCall, which must write through
                // to the config's own settings.
                setting.performClick();
            }
        }
        assertFalse(config.getOwnSettings().isMissedCall());
        // No answer is a separate setting and stays on.
        assertTrue(config.getOwnSettings().isNoAnswer());
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, NUMBER);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, NUMBER);
        // The same missed call now starts no aftercall, and the stat noshow_settings records why.
        assertFalse(aftercallStarted());
        assertTrue(stats().contains("noshow_settings"));
    }

    @Test
    public void outgoingCallTakesTheNumberFromResultDataAndItsBranch() {
        // The dialled number arrives as the ordered broadcast's initial result data, as Android
        // sends it; the SDK keeps it with the spaces removed.
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL), null, null, null, Activity.RESULT_OK, "+45 98 76 54 32", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+4598765432", call.getRawPhoneNumber());
        assertFalse(call.isIncoming());

        // No incoming number here: the call stays outgoing because the outgoing broadcast came
        // before.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        lasted(10000);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertFalse(call.isIncoming());
        assertTrue(call.isCompleted());
        // The event is saved under the number without spaces.
        assertEquals(Arrays.asList("+4598765432"), savedEvents());
        assertTrue(aftercallStarted());
    }

    @Test
    public void answeredHiddenCallIsCompleted() {
        // A ringing broadcast without a number still marks the call incoming.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, null);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        // State 2 follows offhook.
        assertEquals(2, call.getState());
        lasted(10000);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertTrue(call.isIncoming());
        assertTrue(call.isCompleted());
        // Allows 1000 ms around the backdated 10000 for the time the broadcasts take.
        assertEquals(10000, call.getCallLength(), 1000);
    }

    /** The outgoing rule is strictly longer than the completed-call constant (3 s); events need more than 5 s. */
    @Test
    public void callLengthThresholds() {
        // No idle here: the idle inside the next phoneState delivers this broadcast first, then
        // the offhook.
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL), null, null, null, Activity.RESULT_OK, NUMBER, null);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        lasted(2000);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        // 2 s is under the completed threshold: not completed, no event.
        assertFalse(call.isCompleted());
        assertTrue(savedEvents().isEmpty());

        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL), null, null, null, Activity.RESULT_OK, NUMBER, null);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        lasted(4000);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        // 4 s counts as completed, but events need more than 5 s, so the table is still empty.
        assertTrue(call.isCompleted());
        assertTrue(savedEvents().isEmpty());

        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL), null, null, null, Activity.RESULT_OK, NUMBER, null);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        lasted(6000);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        // 6 s saves one event; the list holds just one because the two shorter calls saved none.
        assertEquals(Arrays.asList(NUMBER), savedEvents());
    }

    @Test
    public void blockedOrEmergencyCallGetsNoAftercallAndTheNextCallDoes() {
        // The number is written into the blocked-numbers preferences before the call reaches the
        // receiver.
        app.getSharedPreferences("cdo_blocked_numbers", 0).edit().putBoolean(NUMBER, true).commit();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, NUMBER);
        assertTrue(call.isBlocked());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, NUMBER);
        assertFalse(aftercallStarted());
        assertTrue(stats().containsAll(Arrays.asList("call_blocked", "noshow_blocked")));
        // The blocked flag is cleared once the call ends, so it does not carry over to the next
        // call.
        assertFalse(config.isNumberBlocked());

        // an emergency call gets no aftercall; the ordinary call after it does
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL), null, null, null, Activity.RESULT_OK, "112", null);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        lasted(10000);
        // Even a 10 s completed call to the emergency number gets no aftercall.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertFalse(aftercallStarted());
        assertTrue(stats().contains("noshow_emergency"));
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+4587654321");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "+4587654321");
        // A different ordinary number right after does, so the emergency case is not left behind.
        assertTrue(aftercallStarted());
    }

    @Test
    public void inactiveSdkTakesTheInactivePath() {
        // Overrides the initialized flag that setUp set.
        config.setInitialized(false);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, NUMBER);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, NUMBER);
        assertFalse(aftercallStarted());
        // The inactive path counts the call in a separate preferences file, here 1 after one call.
        assertEquals(1, app.getSharedPreferences("cdo_activation", 0).getInt("inactive_calls", 0));
        List<String> stats = stats();
        assertTrue(stats.contains("noshow_noactivation"));
        // That path skips the normal start stat, so call_started is absent.
        assertFalse(stats.contains("call_started"));
    }

    /** Cleanup runs; the data report stops at PackageRemovedReceiver's stripped table (its own-package lookup). */
    @Test
    public void packageDataClearedRunsCleanupAndStopsAtStrippedTable() {
        // Two entries: one for a package not installed in the test and one for this app's own
        // package.
        CalldoradoApplication.getInstance(app).getPackageListStore().set(new PackageList(new Date(), new ArrayList<>(Arrays.asList(
                new PackageEntry("com.example.removed", Settings.fromJson(null)),
                new PackageEntry(app.getPackageName(), Settings.fromJson(null))))));

        // Robolectric registers manifest receivers without their <data> filters, so a package broadcast
        // is handed to the receiver as Android would
        new ActionReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_DATA_CLEARED, Uri.parse("package:com.example.other")));

        List<PackageEntry> left = CalldoradoApplication.getInstance(app).getPackageListStore().get().getPackages();
        assertEquals(1, left.size());
        assertEquals(app.getPackageName(), left.get(0).getPackageName());
        // Stays null, showing the report step never got as far as storing a config.
        assertNull(config.getDataReportingConfig());
    }

    /** The sender's peer entry is updated, then the empty cipher keys stop the job (PacemakerReceiver:281). */
    @Test
    public void pacemakerReachesItsHandlerAndStopsAtStrippedKeys() {
        // The peer starts with a last-seen time of 0 so any update is visible.
        config.setPeerList(new PeerList(new Date(0), new ArrayList<>(Arrays.asList(new PeerEntry("peer-1", 0)))));
        // Two byte arrays and the sender id, which matches the peer entry set above.
        Intent pacemaker = new Intent("com.calldorado.android.intent.PACEMAKER")
                .putExtra("CALLDORADO_PACKAGES_EXTRA", new byte[32])
                .putExtra("CALLDORADO_PACKAGES_EXTRA_2", new byte[16])
                .putExtra("CALLDORADO_PACKAGES_EXTRA_3", "peer-1");
        app.sendBroadcast(pacemaker);
        try {
            // The receiver runs during idle, so its exception surfaces from this call.
            shadowOf(Looper.getMainLooper()).idle();
            fail("the stripped keys should stop the pacemaker");
        } catch (ArrayIndexOutOfBoundsException e) {
            assertEquals("decryptString", e.getStackTrace()[0].getMethodName());
            assertTrue(e.getStackTrace()[0].getClassName().endsWith(".PacemakerReceiver"));
        }
        // Checked after the catch, so it reads the state the interrupted run left behind.
        assertTrue(config.getPeerList().findByClid("peer-1").getLastSeen() > 0);
    }

    /** InitSdkReceiver can't be built (its table is empty, InitSdkReceiver:41), so INITSDK initializes nothing. */
    @Test
    public void initStopsAtStrippedTable() {
        config.setInitialized(false);
        app.sendBroadcast(new Intent("com.calldorado.android.intent.INITSDK").putExtra("from", "test"));
        shadowOf(Looper.getMainLooper()).idle();
        // Still false after the idle above has fully processed the INITSDK broadcast.
        assertFalse(config.isInitialized());
        try {
            new InitSdkReceiver(app);
            fail("the stripped table should stop the init receiver");
        } catch (ArrayIndexOutOfBoundsException e) {
            // <init> is the JVM's name for a constructor frame, so the exception comes from the
            // constructor itself.
            assertEquals("<init>", e.getStackTrace()[0].getMethodName());
        }
    }
}
