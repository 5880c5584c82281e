/*
 * Shows nine file categories with per-category file counts and sizes plus a grand total, and lets
 * the user open one category or select several to delete. fetchData resets the counters, lists and
 * selection, then starts FetchDataTask with codes 1 to 14. Results return through finishProgress
 * and both onTaskFinished overloads, keyed by those codes; codes 10 to 14 add a second source to
 * the GIF, video, image, audio and document rows. A long click starts selection mode, in which
 * taps toggle rows instead of opening them. Confirmed deletion arrives through a static flag read
 * in onResume, and an EventBus event can force a rescan.
 */
package dalvoNor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.adshandler.AHandler;
import app.server.v2.Slave;

import com.appnextg.whatswebscan.AppPreference;
import com.appnextg.whatswebscan.R;

import customprompt.ChatMessageDeleteActivity;

import engine.AppMapperConstant;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import v2.ui.base.SuperActivity;

import dalvoNor.FetchDataTask;
import dalvoNor.helper.CleanerUtils;
import dalvoNor.listener.CleanerHelperListner;

import whatsappstatus.activity.BaseActivity;
import whatsappstatus.helper.SimpleEvent;
import whatsappstatus.pojo.MessageEvent;

/**
 * Serves as the CleanerHelperListner passed to each FetchDataTask in fetchData, and as the click
 * and long-click listener of the category rows, so scan results and user input meet in the same
 * fields.
 */
public class Cleaner_WhatsApp extends BaseActivity implements CleanerHelperListner, View.OnClickListener, View.OnLongClickListener {

    /**
     * Category rows, identified in onLongClick, onClick and deleteAllSelectedFolders by the codes
     * 1 image, 2 video, 3 audio, 4 voice, 5 document, 6 database, 7 GIF, 8 profile and 9
     * wallpaper. rl_DeleteFolder is the bar shown while selection mode is on.
     */
    private RelativeLayout rl_Image, rl_Video, rl_Audio, rl_Voice, rl_Document, rl_DataBase, rl_GIF, rl_Profile, rl_Wallpaper, rl_DeleteFiles, rl_DeleteFolder;
    private LinearLayout adsLayout;
    /**
     * Per-row labels, set by the count overload of onTaskFinished to a file count with formatted
     * size, or to "No file".
     */
    private TextView tv_ImageDetails, tv_VideoDetails, tv_AudioDetails, tv_VoiceDetails, tv_DocumentDetails, tv_DataBaseDetails, tv_GIFDetails, tv_ProfileDetails, tv_WallpaperDetails;
    /**
     * textViewSelectedItemCount shows how many rows are selected. The other three header views
     * show the grand file count and the formatted byte total, split into a number and a unit.
     */
    private TextView textViewSelectedItemCount, tv_GrandTotalFiles, tv_GrandTotalSize, tv_GrandTotalMb;
    /**
     * Row codes 1 to 9 chosen in selection mode. Every add is guarded by contains, so each code
     * appears at most once.
     */
    private ArrayList<Integer> mSelectedItems;
    /**
     * True while selection mode is on. Any row long click sets it, and deleteLayoutVisibility
     * clears it when the last row is deselected or on each rescan. While it is true, row taps
     * toggle selection and onTaskFinished leaves the row labels alone.
     */
    private boolean isLongClick;
    /**
     * Holds the header's running file count and byte total. fetchData zeroes both, and each count
     * callback adds to them.
     */
    private AppPreference mPreference;
    long lastTaskSize = 0;
    /**
     * Scanned files per category, appended to by the list overload of onTaskFinished and handed to
     * CleanerUtils.deleteFolders on deletion. They are cleared only in selectionItemsInit, so a
     * rescan has to go through fetchData or entries would be appended a second time.
     */
    private ArrayList<File> mImageList,
            mVideoList,
            mSVoiceList,
            mDocList,
            mDatabaseList,
            mGifList,
            mProfileList,
            mWallPaperList,
            mAudioList;
    /**
     * Per-row file counts summed across callbacks. A row fed by two codes, such as image by 1 and
     * 12, adds the counts of both runs here.
     */
    private int totalVideoFileCount = 0,
            totalImageFileCount = 0,
            totalAudioFileCount = 0,
            totalVoiceFileCount = 0,
            totalDocFileCount = 0,
            totalDatabaseFileCount = 0,
            totalGifFileCount = 0,
            totalProfilePicFileCount = 0,
            totalWallpaperFileCount = 0;
    /**
     * Running byte totals exist only for the five rows fed by two codes. Voice, database, profile
     * and wallpaper each have one source, so their labels format the callback's sizeBytes
     * directly.
     */
    private long totalImageSize = 0,
            totalVideoSize = 0,
            totalAudioSize = 0,
            totalDocSize = 0,
            totalGIFSize = 0,
            grandTotalSize = 0;

    /**
     * Per-row spinners, hidden by finishProgress as the scan codes report completion.
     */
    private ProgressBar pbImage, pbVideo, pbAudio, pbVoice, pbDocument, pbDatabase, pbGIF, pbProfile, pbWallpaper;


    private AHandler aHandler;

    /**
     * adsbanner2 is looked up with the same id as adsLayout, so both fields refer to one
     * container.
     */
    private LinearLayout adsbanner;
    private LinearLayout adsbanner2;

    /**
     * Registers with EventBus here and unregisters in onStop. The calls must stay paired because
     * EventBus rejects registering a subscriber that is already registered. Registering here is
     * also the point where any sticky SimpleEvent reaches onEvent.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * Builds the toolbar, ad containers and views, wires the listeners, creates the empty lists
     * and starts the first scan. The order matters: fetchData at the end clears the lists and
     * recolours the rows, so both must already exist.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaner_list);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle("Whats Cleaner");
        toolbar.setTitleTextColor(getResources().getColor(app.pnd.adshandler.R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The instance is kept in a field so onDestroy can call onAHandlerDestroy on the same
        // object.
        aHandler = AHandler.getInstance();
        //Native medium
        adsbanner = findViewById(R.id.adsbanner);
        adsbanner.addView(aHandler.getNativeMedium(Cleaner_WhatsApp.this));

        //footer or header banner ads
        adsbanner2 = findViewById(R.id.adsLayout);
        // Slave.ETC_5 picks the banner: the string "1" adds the footer banner, and any other value
        // adds the header banner.
        if (Slave.ETC_5.equalsIgnoreCase("1")) {
            adsbanner2.addView(AHandler.getInstance().getBannerFooter(Cleaner_WhatsApp.this));
        } else {
            adsbanner2.addView(AHandler.getInstance().getBannerHeader(Cleaner_WhatsApp.this));
        }

        // The lists are created empty here and are only cleared afterwards, never reassigned, so
        // the references stay the same for the whole activity.
        mSelectedItems = new ArrayList<>();
        mImageList = new ArrayList<>();
        mVideoList = new ArrayList<>();
        mSVoiceList = new ArrayList<>();
        mDocList = new ArrayList<>();
        mDatabaseList = new ArrayList<>();
        mGifList = new ArrayList<>();
        mProfileList = new ArrayList<>();
        mWallPaperList = new ArrayList<>();
        mAudioList = new ArrayList<>();

        LinearLayout rectAds = findViewById(R.id.dashboardAds);
        rectAds.addView(AHandler.getInstance().getBannerRectangle(Cleaner_WhatsApp.this));

        tv_ImageDetails = findViewById(R.id.tv_ImageDetails);
        tv_VideoDetails = findViewById(R.id.tv_VideoDetails);
        tv_AudioDetails = findViewById(R.id.tv_AudioDetails);
        tv_VoiceDetails = findViewById(R.id.tv_VoiceDetails);
        tv_DocumentDetails = findViewById(R.id.tv_DocumentDetails);
        tv_DataBaseDetails = findViewById(R.id.tv_DataBaseDetails);
        tv_GIFDetails = findViewById(R.id.tv_GIFDetails);
        tv_ProfileDetails = findViewById(R.id.tv_ProfileDetails);
        tv_WallpaperDetails = findViewById(R.id.tv_WallpaperDetails);

        tv_GrandTotalFiles = findViewById(R.id.totalFiles);
        tv_GrandTotalSize = findViewById(R.id.totalMB);
        tv_GrandTotalMb = findViewById(R.id.filetextMB);

        rl_Image = findViewById(R.id.rl_Image);
        rl_Video = findViewById(R.id.rl_Video);
        rl_Audio = findViewById(R.id.rl_Audio);
        rl_Voice = findViewById(R.id.rl_Voice);

        rl_Document = findViewById(R.id.rl_Document);
        rl_DataBase = findViewById(R.id.rl_DataBase);
        rl_GIF = findViewById(R.id.rl_GIF);
        rl_Profile = findViewById(R.id.rl_Profile);
        rl_Wallpaper = findViewById(R.id.rl_Wallpaper);
        adsLayout = findViewById(R.id.adsLayout);
        textViewSelectedItemCount = findViewById(R.id.selectionCount);
        rl_DeleteFolder = findViewById(R.id.deleteFolder);
        // The selection bar starts hidden and becomes visible on the first row long click.
        rl_DeleteFolder.setVisibility(View.GONE);
        rl_DeleteFolder.setOnLongClickListener(this::onLongClick);

        rl_DeleteFiles = findViewById(R.id.deleteFile);
        // Tapping the delete-file view reaches onClick's deleteFile case, which opens the
        // confirmation screen.
        rl_DeleteFiles.setOnClickListener(this::onClick);

        // Each row sends taps and long presses to this activity, where the view id selects the row
        // code.
        rl_Image.setOnClickListener(this);
        rl_Video.setOnClickListener(this);
        rl_Audio.setOnClickListener(this);
        rl_Voice.setOnClickListener(this);
        rl_Document.setOnClickListener(this);
        rl_DataBase.setOnClickListener(this);
        rl_GIF.setOnClickListener(this);
        rl_Profile.setOnClickListener(this);
        rl_Wallpaper.setOnClickListener(this);

        rl_Image.setOnLongClickListener(this);
        rl_Video.setOnLongClickListener(this);
        rl_Audio.setOnLongClickListener(this);
        rl_Voice.setOnLongClickListener(this);
        rl_Document.setOnLongClickListener(this);
        rl_DataBase.setOnLongClickListener(this);
        rl_GIF.setOnLongClickListener(this);
        rl_Profile.setOnLongClickListener(this);
        rl_Wallpaper.setOnLongClickListener(this);

        pbImage = findViewById(R.id.pbImage);
        pbVideo = findViewById(R.id.pbVideo);
        pbAudio = findViewById(R.id.pbAudio);
        pbVoice = findViewById(R.id.pbVoice);
        pbDocument = findViewById(R.id.pbDocument);
        pbDatabase = findViewById(R.id.pbDatabase);
        pbGIF = findViewById(R.id.pbGIF);
        pbProfile = findViewById(R.id.pbProfile);
        pbWallpaper = findViewById(R.id.pbWallpaper);
        // The preference must exist before fetchData, which resets its totals. fetchData runs last
        // because it touches every row and list set up above.
        mPreference = new AppPreference(this);
        fetchData();
    }

    @Override
    public void finishProgress(int code) {

        switch (code) {

            case 1:
                pbImage.setVisibility(View.GONE);
                break;
            case 2:
                pbVideo.setVisibility(View.GONE);
                break;
            case 3:
                pbAudio.setVisibility(View.GONE);
                break;
            case 4:
                pbVoice.setVisibility(View.GONE);
                break;
            case 5:
                pbDocument.setVisibility(View.GONE);
                break;
            case 6:
                pbDatabase.setVisibility(View.GONE);
                break;
            case 7:
                pbGIF.setVisibility(View.GONE);
                break;
            case 8:
                pbProfile.setVisibility(View.GONE);
                break;
            case 9:
                pbWallpaper.setVisibility(View.GONE);
                break;

            case 10:
                pbGIF.setVisibility(View.GONE);
                break;
            case 11:
                pbVideo.setVisibility(View.GONE);
                break;
            case 12:
                pbImage.setVisibility(View.GONE);
                break;
            case 13:
                pbAudio.setVisibility(View.GONE);
                break;
            case 14:
                pbDocument.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void onTaskFinished(ArrayList<File> mfileList, int code, String mTotalSizeInStr) {

        switch (code) {

            case 1:
                mImageList.addAll(mfileList);

                break;
            case 2:
                mVideoList.addAll(mfileList);
                break;
            case 3:
                mAudioList.addAll(mfileList);
                break;
            case 4:
                mSVoiceList.addAll(mfileList);
                break;
            case 5:
                mDocList.addAll(mfileList);
                break;
            case 6:
                mDatabaseList.addAll(mfileList);

                break;
            case 7:
                mGifList.addAll(mfileList);

                break;
            case 8:
                mProfileList.addAll(mfileList);

                break;
            case 9:
                mWallPaperList.addAll(mfileList);

                break;
            case 10:
                mGifList.addAll(mfileList);

                break;
            case 11:
                mVideoList.addAll(mfileList);

                break;
            case 12:
                mImageList.addAll(mfileList);

                break;
            case 13:
                mAudioList.addAll(mfileList);
                break;
            case 14:
                mDocList.addAll(mfileList);

                break;
        }
    }

    @Override
    public void onTaskFinished(int code, int totalIndividualCount, long sizeBytes) {
        // Each step reads, adds and writes back, so the totals are only right because fetchData
        // zeroes them before starting the runs.
        mPreference.setTotalFileCount(mPreference.getTotalFileCount() + totalIndividualCount);
        mPreference.setTotalFileSizeMB(mPreference.getTotalFileSizeMB() + sizeBytes);
        // The file-count header reads back the value just written, so it shows the sum over all
        // runs reported so far.
        tv_GrandTotalFiles.setText(getResources().getString(R.string.total_files_count) + String.valueOf(mPreference.getTotalFileCount()));

        // The formatted total is split on a space into number and unit, so formatSize's result
        // needs a space. A value shaped like "1.2 MB" puts "1.2" in the size view and "MB", with a
        // leading space added back, in the unit view.
        String total = CleanerUtils.formatSize(mPreference.getTotalFileSizeMB());
        String[] mTotal = total.split(" ");
        tv_GrandTotalSize.setText(mTotal[0]);
        tv_GrandTotalMb.setText(" " + mTotal[1]);

        this.lastTaskSize = sizeBytes;
        // In selection mode the row labels stay as they are, while the header totals above still
        // advance.
        if (!isLongClick) {
            switch (code) {

                case 1:

                    totalImageSize = totalImageSize + sizeBytes;
                    totalImageFileCount = totalImageFileCount + totalIndividualCount;
                    grandTotalSize = grandTotalSize + totalImageSize;

                    // A run that reports zero files shows "No file" only if the row's other run
                    // has not already counted files.
                    if (totalImageFileCount > 0) {
                        tv_ImageDetails.setText(totalImageFileCount + " files | " + CleanerUtils.formatSize(totalImageSize));
                    } else {
                        tv_ImageDetails.setText("No file");
                    }

                    break;

                case 2:
                    totalVideoSize = totalVideoSize + sizeBytes;
                    totalVideoFileCount = totalVideoFileCount + totalIndividualCount;
                    grandTotalSize = grandTotalSize + totalVideoSize;

                    if (totalVideoFileCount > 0) {
                        tv_VideoDetails.setText(totalVideoFileCount + " files | " + CleanerUtils.formatSize(totalVideoSize));
                    } else {
                        tv_VideoDetails.setText("No file");
                    }

                    break;
                case 3:
                    totalAudioSize = totalAudioSize + sizeBytes;
                    totalAudioFileCount = totalAudioFileCount + totalIndividualCount;
                    grandTotalSize = grandTotalSize + totalAudioSize;

                    if (totalAudioFileCount > 0) {
                        tv_AudioDetails.setText(totalAudioFileCount + " files | " + CleanerUtils.formatSize(totalAudioSize));
                    } else {
                        tv_AudioDetails.setText("No file");
                    }
                    break;
                // Voice is fed only by code 4, so this call's size is the whole category size. The
                // label therefore formats sizeBytes directly instead of a running total.
                case 4:
                    totalVoiceFileCount = totalVoiceFileCount + totalIndividualCount;
                    grandTotalSize = grandTotalSize + sizeBytes;

                    if (totalVoiceFileCount > 0) {
                        tv_VoiceDetails.setText(totalVoiceFileCount + " files | " + CleanerUtils.formatSize(sizeBytes));
                    } else {
                        tv_VoiceDetails.setText("No file");
                    }

                    break;
                case 5:
                    totalDocSize = totalDocSize + sizeBytes;
                    totalDocFileCount = totalDocFileCount + totalIndividualCount;
                    grandTotalSize = grandTotalSize + totalDocSize;

                    if (totalDocFileCount > 0) {
                        tv_DocumentDetails.setText(totalDocFileCount + " files | " + CleanerUtils.formatSize(totalDocSize));
                    } else {
                        tv_DocumentDetails.setText("No file");
                    }
                    break;
                // Database comes only from code 6, so its label formats this call's sizeBytes and
                // no running size field is kept. Profile (8) and wallpaper (9) below follow the
                // same pattern.
                case 6:
                    totalDatabaseFileCount = totalDatabaseFileCount + totalIndividualCount;
                    grandTotalSize = grandTotalSize + sizeBytes;

                    if (totalDatabaseFileCount > 0) {
                        tv_DataBaseDetails.setText(totalDatabaseFileCount + " files | " + CleanerUtils.formatSize(sizeBytes));
                    } else {
                        tv_DataBaseDetails.setText("No file");
                    }

                    break;
                case 7:
                    totalGIFSize = totalGIFSize + sizeBytes;
                    totalGifFileCount = totalGifFileCount + totalIndividualCount;
                    grandTotalSize = grandTotalSize + totalGIFSize;

                    if (totalGifFileCount > 0) {
                        tv_GIFDetails.setText(totalGifFileCount + " files | " + CleanerUtils.formatSize(totalGIFSize));
                    } else {
                        tv_GIFDetails.setText("No file");
                    }

                    break;
                case 8:
                    totalProfilePicFileCount = totalProfilePicFileCount + totalIndividualCount;
                    grandTotalSize = grandTotalSize + sizeBytes;

                    if (totalProfilePicFileCount > 0) {
                        tv_ProfileDetails.setText(totalProfilePicFileCount + " files | " + CleanerUtils.formatSize(sizeBytes));
                    } else {
                        tv_ProfileDetails.setText("No file");
                    }

                    break;
                case 9:
                    totalWallpaperFileCount = totalWallpaperFileCount + totalIndividualCount;
                    grandTotalSize = grandTotalSize + sizeBytes;

                    if (totalWallpaperFileCount > 0) {
                        tv_WallpaperDetails.setText(totalWallpaperFileCount + " files | " + CleanerUtils.formatSize(sizeBytes));
                    } else {
                        tv_WallpaperDetails.setText("No file");
                    }
                    break;

                // Codes 10 to 14 are the second sources of GIF, video, image, audio and document.
                // Each updates the same running fields as its first-source case, so the label
                // shows the sum of both runs.
                case 10:
                    totalGIFSize = totalGIFSize + sizeBytes;
                    totalGifFileCount = totalGifFileCount + totalIndividualCount;
                    grandTotalSize = grandTotalSize + totalGIFSize;


                    if (totalGifFileCount > 0) {
                        tv_GIFDetails.setText(totalGifFileCount + " files | " + CleanerUtils.formatSize(totalGIFSize));
                    } else {
                        tv_GIFDetails.setText("No file");
                    }
                    break;

                case 11:
                    totalVideoSize = totalVideoSize + sizeBytes;
                    totalVideoFileCount = totalVideoFileCount + totalIndividualCount;
                    grandTotalSize = grandTotalSize + totalVideoSize;

                    if (totalVideoFileCount > 0) {
                        tv_VideoDetails.setText(totalVideoFileCount + " files | " + CleanerUtils.formatSize(totalVideoSize));
                    } else {
                        tv_VideoDetails.setText("No file");
                    }
                    break;
                case 12:
                    totalImageSize = totalImageSize + sizeBytes;
                    totalImageFileCount = totalImageFileCount + totalIndividualCount;
                    grandTotalSize = grandTotalSize + totalImageSize;

                    if (totalImageFileCount > 0) {
                        tv_ImageDetails.setText(totalImageFileCount + " files | " + CleanerUtils.formatSize(totalImageSize));
                    } else {
                        tv_ImageDetails.setText("No file");
                    }

                    break;
                case 13:
                    totalAudioSize = totalAudioSize + sizeBytes;
                    totalAudioFileCount = totalAudioFileCount + totalIndividualCount;
                    grandTotalSize = grandTotalSize + totalAudioSize;

                    if (totalAudioFileCount > 0) {
                        tv_AudioDetails.setText(totalAudioFileCount + " files | " + CleanerUtils.formatSize(totalAudioSize));
                    } else {
                        tv_AudioDetails.setText("No file");
                    }
                    break;
                case 14:
                    totalDocSize = totalDocSize + sizeBytes;
                    totalDocFileCount = totalDocFileCount + totalIndividualCount;
                    grandTotalSize = grandTotalSize + totalDocSize;

                    if (totalDocFileCount > 0) {
                        tv_DocumentDetails.setText(totalDocFileCount + " files | " + CleanerUtils.formatSize(totalDocSize));
                    } else {
                        tv_DocumentDetails.setText("No file");
                    }
                    break;

            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {

            case R.id.rl_Image:
                isLongClick = true;
                // The contains guard stops a second long press on a selected row from adding a
                // duplicate code. A duplicate would inflate the count and run that row's deletion
                // twice.
                if (!mSelectedItems.contains(1)) mSelectedItems.add(1);
                rl_Image.setBackgroundColor(getResources().getColor(R.color.Trans));
                rl_DeleteFolder.setVisibility(View.VISIBLE);

                textViewSelectedItemCount.setText(mSelectedItems.size() + " File Selected");
                break;
            case R.id.rl_Video:
                isLongClick = true;
                if (!mSelectedItems.contains(2)) mSelectedItems.add(2);
                rl_Video.setBackgroundColor(getResources().getColor(R.color.Trans));
                rl_DeleteFolder.setVisibility(View.VISIBLE);
                textViewSelectedItemCount.setText(mSelectedItems.size() + " File Selected");
                break;
            case R.id.rl_Audio:
                isLongClick = true;
                if (!mSelectedItems.contains(3)) mSelectedItems.add(3);
                rl_Audio.setBackgroundColor(getResources().getColor(R.color.Trans));
                rl_DeleteFolder.setVisibility(View.VISIBLE);

                textViewSelectedItemCount.setText(mSelectedItems.size() + " File Selected");
                break;

            case R.id.rl_Voice:
                isLongClick = true;
                if (!mSelectedItems.contains(4)) mSelectedItems.add(4);
                rl_Voice.setBackgroundColor(getResources().getColor(R.color.Trans));
                rl_DeleteFolder.setVisibility(View.VISIBLE);
                textViewSelectedItemCount.setText(mSelectedItems.size() + " File Selected");
                break;

            case R.id.rl_Document:
                isLongClick = true;
                if (!mSelectedItems.contains(5)) mSelectedItems.add(5);
                rl_Document.setBackgroundColor(getResources().getColor(R.color.Trans));
                rl_DeleteFolder.setVisibility(View.VISIBLE);
                textViewSelectedItemCount.setText(mSelectedItems.size() + " File Selected");
                break;

            case R.id.rl_DataBase:
                isLongClick = true;
                if (!mSelectedItems.contains(6)) mSelectedItems.add(6);
                rl_DataBase.setBackgroundColor(getResources().getColor(R.color.Trans));
                rl_DeleteFolder.setVisibility(View.VISIBLE);
                textViewSelectedItemCount.setText(mSelectedItems.size() + " File Selected");
                break;

            case R.id.rl_GIF:
                isLongClick = true;
                if (!mSelectedItems.contains(7)) mSelectedItems.add(7);
                rl_GIF.setBackgroundColor(getResources().getColor(R.color.Trans));
                rl_DeleteFolder.setVisibility(View.VISIBLE);
                textViewSelectedItemCount.setText(mSelectedItems.size() + " File Selected");
                break;

            case R.id.rl_Profile:
                isLongClick = true;
                if (!mSelectedItems.contains(8)) mSelectedItems.add(8);
                rl_Profile.setBackgroundColor(getResources().getColor(R.color.Trans));
                rl_DeleteFolder.setVisibility(View.VISIBLE);
                textViewSelectedItemCount.setText(mSelectedItems.size() + " File Selected");
                break;

            case R.id.rl_Wallpaper:
                isLongClick = true;
                if (!mSelectedItems.contains(9)) mSelectedItems.add(9);
                rl_Wallpaper.setBackgroundColor(getResources().getColor(R.color.Trans));
                rl_DeleteFolder.setVisibility(View.VISIBLE);
                textViewSelectedItemCount.setText(mSelectedItems.size() + " File Selected");
                break;

        }
        return true;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.rl_Image:
                // Toggling tints and adds an unselected row; a selected row gets its normal
                // background back and is removed.
                if (isLongClick) {
                    if (!mSelectedItems.contains(1)) {
                        rl_Image.setBackgroundColor(getResources().getColor(R.color.Trans));
                        mSelectedItems.add(1);
                    } else {
                        rl_Image.setBackgroundColor(getResources().getColor(R.color.background_list));
                        // The removal goes through indexOf's position on purpose. remove(1) on an
                        // ArrayList<Integer> would resolve to remove(int index) and drop whatever
                        // sits at position 1, not the code 1. With selection [2, 1], indexOf(1) is
                        // 1, and the list becomes [2].
                        mSelectedItems.remove(mSelectedItems.indexOf(1));
                        // Deselecting the last row leaves selection mode and hides the delete bar,
                        // so the next tap opens a category again.
                        if (mSelectedItems.size() <= 0) {
                            deleteLayoutVisibility();
                        }
                    }
                    textViewSelectedItemCount.setText(mSelectedItems.size() + " File Selected");
                } else {
                    // Passes a per-category event name to
                    // SuperActivity.onClickButtonFirebaseAnalytics, then opens the category
                    // through startActivitySendReceive.
                    SuperActivity.onClickButtonFirebaseAnalytics(Cleaner_WhatsApp.this, "AN_WHATSAPP_CLEAN_IMAGE");
                    startActivitySendReceive("Image");
                }
                break;
            case R.id.rl_Video:
                if (isLongClick) {
                    if (!mSelectedItems.contains(2)) {
                        rl_Video.setBackgroundColor(getResources().getColor(R.color.Trans));
                        mSelectedItems.add(2);
                    } else {
                        rl_Video.setBackgroundColor(getResources().getColor(R.color.background_list));
                        mSelectedItems.remove(mSelectedItems.indexOf(2));
                        if (mSelectedItems.size() <= 0) {
                            deleteLayoutVisibility();
                        }
                    }
                    textViewSelectedItemCount.setText(mSelectedItems.size() + " File Selected");
                } else {
                    SuperActivity.onClickButtonFirebaseAnalytics(Cleaner_WhatsApp.this, "AN_WHATSAPP_CLEAN_VIDEO");
                    startActivitySendReceive("Video");
                }
                break;
            case R.id.rl_Audio:
                if (isLongClick) {
                    if (!mSelectedItems.contains(3)) {
                        rl_Audio.setBackgroundColor(getResources().getColor(R.color.Trans));
                        mSelectedItems.add(3);
                    } else {
                        rl_Audio.setBackgroundColor(getResources().getColor(R.color.background_list));
                        mSelectedItems.remove(mSelectedItems.indexOf(3));
                        if (mSelectedItems.size() <= 0) {
                            deleteLayoutVisibility();
                        }
                    }
                    textViewSelectedItemCount.setText(mSelectedItems.size() + " File Selected");
                } else {
                    SuperActivity.onClickButtonFirebaseAnalytics(Cleaner_WhatsApp.this, "AN_WHATSAPP_CLEAN_AUDIO");
                    startActivitySendReceive("Audio");
                }
                break;

            case R.id.rl_Voice:
                if (isLongClick) {
                    if (!mSelectedItems.contains(4)) {
                        rl_Voice.setBackgroundColor(getResources().getColor(R.color.Trans));
                        mSelectedItems.add(4);
                    } else {
                        rl_Voice.setBackgroundColor(getResources().getColor(R.color.background_list));
                        mSelectedItems.remove(mSelectedItems.indexOf(4));
                        if (mSelectedItems.size() <= 0) {
                            deleteLayoutVisibility();
                        }
                    }
                    textViewSelectedItemCount.setText(mSelectedItems.size() + " File Selected");
                } else {
                    SuperActivity.onClickButtonFirebaseAnalytics(Cleaner_WhatsApp.this, "AN_WHATSAPP_CLEAN_VOICE");
                    // Voice, database, profile and wallpaper open through startActivitySingle; the
                    // other five rows use startActivitySendReceive.
                    startActivitySingle("Voice");
                }
                break;

            case R.id.rl_Document:
                if (isLongClick) {
                    if (!mSelectedItems.contains(5)) {
                        rl_Document.setBackgroundColor(getResources().getColor(R.color.Trans));
                        mSelectedItems.add(5);
                    } else {
                        rl_Document.setBackgroundColor(getResources().getColor(R.color.background_list));
                        mSelectedItems.remove(mSelectedItems.indexOf(5));
                        if (mSelectedItems.size() <= 0) {
                            deleteLayoutVisibility();
                        }
                    }
                    textViewSelectedItemCount.setText(mSelectedItems.size() + " File Selected");
                } else {
                    SuperActivity.onClickButtonFirebaseAnalytics(Cleaner_WhatsApp.this, "AN_WHATSAPP_CLEAN_DOCUMENT");
                    startActivitySendReceive("Doc");
                }
                break;

            case R.id.rl_DataBase:
                if (isLongClick) {
                    if (!mSelectedItems.contains(6)) {
                        rl_DataBase.setBackgroundColor(getResources().getColor(R.color.Trans));
                        mSelectedItems.add(6);
                    } else {
                        rl_DataBase.setBackgroundColor(getResources().getColor(R.color.background_list));
                        mSelectedItems.remove(mSelectedItems.indexOf(6));
                        if (mSelectedItems.size() <= 0) {
                            deleteLayoutVisibility();
                        }
                    }
                    textViewSelectedItemCount.setText(mSelectedItems.size() + " File Selected");
                } else {
                    SuperActivity.onClickButtonFirebaseAnalytics(Cleaner_WhatsApp.this, "AN_WHATSAPP_CLEAN_DATABSE");
                    startActivitySingle("Database");
                }
                break;

            case R.id.rl_GIF:
                if (isLongClick) {
                    if (!mSelectedItems.contains(7)) {
                        rl_GIF.setBackgroundColor(getResources().getColor(R.color.Trans));
                        mSelectedItems.add(7);
                    } else {
                        rl_GIF.setBackgroundColor(getResources().getColor(R.color.background_list));
                        mSelectedItems.remove(mSelectedItems.indexOf(7));
                        if (mSelectedItems.size() <= 0) {
                            deleteLayoutVisibility();
                        }
                    }
                    textViewSelectedItemCount.setText(mSelectedItems.size() + " File Selected");
                } else {
                    SuperActivity.onClickButtonFirebaseAnalytics(Cleaner_WhatsApp.this, "AN_WHATSAPP_CLEAN_GIF");
                    startActivitySendReceive("Gif");
                }
                break;

            case R.id.rl_Profile:
                if (isLongClick) {
                    if (!mSelectedItems.contains(8)) {
                        rl_Profile.setBackgroundColor(getResources().getColor(R.color.Trans));
                        mSelectedItems.add(8);
                    } else {
                        rl_Profile.setBackgroundColor(getResources().getColor(R.color.background_list));
                        mSelectedItems.remove(mSelectedItems.indexOf(8));
                        if (mSelectedItems.size() <= 0) {
                            deleteLayoutVisibility();
                        }
                    }
                    textViewSelectedItemCount.setText(mSelectedItems.size() + " File Selected");
                } else {
                    SuperActivity.onClickButtonFirebaseAnalytics(Cleaner_WhatsApp.this, "AN_WHATSAPP_CLEAN_PROFILE_PHOTOS");
                    startActivitySingle("ProfilePic");
                }
                break;
            case R.id.rl_Wallpaper:
                if (isLongClick) {
                    if (!mSelectedItems.contains(9)) {
                        // Wallpaper updates the list before the colour, the reverse of the other
                        // rows, and ends in the same state.
                        mSelectedItems.add(9);
                        rl_Wallpaper.setBackgroundColor(getResources().getColor(R.color.Trans));
                    } else {
                        mSelectedItems.remove(mSelectedItems.indexOf(9));
                        rl_Wallpaper.setBackgroundColor(getResources().getColor(R.color.background_list));
                        if (mSelectedItems.size() <= 0) {
                            deleteLayoutVisibility();
                        }
                    }
                    textViewSelectedItemCount.setText(mSelectedItems.size() + " File Selected");
                } else {
                    SuperActivity.onClickButtonFirebaseAnalytics(Cleaner_WhatsApp.this, "AN_WHATSAPP_CLEAN_WALLPAPAER");
                    startActivitySingle("WallPaper");
                }
                break;

            // Starts the confirmation screen with a cleaner file_type extra. The deletion itself
            // happens in onResume, once that screen has set its static flag.
            case R.id.deleteFile:
                Intent intent = new Intent(Cleaner_WhatsApp.this, ChatMessageDeleteActivity.class);
                intent.putExtra("file_type", "cleaner_whatsapp");
                startActivity(intent);
                break;
            default:
        }
    }


    /**
     * Opens the screen for the category named by fileType through AppMapperConstant, passing the
     * trailing false unchanged. Only Image, Video, Audio, Doc and Gif come here, which are the
     * five rows fed by two scan codes.
     */
    private void startActivitySendReceive(String fileType) {
        AppMapperConstant.getInstance().onCleanerImageActivityAfterFulllAds(Cleaner_WhatsApp.this, " CleanerImageActivity", fileType, false);
    }

    /**
     * Same route for the single-source categories Voice, Database, ProfilePic and WallPaper,
     * through onCleanerImageGridSingleActivityAfterFulllAds.
     */
    private void startActivitySingle(String fileType) {
        AppMapperConstant.getInstance().onCleanerImageGridSingleActivityAfterFulllAds(Cleaner_WhatsApp.this, " FileDisplaySingle", fileType, false);
    }

    /**
     * Because the subscription is sticky, a SimpleEvent posted while this activity was stopped is
     * delivered when onStart registers again. Only id 8888 triggers a rescan. The id is then set
     * to 0 so that a later registration, which delivers the same sticky event again, does not
     * rescan a second time. MAIN_ORDERED delivery keeps fetchData on the main thread, which its
     * view updates need.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent(SimpleEvent event) {
        if (event.getId() == 8888) {
            fetchData();
            event.setId(0);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        MessageEvent stickyEvent = EventBus.getDefault().getStickyEvent(MessageEvent.class);
        // Better check that an event was actually posted before
        if (stickyEvent != null) {
            // "Consume" the sticky event
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }


    /**
     * Starts a full rescan from a clean state. The header totals, selection, lists, row colours
     * and counters are reset first because every callback adds to them; skipping a reset would
     * count that figure twice on a rescan. The fourteen runs then start, one per code, and the
     * rows refill as their callbacks arrive.
     */
    private void fetchData() {

        mPreference.setTotalFileCount(0);
        mPreference.setTotalFileSizeMB(0);

        // This also leaves selection mode, so after a rescan taps open categories again.
        selectionItemsInit();

        totalVideoFileCount = 0;
        totalImageFileCount = 0;
        totalAudioFileCount = 0;
        totalVoiceFileCount = 0;
        totalDocFileCount = 0;
        totalDatabaseFileCount = 0;
        totalGifFileCount = 0;
        totalProfilePicFileCount = 0;
        totalWallpaperFileCount = 0;
        totalImageSize = 0;
        totalVideoSize = 0;
        totalAudioSize = 0;
        totalDocSize = 0;
        totalGIFSize = 0;
        grandTotalSize = 0;

        // Codes 1 to 9 map to the nine rows; 10 to 14 add second sources for GIF, video, image,
        // audio and document, matching the switches in the callbacks. A new code here needs
        // matching cases in finishProgress and both onTaskFinished overloads, or its results fall
        // through the switches unused.
        new FetchDataTask(Cleaner_WhatsApp.this).executeTask(1);
        new FetchDataTask(Cleaner_WhatsApp.this).executeTask(2);
        new FetchDataTask(Cleaner_WhatsApp.this).executeTask(3);
        new FetchDataTask(Cleaner_WhatsApp.this).executeTask(4);
        new FetchDataTask(Cleaner_WhatsApp.this).executeTask(5);
        new FetchDataTask(Cleaner_WhatsApp.this).executeTask(6);
        new FetchDataTask(Cleaner_WhatsApp.this).executeTask(7);
        new FetchDataTask(Cleaner_WhatsApp.this).executeTask(8);
        new FetchDataTask(Cleaner_WhatsApp.this).executeTask(9);
        new FetchDataTask(Cleaner_WhatsApp.this).executeTask(10);
        new FetchDataTask(Cleaner_WhatsApp.this).executeTask(11);
        new FetchDataTask(Cleaner_WhatsApp.this).executeTask(12);
        new FetchDataTask(Cleaner_WhatsApp.this).executeTask(13);
        new FetchDataTask(Cleaner_WhatsApp.this).executeTask(14);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Deletes the file lists of every selected row by passing each to CleanerUtils.deleteFolders,
     * or shows a message when that row's list is empty. The loop runs between showProgressDialog
     * and hideProgressDialog. fetchData then rescans, which also clears the selection and the
     * lists just used.
     */
    private void deleteAllSelectedFolders() {
        showProgressDialog();
        // The loop never modifies mSelectedItems; fetchData clears it only after the loop ends.
        for (int position : mSelectedItems) {
            switch (position) {
                case 1:
                    // An empty list means nothing was collected for that row yet. The message is
                    // shown and the loop moves on to the next selected row.
                    if (mImageList.size() > 0) {
                        CleanerUtils.deleteFolders(mImageList);
                    } else {
                        showMessage("No image file available for deletion");
                    }
                    break;

                case 2:
                    if (mVideoList.size() > 0) {
                        CleanerUtils.deleteFolders(mVideoList);
                    } else {
                        showMessage("No video file available for deletion");
                    }
                    break;

                case 3:

                    if (mAudioList.size() > 0) {
                        CleanerUtils.deleteFolders(mAudioList);
                    } else {
                        showMessage("No audio file available for deletion");
                    }
                    break;

                case 4:
                    if (mSVoiceList.size() > 0) {
                        CleanerUtils.deleteFolders(mSVoiceList);
                    } else {
                        showMessage("No voice file available for deletion");
                    }
                    break;

                case 5:
                    if (mDocList.size() > 0) {
                        CleanerUtils.deleteFolders(mDocList);
                    } else {
                        showMessage("No doc file available for deletion");
                    }
                    break;

                case 6:
                    if (mDatabaseList.size() > 0) {
                        CleanerUtils.deleteFolders(mDatabaseList);
                    } else {
                        showMessage("No database file available for deletion");
                    }
                    break;

                case 7:
                    if (mGifList.size() > 0) {
                        CleanerUtils.deleteFolders(mGifList);
                    } else {
                        showMessage("No gif available for deletion");
                    }
                    break;

                case 8:
                    if (mProfileList.size() > 0) {
                        CleanerUtils.deleteFolders(mProfileList);
                    } else {
                        showMessage("No profile picture available for deletion");
                    }
                    break;

                case 9:
                    if (mWallPaperList.size() > 0) {
                        CleanerUtils.deleteFolders(mWallPaperList);
                    } else {
                        showMessage("No wallpaper file available for deletion");
                    }
                    break;
            }
        }
        hideProgressDialog();
        fetchData();
    }

    /**
     * Leaves selection mode by hiding the delete bar and clearing isLongClick. It neither empties
     * mSelectedItems nor recolours rows. Its callers reach it either with an empty selection or
     * through selectionItemsInit, which does both.
     */
    private void deleteLayoutVisibility() {
        rl_DeleteFolder.setVisibility(View.GONE);
        isLongClick = false;
    }

    /**
     * Resets selection and scan state before a rescan: leaves selection mode, empties the
     * selection and all nine file lists, and restores each row's normal background. It needs the
     * views looked up in onCreate, so it cannot run before them.
     */
    private void selectionItemsInit() {
        deleteLayoutVisibility();
        mSelectedItems.clear();
        mImageList.clear();
        mVideoList.clear();
        mAudioList.clear();
        mSVoiceList.clear();
        mDocList.clear();
        mDatabaseList.clear();
        mGifList.clear();
        mProfileList.clear();
        mWallPaperList.clear();
        rl_Image.setBackgroundColor(getResources().getColor(R.color.background_list));
        rl_Voice.setBackgroundColor(getResources().getColor(R.color.background_list));
        rl_Video.setBackgroundColor(getResources().getColor(R.color.background_list));
        rl_Audio.setBackgroundColor(getResources().getColor(R.color.background_list));
        rl_Document.setBackgroundColor(getResources().getColor(R.color.background_list));
        rl_DataBase.setBackgroundColor(getResources().getColor(R.color.background_list));
        rl_GIF.setBackgroundColor(getResources().getColor(R.color.background_list));
        rl_Profile.setBackgroundColor(getResources().getColor(R.color.background_list));
        rl_Wallpaper.setBackgroundColor(getResources().getColor(R.color.background_list));
    }

    /**
     * In selection mode, back clears the selection instead of closing the screen. It rescans,
     * because clearing the selection also empties the file lists a later delete reads.
     */
    @Override
    public void onBackPressed() {

        if (isLongClick) {
            fetchData();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Calls AHandler's destroy hook on the instance kept in onCreate, before the activity's
        // own teardown.
        aHandler.onAHandlerDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        // Set by ChatMessageDeleteActivity once deletion is confirmed: delete the selected folders and refresh the list
        if (ChatMessageDeleteActivity.cleanerwhataspp) {
            deleteAllSelectedFolders();
            // The flag is static, so it is cleared right after use; otherwise every later resume
            // would repeat the deletion and rescan. All of this runs before super.onResume.
            ChatMessageDeleteActivity.cleanerwhataspp = false;
        }
        super.onResume();
    }
}
