/*
 * Returns a lazily filled string that is cached in a static field. The first call to resolveValue
 * posts a FetchTask to the main looper together with a SynchronousQueue. It then blocks until an
 * item arrives and stores it. Later calls return the cached value directly.
 */
package com.startapp.truenet.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.SynchronousQueue;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.startapp.common.util.ClassNames;

public final class ApiUtil {

    /**
     * Set once in the static initializer from the Companion class's tag.
     */
    private static final String TAG;
    private static String cachedValue = null;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        /**
         * Returns the cached value, resolving it once on the main thread if it is not set yet.
         */
        @NotNull
        public final String resolveValue(@NotNull Context context) {
            // Any Throwable, including the checked InterruptedException from take, is rethrown
            // unchanged through sneakyThrow.
            try {
                Intrinsics.checkNotNullParameter(context, "context");
                // The field is read again after this check. If it has been cleared in between, the
                // result is an NPE rather than returning null.
                if (getCachedValue() != null) {
                    String cached = getCachedValue();
                    if (cached == null) {
                        Intrinsics.throwJavaNpe();
                    }
                    return cached;
                }
                // The value is produced on the main thread and handed back through the queue
                SynchronousQueue queue = new SynchronousQueue();
                new Handler(Looper.getMainLooper()).post(new FetchTask(context, queue));
                setCachedValue((String) queue.take());
                String str = getCachedValue();
                if (str == null) {
                    Intrinsics.throwJavaNpe();
                }
                return str;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased at run time. The original exception therefore propagates as
            // is, without being wrapped or declared.
            throw (T) thrown;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        String tag = ClassNames.tag(ApiUtil.Companion.getClass());
        Intrinsics.checkExpressionValueIsNotNull(tag, "ApiUtil.tag(this::class.java)");
        TAG = tag;
    }

    public static final String getCachedValue() {
        return cachedValue;
    }

    public static final void setCachedValue(String str) {
        cachedValue = str;
    }

    public static final String getTag() {
        return TAG;
    }
}
