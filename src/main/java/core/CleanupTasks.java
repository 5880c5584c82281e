/*
 * Reads the stored package list and keeps each entry whose package the PackageManager still knows.
 * It writes a new list, with the old timestamp, only when an entry was dropped. A missing or
 * unreadable list ends the run with nothing written. Everything runs on the calling thread, with
 * one package lookup per entry.
 */
package core;

import android.content.Context;
import android.content.pm.PackageManager;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CdoLog;
import com.calldorado.data.PackageEntry;
import com.calldorado.data.PackageList;

import java.util.ArrayList;
import java.util.List;

/** Tidies up after a host app of the SDK was removed or cleared: drops uninstalled apps from the package list. */
public class CleanupTasks {
    private static final String TAG = CleanupTasks.class.getSimpleName();

    public static void run(Context context) {
        PackageListStore store = CalldoradoApplication.getInstance(context).getPackageListStore();
        PackageList list = store.get();
        // get gives null both when nothing is stored and when the JSON can't be read.
        if (list == null) {
            return;
        }
        List<PackageEntry> installed = new ArrayList<>();
        for (PackageEntry entry : list.getPackages()) {
            try {
                // The lookup throws NameNotFoundException for a package that isn't installed; the
                // returned info is not used, only whether it throws.
                context.getPackageManager().getPackageInfo(entry.getPackageName(), 0);
                installed.add(entry);
            } catch (PackageManager.NameNotFoundException e) {
                CdoLog.d(TAG, "Removed from the package list: " + entry.getPackageName());
            }
        }
        // Entries are only ever removed here, so a size difference is enough to detect a change.
        // An unchanged list is not rewritten.
        if (installed.size() != list.getPackages().size()) {
            store.set(new PackageList(list.getTimestamp(), installed));
        }
    }
}
