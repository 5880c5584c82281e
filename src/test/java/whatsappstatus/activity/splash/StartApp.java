/*
 * Runs the app from its launcher intent as a device would and follows the chain of screens: each
 * intent a screen starts inside the app's package is used to build the next activity. The chain
 * ends when a screen starts nothing or leaves the package. The last screen is then described on
 * standard output (START lines for each screen, then SCREEN, then id and text lines for its
 * visible views, then PNG with path and size) and drawn into target/start-screen.png. Native
 * graphics mode with the w360dp-h740dp-xhdpi qualifiers renders real pixels at a fixed phone size.
 */
package whatsappstatus.activity.splash;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appnextg.whatswebscan.AppStart;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import lorretro.service.ChatService;

/**
 * The README's start command (not part of the test run): starts the app from the manifest's launcher
 * intent as Android does, follows each screen it opens, then prints the screen reached and saves it
 * as target/start-screen.png. -Dstart.granted=true starts it with storage and notification access.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppStart.startProviders();
        Application app = RuntimeEnvironment.getApplication();
        // Boolean.getBoolean reads the JVM system property start.granted; without it the app
        // starts with no permission or notification access.
        if (Boolean.getBoolean("start.granted")) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                    new ComponentName(app, ChatService.class).flattenToString());
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // Each screen the app opens (within the app) is started in turn, as Android would.
        while (intent != null && intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
            System.out.println("START " + intent.getComponent().getClassName());
            // asSubclass throws ClassCastException if the named class is not an Activity.
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // 50 rounds of 20 ms of looper time plus 20 ms of real sleep give about one second of
            // each, so background threads can finish and their posted results run before the next
            // started intent is read.
            for (int i = 0; i < 50; i++) { // background work (the status scan) answers on the main thread
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            // Only the first activity the screen started is followed.
            intent = shadowOf(screen).getNextStartedActivity();
        }
        View decor = screen.getWindow().getDecorView();
        System.out.println("SCREEN " + screen.getClass().getName());
        print(decor);
        // At xhdpi's factor of 2, a 360 by 740 dp screen gives a decor of about 720 by 1480
        // pixels; ARGB_8888 keeps full colour with alpha.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG " + png.getAbsolutePath() + " (" + decor.getWidth() + "x" + decor.getHeight() + ")");
    }

    /**
     * Prints the visible view tree depth first, in child order; a view that is not shown is
     * skipped along with all its children, because the return comes before the recursion.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        // Only IDs above 0x7f000000 are named: app resources use package 0x7f, while framework IDs
        // (0x01…) and generated IDs (below 0x01000000) are skipped, and getResourceEntryName would
        // throw for an ID that names no resource.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            System.out.println("  id " + view.getResources().getResourceEntryName(view.getId()) + " (" + view.getClass().getSimpleName() + ")");
        }
        // Empty text is left out; TextView subclasses such as Button print their text too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
