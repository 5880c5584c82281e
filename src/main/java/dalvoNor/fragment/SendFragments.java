/*
 * Lists one kind of sent media as a three-column grid: the name given to newInstance picks image,
 * video, audio, document or GIF. onCreateView stores that name, sets up the grid and adapter,
 * shows a progress dialog and calls refreshData, which launches a FetchDataTask reporting back to
 * this fragment. onTaskFinished hides the dialog, passes the files to the adapter with a kind
 * label and shows the empty-state text for an empty list. onItemClick turns the name into a
 * position again to decide whether a tapped file goes to an image preview, a video preview or
 * CleanerUtils.openFile.
 */
package dalvoNor.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appnextg.whatswebscan.R;

import engine.AppMapperConstant;

import java.io.File;
import java.util.ArrayList;

import dalvoNor.FetchDataTask;
import dalvoNor.adaptor.GridListViewAdaptorSingle;
import dalvoNor.helper.CleanerUtils;
import dalvoNor.listener.CleanerHelperListner;

import whatsappstatus.fragment.BaseFragment;

public class SendFragments extends BaseFragment implements CleanerHelperListner, GridListViewAdaptorSingle.ItemListener {
    /**
     * An instance field here, filled in onCreateView and otherwise left to outside code.
     */
    public TextView textViewcount;
    public GridListViewAdaptorSingle adapter;
    /**
     * Public and set from the "name" argument in onCreateView; refreshData and onItemClick both
     * switch on it and need it non-null, because a switch on a null String throws
     * NullPointerException.
     */
    public String File_Name;
    private TextView name;
    private TextView name1;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private TextView textViewNoCreation;

    /**
     * The name should be "Image", "Video", "Audio", "Doc" or "Gif", and is stored under the
     * "name" key that onCreateView reads.
     */
    public static final SendFragments newInstance(String name) {
        SendFragments f = new SendFragments();
        // 2 is a capacity hint for the bundle; only the "name" entry goes in.
        Bundle bdl = new Bundle(2);
        bdl.putString("name", name);
        f.setArguments(bdl);
        return f;
    }

    /**
     * Two switches: the name picks a position, then the position picks the task code for sent
     * media.
     */
    public void refreshData() {

        Log.d("SendFragments", "Test onCreateViewimage..." + File_Name);
        int currentNavigationPosition = -1;
        // Positions are Image 0, Video 1, Audio 2, Doc 3, Gif 4; any other name leaves -1,
        // matching no case, so nothing is fetched.
        switch (File_Name) {
            case "Image":
                currentNavigationPosition = 0;
                break;
            case "Video":
                currentNavigationPosition = 1;
                break;
            case "Doc":
                currentNavigationPosition = 3;
                break;
            case "Audio":
                currentNavigationPosition = 2;
                break;
            case "Gif":
                currentNavigationPosition = 4;
                break;


        }
        // FetchDataTask task types for sent media
        switch (currentNavigationPosition) {
            // Codes here pair with onTaskFinished, which labels type 12 Image, 11 Video, 13 Audio,
            // 14 Doc and 10 Gif; for example "Video" gives position 1, runs task 11, and a result
            // of type 11 is labelled "Video".
            case 0:
                new FetchDataTask(SendFragments.this, true).executeTask(12);
                break;
            case 1:
                new FetchDataTask(SendFragments.this, true).executeTask(11);
                break;
            case 2:
                new FetchDataTask(SendFragments.this, true).executeTask(13);
                break;
            case 3:
                new FetchDataTask(SendFragments.this, true).executeTask(14);
                break;
            case 4:
                new FetchDataTask(SendFragments.this, true).executeTask(10);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.own_gallary, container, false);
        // Full screen is applied to the host activity's window, not just to this fragment.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Bundle b = getArguments();

        // getArguments() is null unless the fragment was given arguments, as newInstance does, and
        // this line would then throw.
        File_Name = b.getString("name");
        toolbar = view.findViewById(R.id.tool_bar);
        // Toolbar and empty-state text start hidden; the empty text becomes visible only from
        // onTaskFinished.
        toolbar.setVisibility(View.GONE);
        textViewNoCreation = view.findViewById(R.id.noCreation);
        textViewNoCreation.setVisibility(View.GONE);
        textViewcount = view.findViewById(R.id.count);
        recyclerView = view.findViewById(R.id.recycler_View);
        // Grid of three columns, scrolling vertically, not reversed.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new GridListViewAdaptorSingle(getActivity(), this);
        recyclerView.setAdapter(adapter);
        // Shown here and hidden at the start of onTaskFinished, so the dialog covers the whole
        // fetch.
        showProgressDialog();
        refreshData();
        return view;

    }


    @Override
    public void onTaskFinished(ArrayList<File> files, int type, String formattedSize) {
        Log.d("SendFragments", "Test onTaskFinished,,,," + type + "  " + files.size());
        hideProgressDialog();
        // An unmatched type still removes the dialog but leaves the grid and empty text unchanged.
        switch (type) {

            case 12:
                // An empty list empties the grid and shows the "no creation" text.
                adapter.ItemUpdate(files, "Image");
                if (files.size() == 0) {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }

                break;
            case 11:
                adapter.ItemUpdate(files, "Video");
                if (files.size() == 0) {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }

                break;
            case 13:
                adapter.ItemUpdate(files, "Audio");
                if (files.size() == 0) {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }

                break;

            case 14:
                adapter.ItemUpdate(files, "Doc");
                if (files.size() == 0) {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }

                break;

            case 10:
                adapter.ItemUpdate(files, "Gif");
                if (files.size() == 0) {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }

                break;


        }

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(File file) {

        // Same name-to-position mapping as refreshData; an unknown name yields -1 and the tap is
        // ignored.
        int currentNavigationPosition = -1;

        switch (File_Name) {

            case "Image":
                currentNavigationPosition = 0;
                break;

            case "Video":
                currentNavigationPosition = 1;
                break;
            case "Doc":
                currentNavigationPosition = 3;
                break;
            case "Audio":
                currentNavigationPosition = 2;
                break;
            case "Gif":
                currentNavigationPosition = 4;
                break;


        }
        // Image goes to the image preview, Video and Gif to the video preview, Audio and Doc to
        // CleanerUtils.openFile with the file's path.
        switch (currentNavigationPosition) {

            case 0:
                AppMapperConstant.getInstance().onImageActivityAfterFulllAds(getActivity(), "ImagePriview", file.getPath(), false);
                break;
            case 1:
                // lastModified is milliseconds since the epoch, or 0 when the file is missing or
                // unreadable; it is passed on as a decimal string.
                AppMapperConstant.getInstance().onCleanerVideoActivityAfterFulllAds(getActivity(), " CleanerVideoPriviewActivity", file.getPath(), String.valueOf(file.lastModified()), true, false);

                break;
            case 2:
                CleanerUtils.openFile(file.getPath(), getActivity());
                break;
            case 3:
                CleanerUtils.openFile(file.getPath(), getActivity());
                break;
            case 4:

                AppMapperConstant.getInstance().onCleanerVideoActivityAfterFulllAds(getActivity(), " CleanerVideoPriviewActivity", file.getPath(), String.valueOf(file.lastModified()), true, false);
                break;


        }
    }

    /**
     * Required by CleanerHelperListner; nothing happens here.
     */
    @Override
    public void finishProgress(int result_code) {

    }

    /**
     * This count-and-size callback is not used here; results come through the file-list overload.
     */
    @Override
    public void onTaskFinished(int code, int count, long size) {

    }
}
