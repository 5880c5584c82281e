/*
 * Shows one kind of received media (image, video, audio, document or GIF) as a grid of files, the
 * kind being the name given to newInstance. onCreateView reads that name, builds the grid and
 * adapter, shows a progress dialog and calls refreshData. refreshData starts a FetchDataTask with
 * this fragment as its listener. onTaskFinished hides the dialog, gives the files to the adapter
 * under a kind label, and reveals the empty-state text when the list is empty. Tapping a file maps
 * the same name again to choose how that file is opened.
 */
package dalvoNor.fragment;

import android.os.Bundle;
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

public class ReceivedFragments extends BaseFragment implements CleanerHelperListner, GridListViewAdaptorSingle.ItemListener {
    /**
     * Static, so every instance shares it and it holds the count view of whichever instance last
     * ran onCreateView.
     */
    public static TextView textViewcount;
    public GridListViewAdaptorSingle adapter;
    /**
     * Kind name taken from the arguments in onCreateView; refreshData and onItemClick both switch
     * on it, so it must be set before either runs.
     */
    private String File_Name;
    private TextView name;
    private TextView name1;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private TextView textViewNoCreation;

    /**
     * The name should be "Image", "Video", "Audio", "Doc" or "Gif". onCreateView reads it back
     * under the same "name" key.
     */
    public static final ReceivedFragments newInstance(String name) {
        ReceivedFragments f = new ReceivedFragments();
        // The capacity of 2 is only a sizing hint; one entry is stored.
        Bundle bdl = new Bundle(2);
        bdl.putString("name", name);
        f.setArguments(bdl);
        return f;
    }

    /**
     * Starts the background fetch for the current kind in two steps, name to position and position
     * to task code; File_Name must not be null, as a switch on a null String throws
     * NullPointerException.
     */
    public void refreshData() {

        int currentNavigationPosition = -1;
        // Positions are Image 0, Video 1, Audio 2, Doc 3, Gif 4; any other name keeps -1, which no
        // case below matches, so no task starts.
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
        // FetchDataTask task types for received media
        switch (currentNavigationPosition) {
            // These codes must match the cases in onTaskFinished, which label type 1 Image, 2
            // Video, 3 Audio, 5 Doc and 7 Gif; for example "Doc" gives position 3, runs task 5,
            // and a result of type 5 is shown as "Doc".
            case 0:
                new FetchDataTask(ReceivedFragments.this, true).executeTask(1);
                break;
            case 1:
                new FetchDataTask(ReceivedFragments.this, true).executeTask(2);
                break;
            case 2:
                new FetchDataTask(ReceivedFragments.this, true).executeTask(3);
                break;
            case 3:
                new FetchDataTask(ReceivedFragments.this, true).executeTask(5);
                break;
            case 4:
                new FetchDataTask(ReceivedFragments.this, true).executeTask(7);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.own_gallary, container, false);
        // The flag is set on the host activity's window, so the whole activity goes full screen,
        // not only this fragment's view.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Bundle b = getArguments();
        // getArguments() is null when the fragment was built without setArguments, and this line
        // then throws.
        File_Name = b.getString("name");
        toolbar = view.findViewById(R.id.tool_bar);
        // Toolbar and empty-state text start hidden; only onTaskFinished makes the empty text
        // visible.
        toolbar.setVisibility(View.GONE);
        textViewNoCreation = view.findViewById(R.id.noCreation);
        textViewNoCreation.setVisibility(View.GONE);
        textViewcount = view.findViewById(R.id.count);
        recyclerView = view.findViewById(R.id.recycler_View);
        // Three columns, vertical scrolling, not reversed.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new GridListViewAdaptorSingle(getActivity(), this);
        recyclerView.setAdapter(adapter);

        // The dialog goes up before the task starts and comes down first thing in onTaskFinished.
        showProgressDialog();
        refreshData();
        return view;
    }

    /**
     * Required by CleanerHelperListner; this fragment takes no action on it.
     */
    @Override
    public void finishProgress(int result_code) {

    }

    /**
     * This count-and-size callback is ignored here; file lists arrive through the other overload.
     */
    @Override
    public void onTaskFinished(int code, int count, long size) {

    }

    @Override
    public void onTaskFinished(ArrayList<File> files, int type, String formattedSize) {
        hideProgressDialog();
        // A type matching no case still hides the dialog but leaves the grid and empty text
        // unchanged.
        switch (type) {

            case 3:
                // An empty list empties the grid and reveals the "no creation" text.
                adapter.ItemUpdate(files, "Audio");
                if (files.size() == 0) {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                adapter.ItemUpdate(files, "Image");
                if (files.size() == 0) {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }

                break;
            case 2:
                adapter.ItemUpdate(files, "Video");
                if (files.size() == 0) {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }

                break;
            case 5:
                adapter.ItemUpdate(files, "Doc");
                if (files.size() == 0) {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }

                break;

            case 7:
                adapter.ItemUpdate(files, "Gif");
                if (files.size() == 0) {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }

                break;


        }
    }

    @Override
    public void onItemClick(File file) {
        // Same name-to-position mapping as refreshData, so an unknown name gives -1 and the tap
        // does nothing.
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
        // Image opens the image preview; Video and Gif both go to the video preview with the path
        // and lastModified as a string; Audio and Doc are handed to CleanerUtils.openFile by path.
        switch (currentNavigationPosition) {

            case 0:
                AppMapperConstant.getInstance().onImageActivityAfterFulllAds(getActivity(), "ImagePriview", file.getPath(), false);
                break;
            case 1:
                // lastModified is milliseconds since the epoch, or 0 if the file is gone or cannot
                // be read.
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


    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }


}
