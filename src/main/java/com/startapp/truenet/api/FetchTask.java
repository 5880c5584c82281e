/*
 * A Runnable for a handoff between threads. run reads the default user agent, and put blocks until
 * another thread takes it, since a SynchronousQueue holds nothing. If interrupted while waiting,
 * run restores the interrupt flag and the value is dropped.
 */
package com.startapp.truenet.api;

import android.content.Context;
import android.webkit.WebSettings;

import java.util.concurrent.SynchronousQueue;

/** Run on the main thread: hands the device's WebView user agent to the waiting caller. */
public final class FetchTask implements Runnable {
    private final Context context;
    private final SynchronousQueue<Object> queue;

    @SuppressWarnings("unchecked")
    public FetchTask(Context context, SynchronousQueue queue) {
        this.context = context;
        this.queue = queue;
    }

    @Override
    public void run() {
        try {
            queue.put(WebSettings.getDefaultUserAgent(context));
        } catch (InterruptedException e) {
            // The interrupt flag is set again so the thread's owner can still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }
}
