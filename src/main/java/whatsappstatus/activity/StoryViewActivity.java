/*
 * Main status screen: a toolbar with up navigation over a ViewPager of StoryViewPagerAdapter
 * pages, linked to a tab strip. A page-change listener sets onVideoTab from scroll positions and
 * requests a full-screen ad on every selection. A launch with the isNotification extra also starts
 * NotificationStoryActivity at position 0, passing the same latestFiles count. The menu opens
 * OwnGallary after an ad, closes on up, or refreshes by rebuilding the adapter. Its saved icon
 * follows the dummy-download preference, which is re-read on each onResume.
 */
package whatsappstatus.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.adshandler.AHandler;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appnextg.whatswebscan.R;
import com.google.android.material.tabs.TabLayout;

import engine.AppMapperConstant;

import whatsappstatus.adapter.StoryViewPagerAdapter;
import whatsappstatus.helper.MediaPreferences;

public class StoryViewActivity extends AppCompatActivity  {

    @BindView(R.id.pager)
    ViewPager pager;
    private Menu menu;
    private MediaPreferences preferences;
    @BindView(R.id.tabs)
    TabLayout tabs;
    /**
     * Set from the launch intent in onCreate; stays false when the intent has no extras.
     */
    public boolean isNotification;
    private AHandler aHandler;
    /**
     * Stays false until the first scroll callback, so a refresh before any scrolling rebuilds on
     * page 0.
     */
    private boolean onVideoTab = false;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle(getResources().getString(R.string.toolbar_story_view));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        preferences = new MediaPreferences(this);

        aHandler = AHandler.getInstance();
        StoryViewPagerAdapter adapter = new StoryViewPagerAdapter(getSupportFragmentManager(),this) ;
        pager.setAdapter(adapter);

        // Posted to the UI thread's queue, so the tabs are linked after onCreate has returned.
        tabs.post(new Runnable() {
            @Override
            public void run() {
                tabs.setupWithViewPager(pager);
            }
        });

        // During a drag, position is the left visible page. onVideoTab is therefore true while
        // page 1 leads, and refresh uses it to return to that tab.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                System.out.println("onscrool 1 gfhafHga " + position);
                if (position == 1){
                    onVideoTab = true;
                }else {
                    onVideoTab = false;
                }

            }

            @Override
            public void onPageSelected(int position) {

                AHandler.getInstance().showFullAds(StoryViewActivity.this,false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        Intent mIntent = getIntent();
        if (mIntent != null) {
            // getExtras returns null when the intent carries no extras. The resulting exception
            // lands in the empty catch, so a plain launch skips both branches below.
            try {
                isNotification = mIntent.getExtras().getBoolean("isNotification");
                // Bundle.getInt gives 0 when the key is absent, so NotificationStoryActivity then
                // receives 0.
                int latestFiles = mIntent.getExtras().getInt("latestFiles");
                boolean mapperboolean= mIntent.getExtras().getBoolean("mapperboolean");
                // This activity is not finished here, so it stays beneath
                // NotificationStoryActivity in the back stack.
                if (isNotification) {
                    aHandler.v2CallOnBGLaunch(this);
                    Intent intent1 = new Intent(this, NotificationStoryActivity.class);
                    intent1.putExtra("position", 0);
                    intent1.putExtra("isNotification", true);
                    intent1.putExtra("latestFiles", latestFiles);
                    startActivity(intent1);
                }
                // Triggers the same background-launch call on its own. When both flags are true,
                // the call is made twice.
                if(mapperboolean)
                {
                    aHandler.v2CallOnBGLaunch(this);
                }
            } catch (Exception e) {

            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes onPrepareOptionsMenu run again, so the saved icon reflects changes made while
        // away, such as OwnGallary clearing the flag.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu_whats, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        if (preferences.getDummyDownload()) {
            // Picks the item by position, so main_menu_whats needs at least two items with the
            // saved icon second.
            menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.saved_active));
        } else {
            menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.saved_inactive));
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.download:
                AppMapperConstant.getInstance().onNextActivityAfterFulllAds(this,OwnGallary.class,"OwnGallary",false);
                break;
            // Handles the up arrow enabled in onCreate.
            case android.R.id.home:
                finish();
                break;
            case R.id.refresh:
                // Both branches set a new adapter and re-link the tabs in a posted runnable. Only
                // this branch also moves the pager back to page 1, since the fresh adapter starts
                // at page 0.
                if (onVideoTab){

                    StoryViewPagerAdapter adapter = new StoryViewPagerAdapter(getSupportFragmentManager(),this) ;
                    pager.setAdapter(adapter);
                    tabs.post(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("my tab time");
                            pager.setCurrentItem(1);
                            tabs.setupWithViewPager(pager);
                        }
                    });
                }else {
                    StoryViewPagerAdapter adapter = new StoryViewPagerAdapter(getSupportFragmentManager(),this) ;
                    pager.setAdapter(adapter);
                    tabs.post(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("my tab time");
                            tabs.setupWithViewPager(pager);
                        }
                    });
                }

                break;
        }
        // Returns true for every item id, handled or not.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Notifies the shared AHandler before the activity's own teardown runs.
        aHandler.onAHandlerDestroy();
        super.onDestroy();
    }


}
