/*
 * Loads status files through FilesHelper and keeps the images among them. It then plays them as a
 * timed slideshow driven by a StoriesProgressView. The helper callback fills finallist, sizes and
 * starts the bar, and shows the first image. From then on, the bar's onNext and onPrev callbacks
 * move count and decode the file at that index into the ImageView. Each step lasts the service
 * time stored in MediaPreferences.
 */
package whatsappstatus.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.R;

import java.io.File;
import java.util.ArrayList;

import jp.shts.android.storiesprogressview.StoriesProgressView;

import whatsappstatus.helper.FilesHelper;
import whatsappstatus.helper.MediaPreferences;
import whatsappstatus.listener.HelperListener;

/**
 * Plays the status images found by FilesHelper as timed stories, one image per step, and closes
 * when the last story completes.
 */
public class StoryActivity extends BaseActivity implements StoriesProgressView.StoriesListener {

    @BindView(com.appnextg.whatswebscan.R.id.stories)
    StoriesProgressView spv;
    @BindView(R.id.image)
    ImageView image;
    /**
     * Index into finallist of the image on screen. It starts at 0 and only onNext and onPrev
     * change it.
     */
    private int count;
    private ArrayList<File> finallist = new ArrayList<>();
    private MediaPreferences mediaPreferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.appnextg.whatswebscan.R.layout.activity_show_case);
        ButterKnife.bind(this);
        mediaPreferences = new MediaPreferences(this);

        fetchAndSetStories();
    }

    private void fetchAndSetStories() {
        new FilesHelper(new HelperListener() {
            @Override
            public void onHelperFinished(ArrayList<File> list) {
                // Keeps the images among the newest "latestFiles" statuses (all of them without
                // the extra), so that onNext and onPrev step through the same files the progress
                // bar counts.
                int latest = Math.min(getIntent().getIntExtra("latestFiles", list.size()), list.size());
                for (File file : list.subList(0, latest)) {
                    // The match is case-sensitive, so ".JPG" or ".jpeg" names are dropped.
                    // Example: with latestFiles 3 and a list of a.jpg, b.mp4, c.jpg, d.jpg, latest
                    // is 3 and finallist gets a.jpg and c.jpg.
                    if (file.getName().endsWith(".jpg")) {
                        finallist.add(file);
                    }
                }
                // With no images, get(0) below would throw on the empty list, so the activity
                // closes instead.
                if (finallist.isEmpty()) {
                    finish();
                    return;
                }
                spv.setStoriesCount(finallist.size());
                spv.setStoryDuration(mediaPreferences.getServiceTime());
                spv.setStoriesListener(StoryActivity.this);
                spv.startStories();
                // count is still 0 here, so the first kept image shows as the bar starts.
                image.setImageBitmap(BitmapFactory.decodeFile(finallist.get(count).getAbsolutePath()));

            }


        }).loadHelper();

    }

    @Override
    public void onNext() {
        // The pre-increment moves count before indexing, so the image matches the story the bar
        // has just moved to.
        image.setImageBitmap(BitmapFactory.decodeFile(finallist.get(++count).getAbsolutePath()));
    }

    @Override
    public void onPrev() {
        // Keeps count at 0 when the bar steps back from the first story, so get is never called
        // with -1.
        if ((count - 1) < 0) return;
        image.setImageBitmap(BitmapFactory.decodeFile(finallist.get(--count).getAbsolutePath()));
    }

    @Override
    public void onComplete() {
        finish();
    }

}
