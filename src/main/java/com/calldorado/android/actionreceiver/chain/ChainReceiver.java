/*
 * Holds what every link shares. Static state for the current call (the overlay lock, the thread
 * list and the search flag) is shared across all chains and broadcasts. Per-link state is copied
 * from ClientConfig once, when the link is built. processPackages picks the primary host app from
 * the stored package list. Because enabled and isActivated are copied in the constructor, a config
 * change reaches only links built afterwards, which for the host receiver means the next
 * broadcast.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CdoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.data.PackageEntry;
import com.calldorado.data.PackageList;

import java.util.Vector;

/**
 * A link of the SDK's receiver chain (not an android BroadcastReceiver): the host receiver builds
 * the chain for each broadcast and hands the intent to its head; a link that doesn't take the
 * intent passes it to nextReceiver. A link overrides one of the two dispatch methods; each reaches
 * the other.
 */
public abstract class ChainReceiver {
    /** Held while the in-call overlay is updated from a worker thread. */
    protected static final Object wicLock = new Object();
    /** Threads of the current call that may still update the overlay. */
    protected static final ThreadPool threadPool = new ThreadPool();
    /** True while a caller-ID search is on its way to the server. */
    protected static volatile boolean isSearchActive;

    protected final Context context;
    protected final CalldoradoApplication calldoradoApplication;
    protected Intent currentIntent;
    protected ChainReceiver nextReceiver;
    /** The SDK is switched on (ClientConfig's init switch). */
    protected boolean enabled;
    /** The SDK has been initialized, so calls get its overlay and aftercall. */
    protected boolean isActivated;

    public ChainReceiver(Context context) {
        this.context = context;
        // Getting the instance here creates it, and registers it with ServiceLocator, if this is
        // the first use for this application context.
        calldoradoApplication = CalldoradoApplication.getInstance(context);
        ClientConfig config = calldoradoApplication.getClientConfig();
        enabled = config.isInitEnabled();
        isActivated = config.isInitialized();
    }

    public void onReceive(Intent intent) {
        processIntent(intent);
    }

    public void processIntent(Intent intent) {
        onReceive(intent);
    }

    public final ChainReceiver setNextReceiver(ChainReceiver next) {
        // Returning the link passed in lets links be joined in one expression:
        // a.setNextReceiver(b).setNextReceiver(c).
        nextReceiver = next;
        return next;
    }

    /**
     * Re-evaluates the host apps: the first package of the stored list that is still installed
     * becomes the primary one (this app when none is).
     */
    void processPackages() {
        ClientConfig config = calldoradoApplication.getClientConfig();
        PackageList list = calldoradoApplication.getPackageListStore().get();
        String primary = context.getPackageName();
        if (list != null) {
            // List order is priority: the first installed entry wins. For [a, b, c] with only b
            // and c installed, b becomes primary.
            for (PackageEntry entry : list.getPackages()) {
                try {
                    // getPackageInfo throws NameNotFoundException for a package that isn't
                    // installed, which is how absence is detected. Flags 0 ask for no extra
                    // detail.
                    context.getPackageManager().getPackageInfo(entry.getPackageName(), 0);
                    primary = entry.getPackageName();
                    break;
                } catch (PackageManager.NameNotFoundException e) {
                    CdoLog.d("ChainReceiver", "Not installed: " + entry.getPackageName());
                }
            }
        }
        // The primary is written every time, so a stored primary package that has since been
        // uninstalled falls back to this app.
        config.setPrimaryPackage(primary);
    }

    /** A synchronized list of threads that can describe itself for the log. */
    public static final class ThreadPool extends Vector<Thread> {
        /**
         * The method synchronizes on the list, the same lock Vector's own methods use, so no
         * thread is added or removed during the loop.
         */
        public synchronized String describe() {
            StringBuilder names = new StringBuilder("[");
            for (Thread thread : this) {
                // length() > 1 means something already follows the '['. Threads a and b give "[a,
                // b]", and an empty list gives "[]".
                names.append(names.length() > 1 ? ", " : "").append(thread.getName());
            }
            return names.append(']').toString();
        }
    }
}
