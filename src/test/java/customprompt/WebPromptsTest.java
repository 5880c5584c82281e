/*
 * Robolectric tests that drive the two logout prompts through the full-screen ad step and check
 * that each of their buttons opens WhatsApp Web in DordaBexView. throughAdStep builds the ad-step
 * activity with navigation extras that name a prompt key, then builds the prompt from the intent
 * the step started. assertOpensWhatsAppWeb clicks one button, follows the intent the prompt
 * started into DordaBexView and inspects its WebView. setUp and tearDown reset the static Slave
 * fields, so each test starts from the same state.
 */
package customprompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;


import app.server.v2.Slave;

import com.appnextg.whatswebscan.AppStart;
import com.appnextg.whatswebscan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dordabex.DordaBexView;
import engine.AppMapperConstant;
import engine.TransLaunchFullAdsActivity;

/** The WhatsApp Web prompts, reached through the ad step, open WhatsApp Web. */
@RunWith(RobolectricTestRunner.class)
public class WebPromptsTest {

    @Before
    public void setUp() throws Exception {
        AppStart.startProviders();
        // purchased is cleared before each test so the unpaid path is taken, which is the path
        // that goes through the ad step.
        Slave.purchased = false;
    }

    @After
    public void tearDown() {
        // ETC_1 is put back to "0" after each test, so no value set during a test carries into the
        // next one.
        Slave.ETC_1 = "0";
    }

    private <T extends Activity> T throughAdStep(String key, Class<T> prompt) {
        AppMapperConstant mapper = AppMapperConstant.getInstance();
        // The intent asks for the navigation ad type and names the prompt key as the screen to
        // open once the ad step is done.
        Intent nav = new Intent(RuntimeEnvironment.getApplication(), TransLaunchFullAdsActivity.class)
                .putExtra(mapper.FULLADSTYPE, mapper.Navigation_FullAds).putExtra(mapper.ACTIVITY_AFTER_FULLADS, key);
        Activity step = Robolectric.buildActivity(TransLaunchFullAdsActivity.class, nav).setup().get();
        // The prompt class is built with the intent the ad step actually started, so the extras
        // the step passes on reach the prompt as they would in a real launch.
        return Robolectric.buildActivity(prompt, shadowOf(step).getNextStartedActivity()).setup().get();
    }

    private static void assertOpensWhatsAppWeb(Activity prompt, int button) {
        prompt.findViewById(button).performClick();
        // Clicking the button must also finish the prompt, not only start the web screen.
        assertTrue(prompt.isFinishing());
        Intent web = shadowOf(prompt).getNextStartedActivity();
        assertEquals(DordaBexView.class.getName(), web.getComponent().getClassName());
        DordaBexView view = Robolectric.buildActivity(DordaBexView.class, web).setup().get();
        WebView webView = view.findViewById(R.id.web_view);
        // The web view must have loaded the WhatsApp Web address, with JavaScript and DOM storage
        // both switched on.
        assertEquals("https://web.whatsapp.com/", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
    }

    @Test
    public void keepOrNewAccountBothOpenWhatsAppWeb() {
        // Every button gets a fresh prompt. The first click finishes the prompt it was made on, so
        // one prompt can't serve two buttons.
        assertOpensWhatsAppWeb(throughAdStep("WhatsLogoutPrompt", WhatsLogoutPrompt.class), R.id.rl_continue);
        assertOpensWhatsAppWeb(throughAdStep("WhatsLogoutPrompt", WhatsLogoutPrompt.class), R.id.rl_new_account);
        assertOpensWhatsAppWeb(throughAdStep("WhatsLogoutNewPrompt", WhatsLogoutNewPrompt.class), R.id.yes);
        assertOpensWhatsAppWeb(throughAdStep("WhatsLogoutNewPrompt", WhatsLogoutNewPrompt.class), R.id.no);
    }
}
