/*
 * Checks ThirdPartyLibraries against the real consent and SDK classes under Robolectric. The first
 * test stores a consent state and expects third_party_prefs to stay empty, with no library
 * reported as ask-later or new. The second turns on InsightCore features and the SDKFactory
 * service, expects deactivateP3AndTutela to switch them all off, and expects
 * runThirdPartyLibraries to end with an ArrayIndexOutOfBoundsException from decodeName, leaving
 * the features still off.
 */
package com.calldorado.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.c1o.sdk.framework.SDKFactory;
import com.qualityinfo.InsightCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Consent states, P3/Tutela switches and runThirdPartyLibraries, up to the stripped name tables. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLibrariesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void consentStatesHaveNoLibrariesToTrack() {
        // the library list is stripped (ThirdPartyLibraries:37), so no state is stored or found
        ThirdPartyLibraries.setLibraryStates(context, 2);
        assertFalse(ThirdPartyLibraries.hasAskLaterLibrary(context));
        assertFalse(ThirdPartyLibraries.hasNewUnacceptedLibrary(context));
        assertTrue(context.getSharedPreferences("third_party_prefs", 0).getAll().isEmpty());
    }

    @Test
    public void p3AndTutelaAreSwitchedOffThenRunStopsAtStrippedNames() {
        // Every feature is switched on first so the later assertFalse checks prove the
        // deactivation; if they were already off, those checks would pass without it.
        InsightCore.init(context, new byte[]{1});
        InsightCore.setConnectivityTestEnabled(true);
        InsightCore.setVoiceServiceEnabled(true);
        InsightCore.setTrafficAnalyzerEnabled(true);
        SDKFactory.getTheSDK().initializeWithApiKey("key", context);
        // A precondition check: the service must be active before deactivation for the later false
        // to mean anything.
        assertTrue(SDKFactory.getTheSDK().isAnaServiceActive(context));

        ThirdPartyLibraries libraries = new ThirdPartyLibraries(context, CalldoradoApplication.getInstance(context).getClientConfig());
        libraries.deactivateP3AndTutela();
        assertFalse(InsightCore.getConnectivityTestEnabled());
        assertFalse(InsightCore.getVoiceServiceEnabled());
        assertFalse(InsightCore.getTrafficAnalyzerEnabled());
        assertFalse(SDKFactory.getTheSDK().isAnaServiceActive(context));

        try {
            libraries.runThirdPartyLibraries(context, "test");
            fail("the stripped name table should stop the run");
        } catch (ArrayIndexOutOfBoundsException e) {
            // The top two stack frames fix where the throw comes from: decodeName, called directly
            // by runThirdPartyLibraries. An index error from anywhere else fails the test.
            assertEquals("decodeName", e.getStackTrace()[0].getMethodName());
            assertEquals("runThirdPartyLibraries", e.getStackTrace()[1].getMethodName());
        }
        // The failed run didn't turn the features back on.
        assertFalse(InsightCore.getConnectivityTestEnabled());
    }
}
