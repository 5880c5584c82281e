/*
 * Shows saved status files in a three-column grid with a banner ad above it. onCreate binds the
 * views, starts a FilesHelper with this activity, which implements HelperListener, and attaches
 * the banner. onHelperFinished then either installs a DashboardStoriesAdapter or reveals the
 * empty-state text, and onDestroy releases the ad handler.
 */
package whatsappstatus.activity.splash;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adshandler.AHandler;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appnextg.whatswebscan.R;

import java.io.File;
import java.util.ArrayList;

import whatsappstatus.activity.BaseActivity;
import whatsappstatus.adapter.DashboardStoriesAdapter;
import whatsappstatus.helper.FilesHelper;
import whatsappstatus.listener.HelperListener;

public class ViewAllStories extends BaseActivity implements HelperListener {

    @BindView(R.id.all_post)
    RecyclerView recyclerView;

    @BindView(R.id.tv_no_status)
    TextView tv_no_status;

    private AHandler aHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_all_stories);

        // Binding happens before the helper starts, so recyclerView and tv_no_status are already
        // set when onHelperFinished uses them.
        ButterKnife.bind(this);

        aHandler = AHandler.getInstance();

        FilesHelper helper = new FilesHelper(ViewAllStories.this);
        helper.loadHelper();

        LinearLayout adLayout = findViewById(R.id.adsbanner);
        adLayout.addView(aHandler.getBannerHeader(this));

    }

    @Override
    public void onHelperFinished(ArrayList<File> list) {
        // A null or empty list leaves the grid without an adapter and shows the no-status text
        // instead.
        if(list != null && list.size() > 0){
            DashboardStoriesAdapter activeAdsAdapter = new DashboardStoriesAdapter(ViewAllStories.this, list);
            GridLayoutManager mLayoutManager = new GridLayoutManager(ViewAllStories.this, 3);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(activeAdsAdapter);
        }else{
            tv_no_status.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {

        aHandler.onAHandlerDestroy();

        super.onDestroy();
    }
}
