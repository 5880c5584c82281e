/*
 * Exercises the media prompt activities under Robolectric by building them from intents, clicking
 * views by id, and reading the next started activity, the result code and the files on external
 * storage. setUp writes a 64-byte photo.jpg under WhatsWebScan/saved that most tests share. The
 * image preview's delete goes through ChatMessageDeleteActivity, which for other file types
 * changes its text and broadcasts the type locally. The saved prompt opens either a video or the
 * image preview, and posting a status hands a content Uri to a fixed target package. Some
 * activities keep static flags, so the tests reset the flags they set.
 */
package customprompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.appnextg.whatswebscan.AppStart;
import com.appnextg.whatswebscan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import whatsappstatus.activity.StoryShowCaseActivity;
import whatsappstatus.activity.TutorialActivity;
import whatsappstatus.video.VideoActivity;

/** The delete prompt, the saved prompt, the image preview and posting a status. */
@RunWith(RobolectricTestRunner.class)
public class MediaPromptsTest {
    private Context context;
    private File image;

    @Before
    public void setUp() throws Exception {
        AppStart.startProviders();
        context = RuntimeEnvironment.getApplication();
        image = file("WhatsWebScan/saved/photo.jpg");
    }

    /**
     * Creates the parent folders and writes 64 zero bytes, because the tests only need a file that
     * exists at the given path.
     */
    private static File file(String path) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[64]);
        }
        return file;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns the intent the click started, or null if it started none; draining the main looper
     * first lets posted handlers run.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent deletePrompt(String type, int count) {
        return new Intent(context, ChatMessageDeleteActivity.class).putExtra("file_type", type).putExtra("count", count);
    }

    @Test
    public void previewDeleteConfirmedRemovesTheFileAndClosesThePreview() {
        // The controller is kept rather than just the activity, so the preview can be paused and
        // resumed after the delete.
        ActivityController<ImagePreview> preview = Robolectric.buildActivity(ImagePreview.class,
                new Intent(context, ImagePreview.class).putExtra("fileuri", image.getPath())).setup();
        Intent confirm = click(preview.get(), R.id.delete);
        assertEquals("preview", confirm.getStringExtra("file_type"));

        ChatMessageDeleteActivity prompt = start(ChatMessageDeleteActivity.class, confirm);
        prompt.findViewById(R.id.chat_message_cancel).performClick();
        assertTrue(prompt.isFinishing());
        assertTrue(image.exists());

        // The first prompt finished on cancel, so a fresh prompt is built from the same intent.
        prompt = start(ChatMessageDeleteActivity.class, confirm);
        prompt.findViewById(R.id.chat_message_yes_delete).performClick();
        assertFalse(image.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());

        // Resuming the preview after the deletion makes it finish and clear the static
        // previewDelete flag.
        preview.pause().resume();
        assertTrue(preview.get().isFinishing());
        assertFalse(ImagePreview.previewDelete);
    }

    @Test
    public void otherTypesAskWithTheirTextAndBroadcastTheirType() {
        List<String> events = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                events.add(intent.getStringExtra("listenerEvent"));
            }
        };
        // The receiver records each local broadcast's listenerEvent extra in arrival order, so the
        // final list also checks the order of the three confirmations.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("custom-event-name"));

        ChatMessageDeleteActivity prompt = start(ChatMessageDeleteActivity.class, deletePrompt("cleaner_whatsapp", 0));
        assertEquals(context.getString(R.string.permanently_delete),
                ((TextView) prompt.findViewById(R.id.tv_chat_message_delete)).getText().toString());
        prompt.findViewById(R.id.chat_message_yes_delete).performClick();
        assertTrue(ChatMessageDeleteActivity.cleanerwhataspp);
        // The static flag outlives this prompt, so it is reset here.
        ChatMessageDeleteActivity.cleanerwhataspp = false;

        prompt = start(ChatMessageDeleteActivity.class, deletePrompt("conversation_page", 3));
        // The count extra goes into the prompt text, here 3 chats.
        assertEquals("Delete 3 selected chat(s)?", ((TextView) prompt.findViewById(R.id.tv_chat_message_delete)).getText().toString());
        prompt.findViewById(R.id.chat_message_yes_delete).performClick();

        prompt = start(ChatMessageDeleteActivity.class, deletePrompt("clean_display_grid", 2));
        assertEquals("Do you want to delete 2 selected item(s) permanently?",
                ((TextView) prompt.findViewById(R.id.tv_chat_message_delete)).getText().toString());
        prompt.findViewById(R.id.chat_message_yes_delete).performClick();
        // Local broadcasts are delivered through the main looper, so it is drained before the
        // collected events are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cleaner_whatsapp", "conversation_page", "clean_display_grid"), events);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    @Test
    public void savedPromptPlaysTheVideoOrShowsTheImage() throws IOException {
        File video = file("WhatsWebScan/saved/clip.mp4");
        // With fromVideoPage set to 1, the play button opens VideoActivity with the absolute path
        // and the file's lastModified value as a string.
        DownloadSuccessfully saved = start(DownloadSuccessfully.class, new Intent(context, DownloadSuccessfully.class)
                .putExtra(DownloadSuccessfully.KEY_FILE_PATH, video.getPath()).putExtra("fromVideoPage", 1));
        Intent play = click(saved, R.id.rl_play);
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), play.getStringExtra("video"));
        assertEquals(String.valueOf(video.lastModified()), play.getStringExtra("timedate"));

        // Without that extra, the same button opens ImagePreview for the image, finishes the saved
        // prompt and sets StoryShowCaseActivity.onImagePreView.
        saved = start(DownloadSuccessfully.class, new Intent(context, DownloadSuccessfully.class)
                .putExtra(DownloadSuccessfully.KEY_FILE_PATH, image.getPath()));
        Intent show = click(saved, R.id.rl_play);
        assertEquals(ImagePreview.class.getName(), show.getComponent().getClassName());
        assertEquals(image.getPath(), show.getStringExtra("fileuri"));
        assertTrue(saved.isFinishing());
        assertTrue(StoryShowCaseActivity.onImagePreView);
        StoryShowCaseActivity.onImagePreView = false;

        // With no file path, going back to the list still sets RESULT_OK.
        saved = start(DownloadSuccessfully.class, new Intent(context, DownloadSuccessfully.class));
        click(saved, R.id.rl_back_to_list);
        assertEquals(Activity.RESULT_OK, shadowOf(saved).getResultCode());
    }

    @Test
    public void previewSharesAndPostsTheImageAsAStatus() {
        ImagePreview preview = start(ImagePreview.class, new Intent(context, ImagePreview.class).putExtra("fileuri", image.getPath()));
        Intent chooser = click(preview, R.id.share);
        // Share starts a chooser; the wrapped intent in EXTRA_INTENT carries an image type and a
        // content Uri, not a file path.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());

        Intent post = click(preview, R.id.set_as_status);
        assertEquals(image.getPath(), post.getStringExtra(PostWA_Status.KEY_FILEPATH));
        PostWA_Status postStatus = start(PostWA_Status.class, post);
        Intent toWhatsApp = click(postStatus, R.id.rl_post_status);
        assertEquals("com.whatsapp", toWhatsApp.getPackage());
        assertEquals("image/jpeg", toWhatsApp.getType());
        // Posting reuses the same content Uri the share produced for this file.
        assertEquals(stream, toWhatsApp.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(postStatus.isFinishing());
        // The tutorial is started after a delay, so idling 800 ms is what runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(TutorialActivity.class.getName(), shadowOf(postStatus).getNextStartedActivity().getComponent().getClassName());

        // A file:// string, as the status viewer sends it, is shared the same way.
        postStatus = start(PostWA_Status.class, new Intent(post).putExtra(PostWA_Status.KEY_FILEPATH, Uri.fromFile(image).toString()));
        assertEquals(stream, click(postStatus, R.id.rl_post_status).getParcelableExtra(Intent.EXTRA_STREAM));

        // Opened from the video gallery, the preview offers no delete.
        preview = start(ImagePreview.class, new Intent(context, ImagePreview.class)
                .putExtra("fileuri", image.getPath()).putExtra("boolean_videogallery", true));
        // The flag hides the whole delete option.
        assertEquals(View.GONE, preview.findViewById(R.id.del_option).getVisibility());
    }

    @Test
    public void aVideoIsPostedAsAVideo() throws IOException {
        File video = file("WhatsApp/Media/.Statuses/clip.mp4");
        PostWA_Status postStatus = start(PostWA_Status.class, new Intent(context, PostWA_Status.class)
                .putStringArrayListExtra(PostWA_Status.KEY_FILEPATH_VIDEO, new ArrayList<>(Collections.singletonList(video.getPath()))));
        Intent toWhatsApp = click(postStatus, R.id.rl_post_status);
        assertEquals("com.whatsapp", toWhatsApp.getPackage());
        assertEquals("video/*", toWhatsApp.getType());
        assertEquals("content", ((Uri) toWhatsApp.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }
}
