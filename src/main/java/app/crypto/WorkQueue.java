package app.crypto;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CdoLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The per-call background queue: looks up the newest call-log row off the main thread and hands it
 * to the job's CallbackHandler.
 */
public class WorkQueue {
    private static final String TAG = WorkQueue.class.getSimpleName();
    private static WorkQueue instance;

    private final Context context;
    private final AtomicInteger pending = new AtomicInteger();
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile boolean active = true;

    private WorkQueue(Context context) {
        this.context = context;
    }

    public static synchronized WorkQueue getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new WorkQueue(appContext);
        }
        return instance;
    }

    /** Drops the jobs of an earlier broadcast that have not run and takes new ones again. */
    public synchronized void reset() {
        executor.shutdownNow();
        executor = Executors.newSingleThreadExecutor();
        pending.set(0);
        active = true;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public synchronized void enqueue(final CallbackHandler handler) {
        if (!active) {
            CdoLog.d(TAG, "Queue inactive, job dropped");
            return;
        }
        CalldoradoApplication.getInstance(context).getPhoneStateData().setQueueActive(true);
        pending.incrementAndGet();
        executor.execute(() -> {
            final PhoneNumberInfo info = newestCall();
            pending.decrementAndGet();
            handler.post(() -> handler.getCallback().onThreadWorkFinished(info));
        });
    }

    private PhoneNumberInfo newestCall() {
        try (Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DURATION, CallLog.Calls.DATE},
                null, null, CallLog.Calls.DATE + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                return new PhoneNumberInfo(cursor.getString(0), cursor.getInt(1), cursor.getLong(2), cursor.getLong(3));
            }
        } catch (RuntimeException e) {
            CdoLog.e(TAG, "Call log lookup failed: " + e.getMessage());
        }
        return null;
    }

    /** The queue takes jobs (it is switched off at the end of a call). */
    public boolean isEnabled() {
        return active;
    }

    /** No job is waiting or running. */
    public boolean isReady() {
        return pending.get() == 0;
    }

    /** Where the in-call overlay shows: 0 top, 1 middle, 2 bottom (preferences "cdo_wic"). */
    public int getWicOption() {
        return context.getSharedPreferences("cdo_wic", Context.MODE_PRIVATE).getInt("placement", 0);
    }

    public void putContactName(String number, String name) {
    }
}
