/*
 * Keeps a corrected wall clock by pairing a reference time with the SystemClock.elapsedRealtime()
 * reading taken when that reference was obtained, then adding the elapsed time since. The
 * reference comes from GPS fields written outside this class, from an NTP reply, or from the
 * device clock. getTimeInfo and getTimeMillis apply the same order: GPS if it synced after NTP,
 * then NTP, then the device clock. Each of them may start a background NTP refresh. SyncTask runs
 * on the AsyncTask thread pool, writes the volatile NTP fields, and uses syncInProgress so that
 * only one refresh is started at a time.
 */
package com.startapp.networkTest.ntp;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.startapp.networkTest.NetworkTestConfig;
import com.startapp.networkTest.data.TimeInfo;
import com.startapp.networkTest.enums.TimeSources;
import com.startapp.networkTest.utils.TimeFormatUtils;
import com.startapp.networkTest.utils.date.DateFields;

import java.util.TimeZone;

public class NtpClock
{
  private NtpClient ntpClient = null;
  /**
   * Holds 0 until a request fails, so the 30 second retry gate only holds back calls made within
   * 30 seconds of boot before any failure.
   */
  private volatile long lastFailedSyncElapsed;
  /**
   * These are written by SyncTask on a worker thread and read by callers on other threads, so they
   * are volatile; -1 means NTP has never synced.
   */
  private volatile long lastNtpTimeMillis = -1L;
  private volatile long lastSyncElapsed = -1L;
  private volatile boolean ntpSynced = false;
  private boolean syncInProgress = false;
  /**
   * These GPS fields are never written in this class. lastGpsSyncElapsed must come from
   * elapsedRealtime so it can be compared with lastSyncElapsed.
   */
  public boolean gpsSynced = false;
  public long lastGpsSyncElapsed = -1L;
  public long lastGpsTimeMillis = -1L;

  public NtpClock()
  {
    this.ntpClient = new NtpClient();
    if (NetworkTestConfig.Sync.NtpSyncFlags.NTP_SYNC_ENABLED)
      new SyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
  }

  public static TimeInfo getTimeInfo()
  {
    NtpClock clock = NetworkTestConfig.getNtpClock();
    TimeInfo info = new TimeInfo();
    info.IsSynced = clock.ntpSynced || clock.gpsSynced;
    long time;
    // Before any NTP sync, lastSyncElapsed is -1, so any recorded GPS fix wins this comparison.
    if (clock.gpsSynced && clock.lastGpsSyncElapsed > clock.lastSyncElapsed)
    {
      time = clock.lastGpsTimeMillis + (SystemClock.elapsedRealtime() - clock.lastGpsSyncElapsed);
      // A positive drift means the device clock is ahead of the estimate.
      info.DeviceDriftMillis = System.currentTimeMillis() - time;
      info.MillisSinceLastSync = time - clock.lastGpsTimeMillis;
      info.TimeSource = TimeSources.GPS;
      // Refresh NTP when the last sync is older than 8 hours
      if (SystemClock.elapsedRealtime() - clock.lastSyncElapsed > 28800000L)
        clock.syncNtpIfStale();
    }
    else
    {
      TimeSources source;
      if (clock.ntpSynced)
      {
        if (SystemClock.elapsedRealtime() - clock.lastSyncElapsed > 28800000L)
          clock.syncNtpIfStale();
        long ntpTime = clock.lastNtpTimeMillis;
        // Example: with lastNtpTimeMillis 1,000,000, lastSyncElapsed 5,000 and elapsedRealtime
        // 7,500, time is 1,002,500 and MillisSinceLastSync is 2,500.
        time = SystemClock.elapsedRealtime() - clock.lastSyncElapsed + ntpTime;
        info.DeviceDriftMillis = System.currentTimeMillis() - time;
        info.MillisSinceLastSync = time - clock.lastNtpTimeMillis;
        source = TimeSources.NTP;
      }
      else
      {
        // On the device fallback, DeviceDriftMillis and MillisSinceLastSync are never assigned, so
        // they keep whatever TimeInfo starts them with.
        clock.syncNtpIfStale();
        time = System.currentTimeMillis();
        source = TimeSources.Device;
      }
      info.TimeSource = source;
    }
    info.TimestampTableau = TimeFormatUtils.formatTimestamp(time, true);
    info.TimestampDateTime = TimeFormatUtils.formatTimestamp(time, false);
    // Converts the zone offset from milliseconds to hours, evaluated at the estimated instant so
    // daylight saving applies. For example, 19,800,000 ms gives 5.5.
    info.TimestampOffset = TimeZone.getDefault().getOffset(time) / 1000.0F / 60.0F / 60.0F;
    info.TimestampMillis = time;
    DateFields fields = TimeFormatUtils.toDateFields(time);
    info.year = fields.year;
    info.month = fields.month;
    info.day = fields.day;
    info.hour = fields.hour;
    info.minute = fields.minute;
    info.second = fields.second;
    info.millisecond = fields.millisecond;
    return info;
  }

  /**
   * Makes the same source choice and refresh triggers as getTimeInfo, but returns only the
   * millisecond value.
   */
  public static long getTimeMillis()
  {
    NtpClock clock = NetworkTestConfig.getNtpClock();
    long baseTime;
    long now;
    long syncElapsed;
    if (clock.gpsSynced && clock.lastGpsSyncElapsed > clock.lastSyncElapsed)
    {
      if (SystemClock.elapsedRealtime() - clock.lastSyncElapsed > 28800000L)
        clock.syncNtpIfStale();
      baseTime = clock.lastGpsTimeMillis;
      now = SystemClock.elapsedRealtime();
      syncElapsed = clock.lastGpsSyncElapsed;
    }
    else
    {
      if (!clock.ntpSynced)
      {
        clock.syncNtpIfStale();
        return System.currentTimeMillis();
      }
      if (SystemClock.elapsedRealtime() - clock.lastSyncElapsed > 28800000L)
        clock.syncNtpIfStale();
      baseTime = clock.lastNtpTimeMillis;
      now = SystemClock.elapsedRealtime();
      syncElapsed = clock.lastSyncElapsed;
    }
    // Example: a GPS fix of 2,000,000 taken at elapsed 10,000 and read at elapsed 10,400 returns
    // 2,000,400.
    return baseTime + (now - syncElapsed);
  }

  /**
   * A refresh starts only when sync is enabled, no task is running, and the last failure is more
   * than 30,000 ms (30 s) in the past.
   */
  private void syncNtpIfStale()
  {
    if ((NetworkTestConfig.Sync.NtpSyncFlags.NTP_SYNC_ENABLED) && (!this.syncInProgress) && (SystemClock.elapsedRealtime() - this.lastFailedSyncElapsed > 30000L))
      new SyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
  }

  final class SyncTask extends AsyncTask<Void, Void, Void>
  {
    private SyncTask()
    {
    }

    private Void queryNtp()
    {
      // Exceptions are swallowed without setting lastFailedSyncElapsed, so the next caller can
      // retry immediately.
      try
      {
        if (NtpClock.this.ntpClient.requestTime("0.de.pool.ntp.org"))
        {
          long ntpTime = NtpClock.this.ntpClient.ntpTime;
          // A successful reply outside these bounds is dropped. It does not count as a failure
          // either, so it does not hold back the next attempt.
          if ((ntpTime > 1458564533202L) && (ntpTime < 3468524400000L))
          {
            NtpClock.this.lastSyncElapsed = SystemClock.elapsedRealtime();
            NtpClock.this.lastNtpTimeMillis = ntpTime;
            // ntpSynced is written last, so a reader that sees it true also sees the matching time
            // and elapsed stamp through volatile ordering.
            NtpClock.this.ntpSynced = true;
          }
        }
        else
        {
          NtpClock.this.lastFailedSyncElapsed = SystemClock.elapsedRealtime();
        }
      }
      catch (Exception e)
      {
      }
      return null;
    }

    @Override
    protected final Void doInBackground(Void... params)
    {
      return queryNtp();
    }

    protected final void onPostExecute(Void result)
    {
      // Cleared only when the task completes normally; further syncNtpIfStale calls are blocked
      // until then.
      NtpClock.this.syncInProgress = false;
    }

    protected final void onPreExecute()
    {
      // Set on the thread that starts the task, before doInBackground runs, so an immediate second
      // call from that thread is blocked.
      NtpClock.this.syncInProgress = true;
    }
  }
}
