/*
 * Drives the status video player end to end under Robolectric. Each test places a clip with
 * put(statuses(), ...), opens VideoActivity on it through player(), clicks its buttons and reads
 * back the intents it starts. Nothing is launched by Android here: the test builds each next
 * screen (DownloadSuccessfully, the saved gallery, the delete prompt, the end-of-video prompt,
 * PostWA_Status) by hand from the started intent, so a flow only goes on where the test builds the
 * next activity. Checks that depend on work posted to the main looper come after the looper has
 * been idled.
 */
package whatsappstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static whatsappstatus.Status.*;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.appnextg.whatswebscan.AppStart;
import com.appnextg.whatswebscan.R;

import customprompt.ChatMessageDeleteActivity;
import customprompt.DownloadSuccessfully;
import customprompt.PostWA_Status;
import customprompt.VideoCompletedPrompt;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import whatsappstatus.activity.OwnGallary;
import whatsappstatus.fragment.VideoFragment;
import whatsappstatus.helper.MediaPreferences;
import whatsappstatus.video.VideoActivity;

/** A status video is saved, shared and posted from the player, and deleted in the saved gallery. */
@RunWith(RobolectricTestRunner.class)
public class VideoStatusTest {

    /**
     * Runs before each test, so providers are started and offline() is applied before any activity
     * is built.
     */
    @Before
    public void setUp() throws Exception {
        AppStart.startProviders();
        offline();
    }

    /**
     * Builds VideoActivity with the three extras it reads: the absolute path under "video", the
     * last-modified time as a decimal string under "timedate", and "boolean_videogallery" (true
     * when opened from the saved gallery, false from the status list); setup() takes it through
     * create, start and resume before the test touches its views.
     */
    private static ActivityController<VideoActivity> player(File video, boolean gallery) {
        return Robolectric.buildActivity(VideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                        .putExtra("video", video.getAbsolutePath())
                        .putExtra("timedate", String.valueOf(video.lastModified()))
                        .putExtra("boolean_videogallery", gallery)).setup();
    }

    @Test
    public void savedVideoOpensDownloadSuccessfullyAndShowsUnderSavedVideos() throws Exception {
        // The status is put DAY before now, yet its saved copy is later expected under the "Today"
        // header.
        File status = put(statuses(), "clip.mp4", System.currentTimeMillis() - DAY);
        ActivityController<VideoActivity> controller = player(status, false);
        VideoActivity player = controller.get();

        player.findViewById(R.id.saved_video).performClick();
        // Advancing the main looper by 600 ms runs the tasks the save click posted with delays up
        // to that, so the saved copy under saved() can be checked afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        File saved = new File(saved(), "clip.mp4");
        assertTrue(saved.exists());
        // The player must start DownloadSuccessfully with the saved copy's path and fromVideoPage
        // 1; 0 is the default read back when the extra is absent, so a missing extra fails the
        // check.
        Intent done = started(player, DownloadSuccessfully.class);
        assertEquals(saved.getPath(), done.getStringExtra("_file_path"));
        assertEquals(1, done.getIntExtra("fromVideoPage", 0));
        assertTrue(new MediaPreferences(player).getDummyDownload());
        // The player is taken through pause, stop and destroy before the gallery is built as a
        // fresh screen.
        controller.pause().stop().destroy();

        OwnGallary gallery = Robolectric.buildActivity(OwnGallary.class).setup().get();
        // The videos page of the saved gallery fills its grid after setup, so the test waits until
        // the grid has at least one item.
        RecyclerView grid = page(gallery, VideoFragment.class).getView().findViewById(R.id.recycler_View);
        waitFor(() -> count(grid) > 0);
        // Position 0 is a date header and position 1 the first thumbnail, which must be laid out
        // with a nonzero height.
        assertEquals("Today", ((TextView) item(grid, 0).findViewById(R.id.title)).getText().toString());
        assertTrue(item(grid, 1).findViewById(R.id.galleryImage).getHeight() > 0);
        item(grid, 1).performClick();
        // A thumbnail opens VideoActivity with boolean_videogallery true, and that same intent
        // builds the second player in saved-gallery mode.
        Intent open = started(gallery, VideoActivity.class);
        assertTrue(open.getBooleanExtra("boolean_videogallery", false));

        VideoActivity savedPlayer = Robolectric.buildActivity(VideoActivity.class, open).setup().get();
        savedPlayer.findViewById(R.id.delete_video).performClick();
        // Deleting from the saved player first asks through ChatMessageDeleteActivity, tagged with
        // file_type "videoactivity"; only its yes button deletes.
        Intent prompt = started(savedPlayer, ChatMessageDeleteActivity.class);
        assertEquals("videoactivity", prompt.getStringExtra("file_type"));
        Robolectric.buildActivity(ChatMessageDeleteActivity.class, prompt).setup().get()
                .findViewById(R.id.chat_message_yes_delete).performClick();
        // After the confirm, posted work is run; then only the saved copy is gone, the original
        // status file remains and the saved player is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved.exists());
        assertTrue(status.exists());
        assertTrue(savedPlayer.isFinishing());
    }

    @Test
    public void endOfVideoOffersWatchAgainOrBackToTheList() throws Exception {
        // One player is reused for both passes of the loop below.
        VideoActivity player = player(put(statuses(), "clip.mp4", System.currentTimeMillis()), false).get();
        VideoView video = player.findViewById(R.id.vcv_video);
        // RESULT_OK comes first because it leaves the player open; RESULT_CANCELED finishes it,
        // which cannot be undone, so the reverse order would fail the OK pass's isFinishing check.
        for (int resultCode : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            // Seeking to 5000 ms and pausing leaves a nonzero, stopped position, so a restart from
            // 0 is observable in the OK pass and playing-at-0 is false in the CANCELED pass.
            video.seekTo(5000);
            video.pause();
            // The completion listener is called by hand to stand for the video reaching its end,
            // with null as the MediaPlayer.
            shadowOf(video).getOnCompletionListener().onCompletion(null);
            // The end prompt is started for a result, so its answer returns through receiveResult
            // rather than through a new intent.
            ShadowActivity.IntentForResult ended = shadowOf(player).getNextStartedActivityForResult();
            assertEquals(VideoCompletedPrompt.class.getName(), ended.intent.getComponent().getClassName());
            VideoCompletedPrompt prompt = Robolectric.buildActivity(VideoCompletedPrompt.class, ended.intent).setup().get();
            // Each button finishes the prompt with a result code, which the test hands back to the
            // player unchanged.
            prompt.findViewById(resultCode == Activity.RESULT_OK ? R.id.rl_watch_again : R.id.rl_back_to_list).performClick();
            assertTrue(prompt.isFinishing());
            // Trace: an OK result gives isFinishing false and playing at 0 true; a CANCELED result
            // gives isFinishing true and playing at 0 false.
            shadowOf(player).receiveResult(ended.intent, shadowOf(prompt).getResultCode(), null);
            assertEquals(resultCode == Activity.RESULT_CANCELED, player.isFinishing());
            // watch again plays the video again from the start
            assertEquals(resultCode == Activity.RESULT_OK, video.isPlaying() && video.getCurrentPosition() == 0);
        }
    }

    @Test
    public void videoIsSharedAndPostedAsAVideo() throws Exception {
        File status = put(statuses(), "clip.mp4", System.currentTimeMillis());
        VideoActivity player = player(status, false).get();

        player.findViewById(R.id.share_video).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith("clip.mp4"));

        player.findViewById(R.id.set_status_video).performClick();
        // Posting starts PostWA_Status with the clip in the video list extra while the single-path
        // extra KEY_FILEPATH stays unset.
        Intent post = started(player, PostWA_Status.class);
        assertNull(post.getStringExtra(PostWA_Status.KEY_FILEPATH));
        ArrayList<String> videos = post.getStringArrayListExtra(PostWA_Status.KEY_FILEPATH_VIDEO);
        assertEquals("clip.mp4", new File(videos.get(0)).getName());
        // The listed path must point to a file that exists.
        assertTrue(new File(videos.get(0)).exists());

        PostWA_Status prompt = Robolectric.buildActivity(PostWA_Status.class, post).setup().get();
        // The prompt's post button sends the clip with ACTION_SEND to com.whatsapp, with a video
        // MIME type.
        prompt.findViewById(R.id.rl_post_status).performClick();
        Intent toWhatsApp = shadowOf(prompt).getNextStartedActivity();
        assertEquals("com.whatsapp", toWhatsApp.getPackage());
        assertEquals(Intent.ACTION_SEND, toWhatsApp.getAction());
        assertTrue(toWhatsApp.getType().startsWith("video"));
    }
}
