package whatsappstatus.activity;

import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.appnextg.whatswebscan.R;

import java.io.File;
import java.util.ArrayList;

import jp.shts.android.storiesprogressview.StoriesProgressView;

import whatsappstatus.helper.FilesHelper;
import whatsappstatus.helper.MediaPreferences;

/**
 * Plays the newest statuses, the "latestFiles" a new-status notification told of (all of them when
 * that count is 0), as timed stories from "position" on; closes after the last.
 */
public class NotificationStoryActivity extends BaseActivity implements StoriesProgressView.StoriesListener {
    private StoriesProgressView spv;
    private ImageView image;
    private final ArrayList<File> stories = new ArrayList<>();
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_case);
        spv = findViewById(R.id.stories);
        image = findViewById(R.id.image);
        final int latestFiles = getIntent().getIntExtra("latestFiles", 0);
        count = getIntent().getIntExtra("position", 0);
        new FilesHelper(list -> {
            if (isFinishing()) {
                return;
            }
            int newest = latestFiles > 0 && latestFiles < list.size() ? latestFiles : list.size();
            stories.addAll(list.subList(0, newest));
            if (count >= stories.size()) {
                finish();
                return;
            }
            spv.setStoriesCount(stories.size());
            spv.setStoryDuration(new MediaPreferences(this).getServiceTime());
            spv.setStoriesListener(this);
            spv.startStories(count);
            show();
        }).loadHelper();
    }

    private void show() {
        String path = stories.get(count).getAbsolutePath();
        image.setImageBitmap(path.endsWith(".mp4")
                ? ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND)
                : BitmapFactory.decodeFile(path));
    }

    @Override
    public void onNext() {
        count++;
        show();
    }

    @Override
    public void onPrev() {
        count--;
        show();
    }

    @Override
    public void onComplete() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        spv.resume();
    }

    @Override
    protected void onPause() {
        spv.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        spv.destroy();
        super.onDestroy();
    }
}
