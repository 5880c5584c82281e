/*
 * Shows the status files with one file ending in a three-column grid. Each resume asks FilesHelper
 * for both status folders and keeps the names ending in extension(). It then sets the empty
 * message and installs a new DashboardStoriesAdapter. A subclass changes only the ending.
 */
package whatsappstatus.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appnextg.whatswebscan.R;

import java.io.File;
import java.util.ArrayList;

import whatsappstatus.adapter.DashboardStoriesAdapter;
import whatsappstatus.helper.FilesHelper;

/**
 * The status images as a grid; reloaded each time the page is shown, so the list's refresh
 * picks up new statuses.
 */
public class StoryImageFragment extends Fragment {
    private RecyclerView recyclerView;
    private TextView tv_no_status;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_all_stories, container, false);
        recyclerView = view.findViewById(R.id.all_post);
        tv_no_status = view.findViewById(R.id.tv_no_status);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        return view;
    }

    /** The file ending this page shows. */
    protected String extension() {
        return ".jpg";
    }

    @Override
    public void onResume() {
        super.onResume();
        new FilesHelper(list -> {
            // The list arrives later on the main thread. If the page was detached or its view
            // destroyed in the meantime, the result is dropped.
            if (!isAdded() || getView() == null) {
                return;
            }
            ArrayList<File> files = new ArrayList<>();
            for (File file : list) {
                if (file.getName().endsWith(extension())) {
                    files.add(file);
                }
            }
            tv_no_status.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
            // A new adapter for each load replaces the whole old list rather than updating it.
            recyclerView.setAdapter(new DashboardStoriesAdapter(getActivity(), files));
        }).loadHelper();
    }
}
