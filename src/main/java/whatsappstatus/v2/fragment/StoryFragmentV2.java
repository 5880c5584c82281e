/*
 * Shows up to nine status-media thumbnails plus a two-column grid of every file that a FilesHelper
 * reports back, and opens the matching viewer when a thumbnail is tapped. The order is fixed:
 * onAttach stores the context, and onCreateView creates the two file lists before starting
 * FilesHelper with this fragment as its HelperListener. onHelperFinished then records counts in
 * MediaPreferences, posts a sticky EventBus event when the count rose, and hands the files to
 * setImagelist, which fills the slots. onResume redraws the first six slots from the same lists.
 * The nine click listeners read imagelist by index when they run.
 */
package whatsappstatus.v2.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adshandler.AHandler;
import app.server.v2.Slave;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appnextg.whatswebscan.R;
import com.squareup.picasso.Picasso;

import engine.AppMapperConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import whatsappstatus.AppUtils;
import whatsappstatus.activity.OwnGallary;
import whatsappstatus.activity.SettingFragmentActivity;
import whatsappstatus.activity.StoryShowCaseActivity;
import whatsappstatus.activity.StoryViewActivity;
import whatsappstatus.adapter.DashboardStoriesAdapter;
import whatsappstatus.helper.FilesHelper;
import whatsappstatus.helper.MediaPreferences;
import whatsappstatus.helper.SimpleEvent;
import whatsappstatus.listener.HelperListener;
import whatsappstatus.video.VideoActivity;

/**
 * Fragment that receives the status file list through HelperListener.onHelperFinished. imagelist
 * and templist always receive the same files in the same order, so slot n shows, and opens, entry
 * n of either list.
 */
public class StoryFragmentV2 extends Fragment implements  HelperListener {
    /**
     * Set in onAttach before super.onAttach, and used by onHelperFinished to build the grid
     * adapter and its layout manager. It stays null if the callback somehow arrives before
     * attachment.
     */
    Context mContext;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Created in onCreateView. It holds the stored status counts, the saved-media counter and the
     * download-icon flag that onResume reads.
     */
    private MediaPreferences mediaPreferences;
    @BindView(R.id.setting)
    ImageView setting;
    @BindView(R.id.removeads)
    ImageView removeads;
    @BindView(R.id.adsbanner_das)
    LinearLayout adsbanner;
    @BindView(R.id.tv_viewAll)
    TextView tv_viewAll;
    @BindView(R.id.tv_no_status)
    TextView tv_no_status;
    @BindView(R.id.main_circular1)
    ImageView main_circular1;
    @BindView(R.id.main_circular2)
    ImageView main_circular2;
    @BindView(R.id.main_circular3)
    ImageView main_circular3;
    @BindView(R.id.main_circular4)
    ImageView main_circular4;
    @BindView(R.id.main_circular5)
    ImageView main_circular5;
    @BindView(R.id.main_circular6)
    ImageView main_circular6;
    @BindView(R.id.main_circular7)
    ImageView main_circular7;
    @BindView(R.id.main_circular8)
    ImageView main_circular8;
    @BindView(R.id.main_circular9)
    ImageView main_circular9;
    private int gallerycount;
    /**
     * Overlay shown over a slot whose file ends in ".mp4". setImagelist switches it between
     * VISIBLE and INVISIBLE, and INVISIBLE keeps its layout space, so slots do not shift.
     */
    private LinearLayout video_bg1;
    private LinearLayout video_bg2;
    private LinearLayout video_bg3;
    private LinearLayout video_bg4;
    private LinearLayout video_bg5;
    private LinearLayout video_bg6;
    private LinearLayout video_bg7;
    private LinearLayout video_bg8;
    private LinearLayout video_bg9;
    private ImageView download;
    /**
     * Filtered .jpg/.mp4 files in the order FilesHelper delivered them; index n backs thumbnail
     * slot n+1 and its click listener. Entries are only ever appended, never cleared.
     */
    private ArrayList<File> imagelist;
    /**
     * Receives exactly the same appends as imagelist. Thumbnail extraction reads from this list
     * while visibility checks read imagelist, and that only works because both lists stay
     * index-aligned.
     */
    private ArrayList<File> templist;
    /**
     * Container for each thumbnail slot; setImagelist makes it visible only when its slot has a
     * file.
     */
    private RelativeLayout lin_bg_1;
    private RelativeLayout lin_bg_2;
    private RelativeLayout lin_bg_3;
    private RelativeLayout lin_bg_4;
    private RelativeLayout lin_bg_5;
    private RelativeLayout lin_bg_6;
    private RelativeLayout lin_bg_7;
    private RelativeLayout lin_bg_8;
    private RelativeLayout lin_bg_9;
    AHandler aHandler;
    /**
     * Inflates the dashboard, wires the navigation buttons and the banner, creates the shared
     * lists, starts the file scan and attaches a tap handler to each of the nine slots. The tap
     * handlers only read the lists when tapped, so they may be attached after the scan has
     * delivered results.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_main_whatsapp, container, false);
        // ButterKnife fills every @BindView field from root here; the main_circular views used by
        // the listeners below exist only after this call.
        ButterKnife.bind(this,  root);
        aHandler= AHandler.getInstance();
        video_bg1=root.findViewById(R.id.video_bg1);
        video_bg2=root.findViewById(R.id.video_bg2);
        video_bg3=root.findViewById(R.id.video_bg3);
        video_bg4=root.findViewById(R.id.video_bg4);
        video_bg5=root.findViewById(R.id.video_bg5);
        video_bg6=root.findViewById(R.id.video_bg6);
        video_bg7=root.findViewById(R.id.video_bg7);
        video_bg8=root.findViewById(R.id.video_bg8);
        video_bg9=root.findViewById(R.id.video_bg9);
        lin_bg_1=root.findViewById(R.id.lin_bg_1);
        lin_bg_2=root.findViewById(R.id.lin_bg_2);
        lin_bg_3=root.findViewById(R.id.lin_bg_3);
        lin_bg_4=root.findViewById(R.id.lin_bg_4);
        lin_bg_5=root.findViewById(R.id.lin_bg_5);
        lin_bg_6=root.findViewById(R.id.lin_bg_6);
        lin_bg_7=root.findViewById(R.id.lin_bg_7);
        lin_bg_8=root.findViewById(R.id.lin_bg_8);
        lin_bg_9=root.findViewById(R.id.lin_bg_9);
        ImageView settings = root.findViewById(R.id.ic_setting);
        // Settings and saved-media buttons both go through
        // AppMapperConstant.onNextActivityAfterFulllAds with the target class and its simple name,
        // rather than calling startActivity directly.
        settings.setOnClickListener(view -> {
            AppMapperConstant.getInstance().onNextActivityAfterFulllAds(getActivity(), SettingFragmentActivity.class,"SettingFragmentActivity",false);

        });

       download = root.findViewById(R.id.download);
        download.setOnClickListener(view -> {
            AppMapperConstant.getInstance().onNextActivityAfterFulllAds(getActivity(), OwnGallary.class,"OwnGallary",false);

        });

        // Both lists must exist before FilesHelper runs below, because its callback reaches
        // setImagelist, which adds to them. If FilesHelper calls back before this point, the
        // result is a NullPointerException.
        templist=new ArrayList<>();
        imagelist=new ArrayList<>();

        // Must be created before the scan below, because onHelperFinished and onResume both read
        // it unconditionally.
        mediaPreferences= new MediaPreferences(getActivity());

        // Re-assigns views already bound by ButterKnife from the same root, so both references
        // point at the same widgets.
        tv_viewAll = root.findViewById(R.id.tv_viewAll);
        adsbanner= root.findViewById(R.id.adsbanner_das);

        // Chooses between the footer and the header banner from AHandler based on the string flag
        // in Slave.ETC_5; the comparison ignores case, and any other value, including empty, takes
        // the header branch.
        if (Slave.ETC_5.equalsIgnoreCase("1")) {
            adsbanner.addView(AHandler.getInstance().getBannerFooter(getActivity()));
        } else {
            adsbanner.addView(AHandler.getInstance().getBannerHeader(getActivity()));
        }

        tv_viewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMapperConstant.getInstance().onNextActivityAfterFulllAds(getActivity(), StoryViewActivity.class,"StoryViewActivity",false);
            }
        });
        // Any exception from constructing or running FilesHelper is swallowed. In that case
        // onHelperFinished is never reached: no slot gets a file, no grid is built and
        // tv_no_status is not shown.
        try {
            // Passes this fragment as the HelperListener, so the results come back through
            // onHelperFinished.
            FilesHelper filesHelper = new FilesHelper(this);
            filesHelper.loadHelper();
        }
        catch (Exception e){

        }

        // Slot 1 opens imagelist entry 0. The get(0) call needs at least one entry at tap time;
        // setImagelist makes this slot visible only once that holds.
        main_circular1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("my log on click 1");
                // The file type is decided by suffix only and is case-sensitive. Names ending in
                // ".mp4" go to VideoActivity and everything else goes to StoryShowCaseActivity.
                if (imagelist.get(0).getAbsolutePath().endsWith(".mp4")) {
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    // Uri.parse on a plain absolute path has no scheme, and toString gives back
                    // the same text, so the extra is effectively the file path string.
                    intent.putExtra("video", Uri.parse(imagelist.get(0).getAbsolutePath()).toString());
                    // The modification time is sent as its millisecond count in decimal text, so
                    // 1234567 ms becomes "1234567"; File.lastModified returns 0 for a missing
                    // file, giving "0".
                    intent.putExtra("timedate", String.valueOf(imagelist.get(0).getAbsoluteFile().lastModified()));
                    startActivity(intent);
                } else {
                    // Only this first slot also sends the image's modification time, as a long
                    // under "videodate_time"; slots 2 to 9 send just the two path extras.
                    long timee = imagelist.get(0).getAbsoluteFile().lastModified();
                    Intent intent=new Intent(getActivity(), StoryShowCaseActivity.class);
                    // "imageuri" and "imageuri_new" both carry the same path string.
                    intent.putExtra("imageuri",Uri.parse(imagelist.get(0).getAbsolutePath()).toString());
                    intent.putExtra("imageuri_new",Uri.parse(imagelist.get(0).getAbsolutePath()).toString());
                    intent.putExtra("videodate_time",timee);
                    startActivity(intent);
                }
            }
        });

        // Same routing as slot 1 for imagelist entry 1, without the "videodate_time" extra; it
        // needs two entries at tap time.
        main_circular2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("my log on click 2");
                if (imagelist.get(1).getAbsolutePath().endsWith(".mp4")) {
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("video", Uri.parse(imagelist.get(1).getAbsolutePath()).toString());
                    intent.putExtra("timedate", String.valueOf(imagelist.get(1).getAbsoluteFile().lastModified()));
                    startActivity(intent);
                } else {
                    Intent intent=new Intent(getActivity(), StoryShowCaseActivity.class);
                    intent.putExtra("imageuri",Uri.parse(imagelist.get(1).getAbsolutePath()).toString());
                    intent.putExtra("imageuri_new",Uri.parse(imagelist.get(1).getAbsolutePath()).toString());
                    startActivity(intent);
                }
            }
        });

        // Slots 3 to 9 repeat this pattern for entries 2 to 8; only the order of the two identical
        // path extras differs from slot 2.
        main_circular3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("my log on click 3");
                if (imagelist.get(2).getAbsolutePath().endsWith(".mp4")) {
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("video", Uri.parse(imagelist.get(2).getAbsolutePath()).toString());
                    intent.putExtra("timedate", String.valueOf(imagelist.get(2).getAbsoluteFile().lastModified()));
                    startActivity(intent);
                } else {
                    Intent intent=new Intent(getActivity(), StoryShowCaseActivity.class);
                    intent.putExtra("imageuri_new",Uri.parse(imagelist.get(2).getAbsolutePath()).toString());
                    intent.putExtra("imageuri",Uri.parse(imagelist.get(2).getAbsolutePath()).toString());
                    startActivity(intent);
                }
            }
        });
        // Reads entry 3, which exists only once at least four .jpg/.mp4 files have been collected.
        main_circular4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("my log on click 4");
                if (imagelist.get(3).getAbsolutePath().endsWith(".mp4")) {
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("video", Uri.parse(imagelist.get(3).getAbsolutePath()).toString());
                    intent.putExtra("timedate", String.valueOf(imagelist.get(3).getAbsoluteFile().lastModified()));
                    startActivity(intent);
                } else {
                    Intent intent=new Intent(getActivity(), StoryShowCaseActivity.class);
                    intent.putExtra("imageuri_new",Uri.parse(imagelist.get(3).getAbsolutePath()).toString());
                    intent.putExtra("imageuri",Uri.parse(imagelist.get(3).getAbsolutePath()).toString());
                    startActivity(intent);
                }
            }
        });
        // Reads entry 4, so at least five collected files are needed.
        main_circular5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("my log on click 5");
                if (imagelist.get(4).getAbsolutePath().endsWith(".mp4")) {
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("video", Uri.parse(imagelist.get(4).getAbsolutePath()).toString());
                    intent.putExtra("timedate", String.valueOf(imagelist.get(4).getAbsoluteFile().lastModified()));
                    startActivity(intent);
                } else {
                    Intent intent=new Intent(getActivity(), StoryShowCaseActivity.class);
                    intent.putExtra("imageuri_new",Uri.parse(imagelist.get(4).getAbsolutePath()).toString());
                    intent.putExtra("imageuri",Uri.parse(imagelist.get(4).getAbsolutePath()).toString());
                    startActivity(intent);
                }
            }
        });
        // Reads entry 5. This is the last slot that onResume also refreshes.
        main_circular6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("my log on click 6");
                if (imagelist.get(5).getAbsolutePath().endsWith(".mp4")) {
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("video", Uri.parse(imagelist.get(5).getAbsolutePath()).toString());
                    intent.putExtra("timedate", String.valueOf(imagelist.get(5).getAbsoluteFile().lastModified()));
                    startActivity(intent);
                } else {
                    Intent intent=new Intent(getActivity(), StoryShowCaseActivity.class);
                    intent.putExtra("imageuri_new",Uri.parse(imagelist.get(5).getAbsolutePath()).toString());
                    intent.putExtra("imageuri",Uri.parse(imagelist.get(5).getAbsolutePath()).toString());
                    startActivity(intent);
                }
            }
        });
        // Reads entry 6. Slots 7 to 9 are filled only by setImagelist and are not redrawn in
        // onResume.
        main_circular7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("my log on click 6");
                if (imagelist.get(6).getAbsolutePath().endsWith(".mp4")) {
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("video", Uri.parse(imagelist.get(6).getAbsolutePath()).toString());
                    intent.putExtra("timedate", String.valueOf(imagelist.get(6).getAbsoluteFile().lastModified()));
                    startActivity(intent);
                } else {
                    Intent intent=new Intent(getActivity(), StoryShowCaseActivity.class);
                    intent.putExtra("imageuri_new",Uri.parse(imagelist.get(6).getAbsolutePath()).toString());
                    intent.putExtra("imageuri",Uri.parse(imagelist.get(6).getAbsolutePath()).toString());
                    startActivity(intent);
                }
            }
        });
        // Reads entry 7, which needs eight collected files.
        main_circular8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("my log on click 6");
                if (imagelist.get(7).getAbsolutePath().endsWith(".mp4")) {
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("video", Uri.parse(imagelist.get(7).getAbsolutePath()).toString());
                    intent.putExtra("timedate", String.valueOf(imagelist.get(7).getAbsoluteFile().lastModified()));
                    startActivity(intent);
                } else {
                    Intent intent=new Intent(getActivity(), StoryShowCaseActivity.class);
                    intent.putExtra("imageuri_new",Uri.parse(imagelist.get(7).getAbsolutePath()).toString());
                    intent.putExtra("imageuri",Uri.parse(imagelist.get(7).getAbsolutePath()).toString());
                    startActivity(intent);
                }
            }
        });
        // Reads entry 8, the ninth and final slot. Files past index 8 appear only in the grid.
        main_circular9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("my log on click 6");
                if (imagelist.get(8).getAbsolutePath().endsWith(".mp4")) {
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("video", Uri.parse(imagelist.get(8).getAbsolutePath()).toString());
                    intent.putExtra("timedate", String.valueOf(imagelist.get(8).getAbsoluteFile().lastModified()));
                    startActivity(intent);
                } else {
                    Intent intent=new Intent(getActivity(), StoryShowCaseActivity.class);
                    intent.putExtra("imageuri_new",Uri.parse(imagelist.get(8).getAbsolutePath()).toString());
                    intent.putExtra("imageuri",Uri.parse(imagelist.get(8).getAbsolutePath()).toString());
                    startActivity(intent);
                }
            }
        });
        // The returned root is what the fragment displays; the grid and the slots fill in whenever
        // onHelperFinished runs.
        return root;
    }


    /**
     * Returns true when the file's modification time falls within the last 24 hours. For example,
     * with the current time at 10:00, a file changed at 11:00 the previous day is inside the
     * window, and one changed at 09:00 the previous day is not. A missing file reports
     * lastModified 0 and so returns false.
     */
    private boolean is24Hour(File checkFile) {

        Date currentDate = new Date();

        // Calendar.add on the HOUR field rolls the whole timestamp back by 24 hours, crossing the
        // day boundary as needed, so the cutoff is exactly one day before now.
        Calendar oneDayBefore = Calendar.getInstance();
        oneDayBefore.setTime(currentDate);
        //To decrease 24 hours from current date
        oneDayBefore.add(Calendar.HOUR, -24);

        // The strict after() means a file stamped exactly at the cutoff counts as older than 24
        // hours.
        Date oneDayBeforeDate = oneDayBefore.getTime();
        //To extract file timestamp
        Date lastModDate = new Date(checkFile.lastModified());
        //True when the file was modified after oneDayBeforeDate
        return lastModDate.after(oneDayBeforeDate);
    }

    /**
     * Stores the number of entries in the status directory as the new-media count, but only when
     * it grew. With a stored 5, a current 3 leaves 5, and a current 8 stores 8, so the saved value
     * never goes down.
     */
    private void getNewStoriesCount() {
        File targetDirector = new File(AppUtils.WHATSAPP_STATUS_DIR);
        // listFiles returns null when the path is missing or is not a directory; the null check
        // below then skips the whole update.
        File[] files = targetDirector.listFiles();
        ArrayList<File> listFile = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
            listFile.add(file);
            }
            // Every directory entry is counted, including subfolders and non-media files, with no
            // .jpg/.mp4 filter.
            int currentFileCount = listFile.size();
            // The outer inequality test is covered by the inner greater-than test; together they
            // only let a larger count through.
            if (mediaPreferences.getAppNewMediaCount() != currentFileCount) {
                if (currentFileCount > mediaPreferences.getAppNewMediaCount()) {
                    mediaPreferences.setAppNewMediaCount(currentFileCount);
                }
            }
        }
    }

    /**
     * Runs on every return to the fragment. It refreshes the saved-media icon, marks the feature
     * as opened in preferences, and re-applies thumbnails for the first six slots from the lists
     * that setImagelist filled.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The active icon is shown only when MediaPreferences reports the download flag; otherwise
        // the inactive drawable is set.
        if (mediaPreferences.getDummyDownload() && download != null) {
            download.setBackground(getResources().getDrawable(R.drawable.saved_active));
        } else {
            download.setBackground(getResources().getDrawable(R.drawable.saved_inactive));
        }

        // Writes the "whatsapp_status" flag in APP_PREFERENCE once, the first time it reads false.
        // commit() writes synchronously on this thread, so later reads in the same run see true.
        if (!getActivity().getSharedPreferences("APP_PREFERENCE", Context.MODE_PRIVATE).getBoolean("whatsapp_status", false))
            getActivity().getSharedPreferences("APP_PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("whatsapp_status", true).commit();

        // Both sizes are equal by construction, since setImagelist appends to both lists together.
        System.out.println("my list size in onresume "+ templist.size()+" "+ imagelist.size());

      if (getActivity() != null) {

          // Each block below needs index n to exist, checked as size greater than n. With three
          // collected files, only slots 1 to 3 are redrawn.
          if(imagelist!=null && imagelist.size()>0) {
              main_circular1.setVisibility(View.VISIBLE);
              // For a video the slot background gets a MINI_KIND frame extracted from the file,
              // and Picasso then loads the file itself into the foreground. Unlike setImagelist,
              // this does not touch lin_bg or the video overlay.
              if (imagelist.get(0).getAbsoluteFile().getName().endsWith(".mp4")) {
                  Bitmap bMap = ThumbnailUtils.createVideoThumbnail(templist.get(0).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                  RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bMap);
                  // setCircular(false) keeps the extracted frame rectangular inside the
                  // RoundedBitmapDrawable.
                  roundedBitmapDrawable.setCircular(false);
                  main_circular1.setBackgroundDrawable(roundedBitmapDrawable);
              }
              // Picasso loads the file into the ImageView content, independent of the background
              // drawable set above.
              Picasso.get().load(imagelist.get(0).getAbsoluteFile()).into(main_circular1);
          }
          // Slot 2 redraw: the same steps as slot 1 for index 1.
          if(imagelist!=null && imagelist.size()>1) {
              main_circular2.setVisibility(View.VISIBLE);
              if (imagelist.get(1).getAbsoluteFile().getName().endsWith(".mp4")) {
                  Bitmap bMap = ThumbnailUtils.createVideoThumbnail(templist.get(1).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                  RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bMap);
                  roundedBitmapDrawable.setCircular(false);
                  main_circular2.setBackgroundDrawable(roundedBitmapDrawable);
              }
              Picasso.get().load(imagelist.get(1).getAbsoluteFile()).into(main_circular2);
          }

          // Slot 3 redraw for index 2.
          if(imagelist!=null && imagelist.size()>2) {
              main_circular3.setVisibility(View.VISIBLE);
              if (imagelist.get(2).getAbsoluteFile().getName().endsWith(".mp4")) {
                  Bitmap bMap = ThumbnailUtils.createVideoThumbnail(templist.get(2).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                  RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bMap);
                  roundedBitmapDrawable.setCircular(false);
                  main_circular3.setBackgroundDrawable(roundedBitmapDrawable);
              }

            Picasso.get().load(imagelist.get(2).getAbsoluteFile()).into(main_circular3);

          }

          // Slot 4 redraw for index 3.
          if(imagelist!=null && imagelist.size()>3) {
              main_circular4.setVisibility(View.VISIBLE);
              if(imagelist.get(3).getAbsoluteFile().getName().endsWith(".mp4")) {
                  Bitmap bMap = ThumbnailUtils.createVideoThumbnail(templist.get(3).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                  RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(),bMap);
                  roundedBitmapDrawable.setCircular(false);
                  main_circular4.setBackgroundDrawable(roundedBitmapDrawable);

              }
              Picasso.get().load(imagelist.get(3).getAbsoluteFile()).into(main_circular4);

          }
          // Slot 5 redraw for index 4.
          if(imagelist!=null && imagelist.size()>4) {
              main_circular5.setVisibility(View.VISIBLE);
              if(imagelist.get(4).getAbsoluteFile().getName().endsWith(".mp4")) {
                  Bitmap bMap = ThumbnailUtils.createVideoThumbnail(templist.get(4).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                  RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(),bMap);
                  roundedBitmapDrawable.setCircular(false);
                  main_circular5.setBackgroundDrawable(roundedBitmapDrawable);
              }
              Picasso.get().load(imagelist.get(4).getAbsoluteFile()).into(main_circular5);

          }
          // Slot 6 redraw for index 5; the redraw stops here, leaving slots 7 to 9 as setImagelist
          // last set them.
          if(imagelist!=null && imagelist.size()>5) {
              main_circular6.setVisibility(View.VISIBLE);
              if(imagelist.get(5).getAbsoluteFile().getName().endsWith(".mp4")) {
                  Bitmap bMap = ThumbnailUtils.createVideoThumbnail(templist.get(5).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                  RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(),bMap);
                  roundedBitmapDrawable.setCircular(false);
                  main_circular6.setBackgroundDrawable(roundedBitmapDrawable);

              }
              Picasso.get().load(imagelist.get(5).getAbsoluteFile()).into(main_circular6);

          }



      }

    }

    /**
     * HelperListener callback that carries the scanned status files. A null list leaves everything
     * untouched. Otherwise it compares the new size against the previous stored count, stores the
     * new count, fills the slots, and either builds the grid or shows the empty-state text.
     */
    @Override
    public void onHelperFinished( ArrayList<File> list) {
        if (list != null) {
            // The sticky event is posted only when the list is strictly larger than the stored
            // previous count: 4 against 3 posts, 3 against 3 does not. EventBus keeps a sticky
            // event, so subscribers registered later still receive the latest one.
            if (list.size() > mediaPreferences.getStatusCountPrivious()) {
                Log.d("StoryFragmentV2", "Hello onHelperFinished grather");
                EventBus.getDefault().postSticky(new SimpleEvent(7777));
            }
            // Stores the unfiltered list size, so non-media files count here even though
            // setImagelist drops them.
            mediaPreferences.setStatusCountCurrent(list.size());
            // Slots are filled before the grid is set up; setImagelist applies its own .jpg/.mp4
            // filter.
            setImagelist(list);
            // The grid gets the full unfiltered list, so it can show files that no thumbnail slot
            // shows.
            if (list.size() > 0) {
                DashboardStoriesAdapter mDashboardStoriesAdapter = new DashboardStoriesAdapter(mContext, list);
                // Two columns: a list of five files lays out as three rows, the last holding one
                // item.
                int numberOfColumns = 2;
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, numberOfColumns);
                mRecyclerView.setLayoutManager(gridLayoutManager);
                mRecyclerView.setAdapter(mDashboardStoriesAdapter);
            } else {
                // Only the empty case changes tv_no_status; a later non-empty result does not hide
                // it again.
                tv_no_status.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Appends each .jpg or .mp4 file from list, in order, to both imagelist and templist, then
     * fills the thumbnail slots from the first nine entries. Calling it again appends again
     * without clearing, so the slots keep showing the earliest entries and the lists can hold
     * duplicates.
     */
    public void setImagelist(ArrayList<File> list) {
        // A null or empty list changes nothing, so slots shown from an earlier call stay as they
        // were.
        if(list!=null && list.size()>0) {
            // Nothing is recorded while the fragment is detached. getResources in the slot code
            // needs an attached fragment, and these files are then never added to the lists.
            if (getActivity()!=null) {
                for (int i = 0; i < list.size(); i++) {
                    // Suffix tests are case-sensitive: "a.jpg" is kept, while "a.JPG" and "a.png"
                    // are skipped. No name can end in both suffixes, so a file is never added
                    // twice in one pass.
                    if(list.get(i).getAbsoluteFile().getName().endsWith(".jpg")) {
                        templist.add(list.get(i));
                        imagelist.add(list.get(i));
                    }
                    // Videos are kept in the same sequence as images. For example, [a.jpg, b.txt,
                    // c.mp4] becomes [a.jpg, c.mp4], which fills slot 1 with an image and slot 2
                    // with a video.
                    if(list.get(i).getAbsoluteFile().getName().endsWith(".mp4")){
                        templist.add(list.get(i));
                        imagelist.add(list.get(i));
                    }
                }

                // Slot n is filled only when templist has more than n-1 entries. Slots beyond the
                // list size keep whatever visibility the layout gives them.
                if(templist!=null && templist.size()>0) {
                    main_circular1.setVisibility(View.VISIBLE);
                    // The slot's container is shown together with its thumbnail.
                    lin_bg_1.setVisibility(View.VISIBLE);
                    // Videos get the overlay and an extracted frame as background. Images have the
                    // overlay set to INVISIBLE, so a slot that held a video on an earlier pass
                    // does not keep its overlay for this file.
                    if(templist.get(0).getAbsoluteFile().getName().endsWith(".mp4")){
                        video_bg1.setVisibility(View.VISIBLE);
                        // ThumbnailUtils reads a frame from the file at this path synchronously on
                        // the calling thread.
                        Bitmap bMap = ThumbnailUtils.createVideoThumbnail(templist.get(0).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bMap);
                        // The frame stays rectangular; only the drawable wrapper is
                        // rounded-capable.
                        roundedBitmapDrawable.setCircular(false);
                        main_circular1.setBackgroundDrawable(roundedBitmapDrawable);
                    }
                    else {
                        // The overlay is hidden with INVISIBLE rather than GONE, so the slot keeps
                        // its layout space.
                        video_bg1.setVisibility(View.INVISIBLE);
                    }
                    // Picasso loads the file into the view's content in both branches; for videos
                    // the extracted frame remains as the background.
                    Picasso.get().load(templist.get(0).getAbsoluteFile()).into(main_circular1);

                }
                    // Slot 2 for index 1, the same steps as slot 1.
                    if(templist!=null && templist.size()>1) {
                        main_circular2.setVisibility(View.VISIBLE);
                        lin_bg_2.setVisibility(View.VISIBLE);
                        if(templist.get(1).getAbsoluteFile().getName().endsWith(".mp4")){
                            video_bg2.setVisibility(View.VISIBLE);
                            Bitmap bMap = ThumbnailUtils.createVideoThumbnail(templist.get(1).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bMap);
                            roundedBitmapDrawable.setCircular(false);
                            main_circular2.setBackgroundDrawable(roundedBitmapDrawable);
                        }
                        else {
                            video_bg2.setVisibility(View.INVISIBLE);
                        }
                        Picasso.get().load(templist.get(1).getAbsoluteFile()).into(main_circular2);

                    }

                    // Slot 3 for index 2.
                    if(templist!=null && templist.size()>2) {
                        main_circular3.setVisibility(View.VISIBLE);
                        lin_bg_3.setVisibility(View.VISIBLE);
                        if(templist.get(2).getAbsoluteFile().getName().endsWith(".mp4")){
                            video_bg3.setVisibility(View.VISIBLE);
                            Bitmap bMap = ThumbnailUtils.createVideoThumbnail(templist.get(2).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bMap);
                            roundedBitmapDrawable.setCircular(false);
                            main_circular3.setBackgroundDrawable(roundedBitmapDrawable);
                        }
                        else {
                            video_bg3.setVisibility(View.INVISIBLE);
                        }


                            Picasso.get().load(templist.get(2).getAbsoluteFile()).into(main_circular3);

                    }

                    // Slot 4 for index 3.
                    if(templist!=null && templist.size()>3) {
                        main_circular4.setVisibility(View.VISIBLE);
                        lin_bg_4.setVisibility(View.VISIBLE);
                        if(templist.get(3).getAbsoluteFile().getName().endsWith(".mp4")){
                            video_bg4.setVisibility(View.VISIBLE);
                            Bitmap bMap = ThumbnailUtils.createVideoThumbnail(templist.get(3).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bMap);
                            roundedBitmapDrawable.setCircular(false);
                            main_circular4.setBackgroundDrawable(roundedBitmapDrawable);
                        }
                        else {
                            video_bg4.setVisibility(View.INVISIBLE);
                        }

                        Picasso.get().load(templist.get(3).getAbsoluteFile()).into(main_circular4);

                    }
                    // Slot 5 for index 4.
                    if(templist!=null && templist.size()>4) {
                        main_circular5.setVisibility(View.VISIBLE);
                        lin_bg_5.setVisibility(View.VISIBLE);
                        if(templist.get(4).getAbsoluteFile().getName().endsWith(".mp4")){
                            video_bg5.setVisibility(View.VISIBLE);
                            Bitmap bMap = ThumbnailUtils.createVideoThumbnail(templist.get(4).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bMap);
                            roundedBitmapDrawable.setCircular(false);
                            main_circular5.setBackgroundDrawable(roundedBitmapDrawable);
                        }
                        else {
                            video_bg5.setVisibility(View.INVISIBLE);
                        }

                        Picasso.get().load(templist.get(4).getAbsoluteFile()).into(main_circular5);

                    }

                    // Slot 6 for index 5.
                    if(templist!=null && templist.size()>5) {
                        main_circular6.setVisibility(View.VISIBLE);
                        lin_bg_6.setVisibility(View.VISIBLE);
                        if(templist.get(5).getAbsoluteFile().getName().endsWith(".mp4")){
                            video_bg6.setVisibility(View.VISIBLE);
                            Bitmap bMap = ThumbnailUtils.createVideoThumbnail(templist.get(5).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bMap);
                            roundedBitmapDrawable.setCircular(false);
                            main_circular6.setBackgroundDrawable(roundedBitmapDrawable);
                        }
                        else {
                            video_bg6.setVisibility(View.INVISIBLE);
                        }

                        Picasso.get().load(templist.get(5).getAbsoluteFile()).into(main_circular6);

                    }
                    // Slot 7 for index 6; from here on the slots are filled only by this method.
                    if(templist!=null && templist.size()>6) {
                        main_circular7.setVisibility(View.VISIBLE);
                        lin_bg_7.setVisibility(View.VISIBLE);
                        if(templist.get(6).getAbsoluteFile().getName().endsWith(".mp4")){
                            video_bg7.setVisibility(View.VISIBLE);
                            Bitmap bMap = ThumbnailUtils.createVideoThumbnail(templist.get(6).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bMap);
                            roundedBitmapDrawable.setCircular(false);
                            main_circular7.setBackgroundDrawable(roundedBitmapDrawable);
                        }
                        else {
                            video_bg7.setVisibility(View.INVISIBLE);
                        }

                        Picasso.get().load(templist.get(6).getAbsoluteFile()).into(main_circular7);

                    }
                    // Slot 8 for index 7.
                    if(templist!=null && templist.size()>7) {
                        main_circular8.setVisibility(View.VISIBLE);
                        lin_bg_8.setVisibility(View.VISIBLE);
                        if(templist.get(7).getAbsoluteFile().getName().endsWith(".mp4")){
                            video_bg8.setVisibility(View.VISIBLE);
                            Bitmap bMap = ThumbnailUtils.createVideoThumbnail(templist.get(7).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bMap);
                            roundedBitmapDrawable.setCircular(false);
                            main_circular8.setBackgroundDrawable(roundedBitmapDrawable);
                        }
                        else {
                            video_bg8.setVisibility(View.INVISIBLE);
                        }

                        Picasso.get().load(templist.get(7).getAbsoluteFile()).into(main_circular8);

                    }
                    // Slot 9 for index 8, the last slot. Any further entries remain in the lists
                    // and the grid but get no thumbnail.
                    if(templist!=null && templist.size()>8) {
                        main_circular9.setVisibility(View.VISIBLE);
                        lin_bg_9.setVisibility(View.VISIBLE);
                        if(templist.get(8).getAbsoluteFile().getName().endsWith(".mp4")){
                            video_bg9.setVisibility(View.VISIBLE);
                            Bitmap bMap = ThumbnailUtils.createVideoThumbnail(templist.get(8).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bMap);
                            roundedBitmapDrawable.setCircular(false);
                            main_circular9.setBackgroundDrawable(roundedBitmapDrawable);
                        }
                        else {
                            video_bg9.setVisibility(View.INVISIBLE);
                        }

                        Picasso.get().load(templist.get(8).getAbsoluteFile()).into(main_circular9);

                    }
                    }
        }

    }


    /**
     * Keeps the attaching context for the grid built in onHelperFinished.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        // Assigned before super.onAttach, so the field is already set by the time any later
        // lifecycle step runs.
        mContext = context;
        super.onAttach(context);
    }

}
