/*
 * Switches the JVM default locale and the stored language setting, then checks which StringBundle
 * subclass getStrings returns; the original default locale is restored after each test.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** getStrings picks the bundle of the configured language, else of the device locale, else English. */
@RunWith(RobolectricTestRunner.class)
public class LocalizedStringsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before any test changes it.
     */
    private final Locale deviceLocale = Locale.getDefault();

    private void configure(String language) {
        // commit writes synchronously, so the next getStrings call already sees the language.
        new SecurePrefs(context).edit().putString("language", language).commit();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(deviceLocale);
    }

    @Test
    public void picksConfiguredLanguageThenDeviceLocaleThenEnglish() {
        Locale.setDefault(new Locale("pt", "PT"));
        assertSame(StringsEuropeanPortuguese.class, LocalizedStrings.getStrings(context).getClass());
        Locale.setDefault(new Locale("pt", "AO"));
        // Only Portugal itself maps to the European bundle: Portuguese for Angola gets the
        // Brazilian one.
        assertSame(StringsBrazilianPortuguese.class, LocalizedStrings.getStrings(context).getClass());

        // The device locale is still Portuguese here, so this shows the stored language overrides
        // it.
        configure("bg");
        LocalizedStrings.StringBundle bulgarian = LocalizedStrings.getStrings(context);
        assertSame(BulgarianStrings.class, bulgarian.getClass());
        assertEquals("ОТМЯНА", bulgarian.cancel);
        // The alias field carries the same text as accept.
        assertEquals(bulgarian.accept, bulgarian.acceptAlias);

        // a configured language has no country: "es" is the Latin American bundle even in Spain
        Locale.setDefault(new Locale("es", "ES"));
        configure("es");
        assertSame(StringsSpanishLatinAmerica.class, LocalizedStrings.getStrings(context).getClass());

        configure("he"); // Hebrew is keyed "iw"
        LocalizedStrings.StringBundle fallback = LocalizedStrings.getStrings(context);
        assertSame(StringsEnglish.class, fallback.getClass());
        assertEquals("No result", fallback.noResultText);
    }
}
