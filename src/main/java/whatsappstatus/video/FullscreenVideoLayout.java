/*
 * Inflates a control layout into itself and wires its views to a VideoView. Once the video is
 * prepared, the seek bar maximum becomes the duration in milliseconds, so bar values, positions
 * and time labels share that unit. A progress Runnable on the main-thread handler updates the bar
 * and elapsed label every 500 ms while playing; start posts it, pause and completion remove it.
 * setActivity must be called for the fullscreen switch and end-of-video prompt to act, and
 * setShouldAutoplay must come before preparation finishes for playback to start by itself.
 */
package whatsappstatus.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.appnextg.whatswebscan.R;

import customprompt.VideoCompletedPrompt;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * The app's video player: a VideoView with a play/pause control, a seek bar with elapsed and total
 * time, and a fullscreen switch that turns the activity to landscape and back.
 */
public class FullscreenVideoLayout extends RelativeLayout {
    private final VideoView videoView;
    private final SeekBar seekBar;
    private final ImageView playIcon;
    private final TextView textTotal;
    private final TextView textElapsed;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private boolean shouldAutoplay;

    /**
     * Stops rescheduling itself as soon as isPlaying is false.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            int position = videoView.getCurrentPosition();
            seekBar.setProgress(position);
            textElapsed.setText(format(position));
            if (videoView.isPlaying()) {
                handler.postDelayed(this, 500);
            }
        }
    };

    public FullscreenVideoLayout(Context context) {
        this(context, null);
    }

    public FullscreenVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the inflated views children of this layout, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.fullscreen_video_controls, this, true);
        videoView = findViewById(R.id.vcv_video);
        seekBar = findViewById(R.id.vcv_seekbar);
        playIcon = findViewById(R.id.vcv_img_play_icon);
        textTotal = findViewById(R.id.vcv_txt_total);
        textElapsed = findViewById(R.id.vcv_txt_elapsed);
        RelativeLayout play = findViewById(R.id.vcv_img_play);
        play.setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                pause();
            } else {
                start();
            }
        });
        ImageButton fullscreen = findViewById(R.id.vcv_img_fullscreen);
        fullscreen.setOnClickListener(v -> {
            if (activity != null) {
                // Any orientation other than landscape, including unspecified, switches to
                // landscape; only landscape switches back to portrait.
                boolean landscape = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                activity.setRequestedOrientation(landscape
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                // Only user drags seek; the progress Runnable's own setProgress calls also land
                // here and would otherwise seek the video every 500 ms.
                if (fromUser) {
                    videoView.seekTo(value);
                    textElapsed.setText(format(value));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        videoView.setOnPreparedListener(player -> {
            // Duration in ms: 125000 makes the bar range 0..125000 and the total label 02:05.
            seekBar.setMax(player.getDuration());
            textTotal.setText(format(player.getDuration()));
            if (shouldAutoplay) {
                start();
            }
        });
        videoView.setOnCompletionListener(player -> {
            playIcon.setImageResource(android.R.drawable.ic_media_play);
            handler.removeCallbacks(progress);
            // Watch again (RESULT_OK) or back to the list (RESULT_CANCELED, which closes the player).
            if (activity != null) {
                activity.startActivityForResult(new Intent(activity, VideoCompletedPrompt.class), 0);
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Loads a video; a file that isn't there is an IOException. */
    public void setVideoURI(Uri uri) throws IOException {
        // Only schemeless or file URIs are checked on disk; content and network URIs go straight
        // to the VideoView.
        if ((uri.getScheme() == null || "file".equals(uri.getScheme())) && !new File(uri.getPath()).exists()) {
            throw new IOException("No video at " + uri);
        }
        videoView.setVideoURI(uri);
    }

    public void setShouldAutoplay(boolean shouldAutoplay) {
        this.shouldAutoplay = shouldAutoplay;
    }

    public void start() {
        videoView.start();
        playIcon.setImageResource(android.R.drawable.ic_media_pause);
        // Removing first keeps a second start from running two update loops side by side.
        handler.removeCallbacks(progress);
        handler.post(progress);
    }

    public void seekTo(int millis) {
        // Moves playback only; the bar and elapsed label catch up at the next progress tick while
        // playing.
        videoView.seekTo(millis);
    }

    public void pause() {
        videoView.pause();
        playIcon.setImageResource(android.R.drawable.ic_media_play);
        handler.removeCallbacks(progress);
    }

    private static String format(int millis) {
        int seconds = millis / 1000;
        // Minutes are not capped at 59: 3725000 ms gives 3725 s, 62 minutes and 5 seconds, shown
        // as 62:05; Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
