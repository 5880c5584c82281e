package com.calldorado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;

import com.calldorado.ui.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

/** E7: the facade opens the caller-ID settings and asks for the overlay permission. */
@RunWith(RobolectricTestRunner.class)
public class CalldoradoTest {

    @Test
    public void overlayPermissionIsAskedAndAnsweredOnReturn() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        Boolean[] answer = new Boolean[1];
        Calldorado.requestOverlayPermission(activity, granted -> answer[0] = granted);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(null, answer[0]);

        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        assertTrue(answer[0]);

        Calldorado.createCalldoradoSettingsActivity(activity);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
