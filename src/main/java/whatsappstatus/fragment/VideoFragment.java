/*
 * Reads the saved folder's videos in a background AsyncTask and splits them into calendar-day
 * sections. The sections go to GalleryAdapter on a grid whose span comes from resources. Each
 * resume starts a new task.
 */
package whatsappstatus.fragment;

import android.os.AsyncTask;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import whatsappstatus.helper.CamScannerUtils;
import whatsappstatus.helper.EffectManager;
import whatsappstatus.helper.GalleryFileHelper;
import whatsappstatus.helper.MediaData;

/**
 * The saved status videos in day sections, newest first; reloaded on every resume.
 */
public class VideoFragment extends Fragment {
    private RecyclerView recyclerView;
    private TextView txt_noitem;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gallary_wsapp, container, false);
        view.findViewById(R.id.toolbar_main).setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.recycler_View);
        txt_noitem = view.findViewById(R.id.txt_noitem);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is the same folder StoryShowCaseActivity saves statuses into.
        new LoadTask().execute(GalleryFileHelper.savedFolder().getPath());
    }

    private class LoadTask extends AsyncTask<String, Void, HashMap<Integer, List<MediaData>>> {

        @Override
        protected HashMap<Integer, List<MediaData>> doInBackground(String... dir) {
            // Keys run 0, 1, 2 and so on in order of creation, so the map serves as an ordered
            // list of day sections.
            HashMap<Integer, List<MediaData>> sections = new HashMap<>();
            for (MediaData video : EffectManager.getVideoFromFolder(dir[0])) {
                // With no sections yet, get(-1) returns null, so the first video opens section 0.
                List<MediaData> day = sections.get(sections.size() - 1);
                // Only the last section is checked. This works because getVideoFromFolder returns
                // videos newest first, so one day's videos sit next to each other. Example: today
                // 10:00, today 08:00 and yesterday 22:00 give {0: two videos, 1: one video}.
                if (day == null || !CamScannerUtils.isSameDay(day.get(0).getDate(), video.getDate())) {
                    day = new ArrayList<>();
                    sections.put(sections.size(), day);
                }
                day.add(video);
            }
            return sections;
        }

        @Override
        protected void onPostExecute(HashMap<Integer, List<MediaData>> sections) {
            // Results that arrive after the page was detached or its view destroyed are dropped.
            if (!isAdded() || getView() == null) {
                return;
            }
            GalleryAdapter adapter = new GalleryAdapter(sections, getActivity(), VideoFragment.this);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.dashboard_list_span));
            recyclerView.setLayoutManager(gridLayoutManager);
            adapter.setLayoutManager(gridLayoutManager);
            adapter.shouldShowFooters(true);
            recyclerView.setAdapter(adapter);
            // An empty or missing folder yields no sections and shows the empty message.
            txt_noitem.setVisibility(sections.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
