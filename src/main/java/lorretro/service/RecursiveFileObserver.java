/*
 * Watches a folder tree by giving every folder its own SingleFolderObserver, whose events are
 * rebuilt into full paths and passed through this class's onEvent. There, a newly created folder
 * is added to the watch and its existing files are reported as CREATE events. Other events reach
 * the listener only if they match the mask and name a file. The observer list is shared state
 * guarded by its own lock, and stopWatching releases every folder watch.
 */
package lorretro.service;

import android.os.FileObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A FileObserver for a folder and every folder below it, including folders made later (WhatsApp
 * puts voice notes into dated subfolders). The listener gets each file event with the full file.
 */
public class RecursiveFileObserver extends FileObserver {

    public interface EventListener {
        void onEvent(int event, File file);
    }

    private final String mPath;
    private final int mMask;
    private final EventListener mListener;
    /**
     * One observer per watched folder; an empty list means nothing is being watched.
     */
    private final List<FileObserver> mObservers = new ArrayList<>();

    public RecursiveFileObserver(String path, int mask, EventListener listener) {
        // The base observer is never started, since startWatching does not call super; only the
        // folder observers receive events.
        super(path, mask);
        mPath = path;
        mMask = mask;
        mListener = listener;
    }

    @Override
    public void startWatching() {
        synchronized (mObservers) {
            // A second start without a stop is ignored, so no folder is watched twice.
            if (!mObservers.isEmpty()) {
                return;
            }
            watchTree(new File(mPath));
        }
    }

    @Override
    public void stopWatching() {
        synchronized (mObservers) {
            for (FileObserver observer : mObservers) {
                observer.stopWatching();
            }
            mObservers.clear();
        }
    }

    /**
     * Each folder is watched before its children are listed, so a subfolder made after the listing
     * still arrives as a CREATE event. Callers hold the mObservers lock.
     */
    private void watchTree(File dir) {
        FileObserver observer = new SingleFolderObserver(dir);
        mObservers.add(observer);
        observer.startWatching();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    watchTree(child);
                }
            }
        }
    }

    @Override
    public void onEvent(int event, String path) {
        // The folder observers pass null when the system reports an event without a name.
        if (path == null) {
            return;
        }
        File file = new File(path);
        if ((event & FileObserver.CREATE) != 0 && file.isDirectory()) {
            // A new subfolder: watch it, and report the files written before the watch began.
            synchronized (mObservers) {
                watchTree(file);
            }
            reportFiles(file);
            return;
        }
        // Folder observers always include CREATE, so it is filtered here: with a mask of
        // CLOSE_WRITE, a new file's CREATE is dropped and its CLOSE_WRITE reaches the listener.
        if ((event & mMask) != 0 && !file.isDirectory()) {
            mListener.onEvent(event, file);
        }
    }

    private void reportFiles(File dir) {
        // listFiles gives null for a folder that is already gone or cannot be read.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                reportFiles(child);
            } else if ((FileObserver.CREATE & mMask) != 0) {
                mListener.onEvent(FileObserver.CREATE, child);
            }
        }
    }

    /** Watches one folder and hands its events on with the full path. */
    private class SingleFolderObserver extends FileObserver {
        private final String mFolder;

        SingleFolderObserver(File folder) {
            // CREATE is added to the caller's mask so new subfolders are always seen, whatever the
            // caller asked for.
            super(folder.getPath(), mMask | FileObserver.CREATE);
            mFolder = folder.getPath();
        }

        @Override
        public void onEvent(int event, String name) {
            // For example, folder /a/b with name c.opus becomes /a/b/c.opus.
            RecursiveFileObserver.this.onEvent(event, name == null ? null : mFolder + "/" + name);
        }
    }
}
