/*
 * Shows saved media in two tabs under a toolbar: images on page 0 and videos on page 1. onCreate
 * builds the inner ViewPagerAdapter with a page count of 2, sets it on the pager and then links
 * the tab strip to the pager. Every page change asks AHandler for a full-screen ad. Each creation
 * also clears the dummy-download preference, which StoryViewActivity reads to choose its saved
 * icon.
 */
package whatsappstatus.activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.adshandler.AHandler;

import com.appnextg.whatswebscan.R;
import com.google.android.material.tabs.TabLayout;

import whatsappstatus.fragment.SavedImageStory;
import whatsappstatus.fragment.VideoFragment;
import whatsappstatus.helper.MediaPreferences;

public class OwnGallary extends AppCompatActivity {
    TabLayout tabLayout;
    PagerAdapter mPagerAdapter;
    ViewPager viewPager;
    private MediaPreferences mediaPreferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story);
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle(getResources().getString(R.string.saved_story));
        toolbar.setTitleTextColor(Color.WHITE);
        mediaPreferences = new MediaPreferences(this);
        setSupportActionBar(toolbar);
           viewPager = findViewById(R.id.pager);
        // The count of 2 matches the two titles and the two positions that getItem handles. A
        // larger count would make getPageTitle index past titles and make getItem return null.
        mPagerAdapter = new ViewPagerAdapter
                (getSupportFragmentManager()
                        ,2);

        viewPager.setAdapter(mPagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                System.out.println("onscrool 1 gfhafHga " + position);

            }

            @Override
            public void onPageSelected(int position) {

                // Runs on each page change, so every switch between the two tabs requests a
                // full-screen ad.
                AHandler.getInstance().showFullAds(OwnGallary.this,false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
          tabLayout = findViewById(R.id.tabs);
        // The tab labels come from the adapter's getPageTitle, so the adapter must be set before
        // this call.
        tabLayout.setupWithViewPager(viewPager);
        // StoryViewActivity re-reads this flag in onPrepareOptionsMenu after onResume, so after a
        // visit here it shows the inactive saved icon.
        mediaPreferences.setDummyDownload(false);
    }

    class ViewPagerAdapter
            extends FragmentPagerAdapter {

        /**
         * Stored by the constructor and returned unchanged by getCount.
         */
        int pageCount = 0;

        /**
         * Filled when the adapter is constructed, from the outer activity's resources. The order
         * matches getItem: 0 is images, 1 is video.
         */
        String titles[] = { getResources().getString(R.string.images),
                getResources().getString(R.string.video)};

        ViewPagerAdapter(FragmentManager fragmentManager, int PageCount) {

            super(fragmentManager);

            this.pageCount=PageCount;

        }

        //This method return the fragment for the every position in the View Pager
        @Override
        public Fragment getItem(int position) {


            if (position == 0) {
                return new SavedImageStory();
            } else if (position == 1) {
                return new VideoFragment();
            }


            // Only reached for positions outside 0 and 1, which the count of 2 keeps the pager
            // from asking for.
            return null;
        }

        //This method return the titles for the Tabs in the Tab Strip

        @Override
        public CharSequence getPageTitle(int position) {


            return titles[position];
        }

        //This method return the Number of tabs for the tabs Strip

        @Override
        public int getCount() {

            return pageCount;

        }

    }
}
