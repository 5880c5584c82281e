/*
 * Checks the direct-chat screen and the More screen by clicking views by id and reading back the
 * activity intent or dialog that each click produced. The setUp method starts the app's providers
 * before any activity is built.
 */
package dordabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.appnextg.whatswebscan.AppStart;
import com.appnextg.whatswebscan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Direct chat to a typed number, and the "More" page's about, rate, more apps, share, feedback. */
@RunWith(RobolectricTestRunner.class)
public class DirectChatAndMoreTest {

    @Before
    public void setUp() throws Exception {
        AppStart.startProviders();
    }

    /**
     * Clicks the view, then drains the main looper so any posted work runs. It then pops the next
     * started activity, which is null when the click started nothing; the first send check relies
     * on that null.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aTypedNumberOpensWhatsAppsChatWithTheMessage() {
        DirectChat chat = Robolectric.buildActivity(DirectChat.class).setup().get();
        EditText number = chat.findViewById(R.id.et_number);

        // With the number field empty, send starts nothing and sets an error on the field instead.
        assertNull(click(chat, R.id.btn_send));
        assertNotNull(number.getError());

        // Spaces, the plus sign and the hyphen must be dropped, so "+91 98765-43210" becomes the
        // digits 919876543210 in the link's path.
        number.setText("+91 98765-43210");
        Intent open = click(chat, R.id.btn_send);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("com.whatsapp", open.getPackage());
        assertEquals("https://wa.me/919876543210", open.getDataString());

        ((EditText) chat.findViewById(R.id.et_message)).setText("Hi there & bye");
        // getQueryParameter decodes the value, so getting the whole text back shows the ampersand
        // was encoded rather than splitting the query.
        assertEquals("Hi there & bye", click(chat, R.id.btn_send).getData().getQueryParameter("text"));
    }

    @Test
    public void eachMoreCardOpensItsIntentOrDialog() {
        MoreAppWebActivity more = Robolectric.buildActivity(MoreAppWebActivity.class).setup().get();
        assertEquals(Intent.ACTION_VIEW, click(more, R.id.moreapp_click).getAction());
        Intent share = click(more, R.id.shareapp_click);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SENDTO, click(more, R.id.feedback_click).getAction());

        // About and rate open dialogs instead of activities, so they are checked through the
        // latest dialog. The about dialog is dismissed before rate is clicked.
        click(more, R.id.aboutus_click);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        click(more, R.id.rate_app_click);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Back finishes the More screen instead of starting anything.
        click(more, R.id.back_click);
        assertTrue(more.isFinishing());
    }
}
