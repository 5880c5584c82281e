/*
 * Checks ApiUtil.Companion.resolveValue under Robolectric. A null context is rejected by the
 * Kotlin non-null check. A first call from a background thread gets the default WebView user agent
 * once the main looper runs the lookup. A later call on the main thread returns the same string
 * from the cache.
 */
package com.startapp.truenet.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** resolveValue fetches the user agent once on the main thread, then answers from its cache. */
@RunWith(RobolectricTestRunner.class)
public class ApiUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void resolvesOnceOnTheMainThreadThenFromCache() throws Exception {
        try {
            // Kotlin checks the parameter before any work and throws a NullPointerException naming
            // the method and parameter.
            ApiUtil.Companion.resolveValue(null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("Parameter specified as non-null is null: method com.startapp.truenet.api.ApiUtil$Companion.resolveValue, parameter context", e.getMessage());
        }

        String[] resolved = new String[1];
        // The first call runs off the main thread because it blocks until the main looper performs
        // the lookup; the one-element array carries the result out of the lambda.
        Thread caller = new Thread(() -> resolved[0] = ApiUtil.Companion.resolveValue(context));
        caller.start();
        // The test thread owns the Robolectric main looper, so each round drains it to run the
        // posted lookup and then waits up to 10 ms for the caller, at most 500 rounds.
        for (int i = 0; i < 500 && caller.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            caller.join(10);
        }
        assertNotNull(resolved[0]);
        assertEquals(WebSettings.getDefaultUserAgent(context), resolved[0]);
        // on the main thread an uncached call would wait for itself; the cached value comes back at once
        assertEquals(resolved[0], ApiUtil.Companion.resolveValue(context));
    }
}
