/*
 * Drives the debug activity's Stats page under Robolectric: setup records three stat events and
 * builds the activity, then a single test presses the page's buttons by their label text and
 * checks the stats store, shared preferences, WorkManager state, client config flags and posted
 * notifications. find and click locate and press a view by text, and click drains the main looper
 * afterwards. Sending runs on WorkManager's own threads, so awaitSent and awaitSendJobsRun poll in
 * 100 ms steps, up to 100 tries (about ten seconds), instead of asserting at once. The steps must
 * run in order, because each check depends on the store counts left by the earlier steps.
 */
package com.calldorado.android.ui.debugDialogItems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.appnextg.whatswebscan.AppStart;
import com.calldorado.analytics.StatsCommunicationService;
import com.calldorado.analytics.StatsScheduler;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.analytics.StatsStore;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The debug Stats page lists the stored stats, sends and generates them, and its toggles take effect. */
@RunWith(RobolectricTestRunner.class)
public class StatsPageTest {
    private Application app;
    private ClientConfig config;
    private View page;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // as on a device: the app runs in its default process (WorkManager runs work only there)
        app.getApplicationInfo().processName = app.getPackageName();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 500_000_000L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        AppStart.startProviders();
        config = CalldoradoApplication.getInstance(app).getClientConfig();
        // Three rows go into the store before the page is built, which is why the first listing
        // reports "Current local stats: 3".
        StatsReceiver.broadcastStats(app, "phone_calls", null);
        StatsReceiver.broadcastStats(app, "phone_calls", null);
        StatsReceiver.broadcastStats(app, "aftercall_started", null);
        page = Robolectric.buildActivity(DebugActivity.class).setup().get().findViewById(android.R.id.content);
    }

    /**
     * Walks the view tree depth-first and returns the first TextView whose text starts with the
     * prefix, trying children in index order. It returns null when nothing matches, so click on a
     * missing label throws a NullPointerException.
     */
    private TextView find(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void click(String label) {
        find(page, label).performClick();
        // Draining the main looper lets the click handler and any UI updates it posted run before
        // the caller asserts on the page or the store.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int stored() {
        return StatsStore.getInstance(app).getAllStats().size();
    }

    /** Waits for the send job (WorkManager's own threads) to empty the store and note the dispatch. */
    private void awaitSent(int left) throws InterruptedException {
        // Loops while rows are still above the target or the dispatch timestamp is still the
        // default 0. Both are needed, because an emptied store alone doesn't show that the
        // preference was written. After 100 rounds it gives up silently and the caller's
        // assertions report the failure.
        for (int i = 0; i < 100 && (stored() > left
                || PreferenceManager.getDefaultSharedPreferences(app).getLong("last_stats_dispatch", 0) == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until every one-time send job that was enqueued has run (the periodic one never ends). */
    private void awaitSendJobsRun() throws Exception {
        // Only one-time send jobs count here: the periodic job carries StatsScheduler.WORK_NAME
        // among its tags and never reaches a finished state, so including it would always use up
        // all 100 rounds.
        for (int i = 0; i < 100 && WorkManager.getInstance(app).getWorkInfosByTag(StatsCommunicationService.class.getName()).get().stream()
                .anyMatch(work -> !work.getTags().contains(StatsScheduler.WORK_NAME) && !work.getState().isFinished()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsSendsGeneratesAndToggles() throws Exception {
        click("Get all stats");
        assertEquals("Current local stats: 3", find(page, "Current local stats").getText().toString());
        assertTrue(find(page, "\n phone_calls 1").getText().toString().contains("aftercall_started 1"));

        click("Send Stats");
        // Only the format is checked, because the byte count depends on how the three seeded rows
        // are encoded.
        assertTrue(find(page, "Stats send size: ").getText().toString().matches("Stats send size: \\d+ bytes"));
        awaitSent(0);
        assertEquals(0, stored());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getLong("last_stats_dispatch", 0) > 0);
        // The send records which screen started WorkManager, and that value is "StatsFragment".
        assertEquals("StatsFragment", PreferenceManager.getDefaultSharedPreferences(app).getString("last_work_manager_activator", ""));

        click("Generate 6000 random test stats");
        // The generator adds exactly 6000 rows to the now empty store.
        assertEquals(6000, stored());

        // within the time limit a send waits, unless the limit is bypassed
        click("Send Stats");
        awaitSendJobsRun();
        // The earlier send set last_stats_dispatch, so this send runs but removes nothing from the
        // 6000 rows.
        assertEquals(6000, stored());
        click("Bypass stat time limit");
        assertTrue(config.isBypassStatTimeLimit());
        click("Show sent notifications");
        assertTrue(config.isShowSentNotifications());
        click("Send Stats");
        // With the limit bypassed, one send removes at most getStatsRowLimit rows. For example, a
        // limit of 1000 would leave 5000 rows.
        awaitSent(6000 - config.getStatsRowLimit());
        assertEquals(6000 - config.getStatsRowLimit(), stored());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification comes from the worker thread, so this waits up to 5 seconds for it to
        // appear.
        for (int i = 0; i < 50 && shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // A second click turns the bypass off again, because the buttons toggle.
        click("Bypass stat time limit");

        click("Dispatch every 15 min");
        assertTrue(config.isFrequentStatsDispatch());
        // Turning on frequent dispatch leaves the unique periodic work "stats_verifier" waiting as
        // ENQUEUED.
        List<WorkInfo> periodic = WorkManager.getInstance(app).getWorkInfosForUniqueWork("stats_verifier").get();
        assertEquals(WorkInfo.State.ENQUEUED, periodic.get(0).getState());

        click("Halt stats");
        assertTrue(config.isStatsHalted());
        StatsReceiver.broadcastStats(app, "phone_calls", null);
        // While stats are halted, a new broadcast adds no row.
        assertEquals(6000 - config.getStatsRowLimit(), stored());
        click("Halt stats");
        assertFalse(config.isStatsHalted());
    }
}
