/*
 * Lists the images in the saved folder as a grid split into sections by day. A LoadTask reads and
 * groups the folder off the main thread through getSortedMap. Its onPostExecute then builds a
 * fresh StoryGalleryAdapter and GridLayoutManager and switches the empty-state text on or off. The
 * load starts in onCreateView and again in every onResume, so the grid picks up files that changed
 * while the screen was away.
 */
package whatsappstatus.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adshandler.AHandler;
import app.server.v2.Slave;

import com.appnextg.whatswebscan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import whatsappstatus.adapter.StoryGalleryAdapter;
import whatsappstatus.helper.CamScannerUtils;
import whatsappstatus.helper.EffectManager;
import whatsappstatus.helper.GalleryFileHelper;
import whatsappstatus.helper.ImagesDetails;
import whatsappstatus.helper.MediaData;
import whatsappstatus.helper.MediaPreferences;

public class SavedImageStory extends Fragment {
    private ArrayList<ImagesDetails> savedImages = new ArrayList<>();
    public StoryGalleryAdapter adapterList;
    private ImageView back, share, delete;
    private RecyclerView recyclerView;
    private TextView txt_noitem;
    private boolean hideEmpty;
    private boolean showFooters = true;
    private Context context;
    private Toolbar toolbar;
    private MediaPreferences mediaPreferences;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gallary_wsapp, container, false);
        toolbar = view.findViewById(R.id.toolbar_main);
        toolbar.setTitle("Saved Status");
        toolbar.setTitleTextColor(Color.WHITE);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        mediaPreferences = new MediaPreferences(getActivity());
        recyclerView = view.findViewById(R.id.recycler_View);
        txt_noitem = view.findViewById(R.id.txt_noitem);
        new LoadTask().execute();

        LinearLayout adsbanner = view.findViewById(R.id.adsbanner);
        // Slave.ETC_5 equal to "1", in any letter case, selects the footer banner; any other value
        // gives the header banner.
        if (Slave.ETC_5.equalsIgnoreCase("1")) {
            adsbanner.addView(AHandler.getInstance().getBannerFooter(getActivity()));
        } else {
            adsbanner.addView(AHandler.getInstance().getBannerHeader(getActivity()));
        }
        return view;
    }

    // Groups the saved images into sections of consecutive items from the same day.
    private HashMap<Integer, List<MediaData>> getSortedMap() {
        List<MediaData> imageList = EffectManager.getImageFromFolder(getActivity(), GalleryFileHelper.savedFolder().getPath());
        List<MediaData> day = new ArrayList<>();
        List<MediaData> sameDayList = new ArrayList<>();
        // lastDate starts as the current time in milliseconds, so images dated today join the
        // first section.
        String lastDate = Long.toString(System.currentTimeMillis());
        Integer indexer = 0;
        HashMap<Integer, List<MediaData>> sections = new HashMap<>();
        for (int i = 0; i < imageList.size(); i++) {
            try {
                System.out.println("SavedImageStory.getSortedMap" + imageList.get(i).getDate());
                // Worked case: dates today, today, yesterday put both todays in the open list.
                // Yesterday differs, so that list is stored under key 0, a new list starting with
                // yesterday becomes key 1, and lastDate moves to yesterday's date.
                if (CamScannerUtils.isSameDay(lastDate, imageList.get(i).getDate())) {
                    day.add(imageList.get(i));
                    sameDayList.add(imageList.get(i));
                } else {
                    sections.put(indexer, day);
                    indexer += 1;
                    day = new ArrayList<>();
                    day.add(imageList.get(i));
                    lastDate = imageList.get(i).getDate();
                }
                // The last item closes the open list, because the else branch above only stores a
                // list when a new day starts.
                if (i == imageList.size() - 1) {
                    sections.put(indexer, day);
                }
            } catch (Exception e) {
                System.out.println("SavedImageStory.getSortedMap" + e);
            }
        }
        System.out.println("here is the final size owngallery " + sameDayList.size());
        System.out.println("here is the final size holderasdf " + sections.size());

        return sections;
    }

    public void visibleToolBar() {
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display this runs a second load after the one started in onCreateView. Each
        // load replaces the adapter, so the last one to finish sets the grid.
        new LoadTask().execute();
    }

    private class LoadTask extends AsyncTask<Void, Void, HashMap<Integer, List<MediaData>>> {
        public LoadTask() {

        }

        @Override
        protected HashMap<Integer, List<MediaData>> doInBackground(Void... voids) {

            return getSortedMap();
        }

        @Override
        protected void onPostExecute(HashMap<Integer, List<MediaData>> list) {
            super.onPostExecute(list);
            // The screen may have been left while the folder was read.
            if (!isAdded()) {
                return;
            }
            adapterList = new StoryGalleryAdapter(list, getActivity(), SavedImageStory.this);
            // The adapter must get the same GridLayoutManager as the RecyclerView. The span count
            // is taken from the dashboard_list_span resource.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.dashboard_list_span));
            recyclerView.setLayoutManager(gridLayoutManager);
            adapterList.setLayoutManager(gridLayoutManager);
            // hideEmpty keeps its default of false, and that value is passed to
            // shouldShowHeadersForEmptySections. Footers are switched on.
            adapterList.shouldShowHeadersForEmptySections(hideEmpty);
            adapterList.shouldShowFooters(showFooters);
            recyclerView.setAdapter(adapterList);
            // An empty folder gives an empty map, which shows the no-items text in place of the
            // grid.
            if (list.size() == 0) {
                txt_noitem.setVisibility(View.VISIBLE);
            } else {
                txt_noitem.setVisibility(View.GONE);
            }
            System.out.println("here is the final size my gallery adap image " + list.size());
        }
    }
}
