/*
 * Sets up a toolbar titled from the "name" extra, an ad banner, and a two-page ViewPager of
 * ReceivedFragments and SendFragments. It keeps references to both fragments as the pager creates
 * or restores them. Selection is driven from outside: sticky SimpleEvents on the EventBus,
 * received between onStart and onStop, switch selection mode and the menu. A local
 * "custom-event-name" broadcast with listenerEvent "clean_display_grid" deletes the selection on
 * the page in view. The delete menu item only opens ChatMessageDeleteActivity with the file type
 * and count; the delete itself runs only when that broadcast arrives.
 */
package dalvoNor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import app.adshandler.AHandler;
import app.server.v2.Slave;

import com.appnextg.whatswebscan.R;
import com.google.android.material.tabs.TabLayout;

import customprompt.ChatMessageDeleteActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dalvoNor.adaptor.GridListViewAdaptorSingle;
import dalvoNor.fragment.ReceivedFragments;
import dalvoNor.fragment.SendFragments;

import whatsappstatus.activity.BaseActivity;
import whatsappstatus.helper.SimpleEvent;

/**
 * Received and Sent tabs of one cleaner category ("name": Image, Video, Audio, Doc or Gif). Menu,
 * sticky events and the confirmed delete work as in FileDisplaySingle, on the page in view.
 */
public class FileDisplayGrid extends BaseActivity {
    /**
     * This is null when the extra is missing, which makes the title "nulls".
     */
    private String Name;
    private ViewPager viewPager;
    private ReceivedFragments receivedFragments;
    private SendFragments sendFragments;
    private AHandler aHandler;
    /**
     * Decides whether onCreateOptionsMenu inflates the share and delete menu, and whether back
     * leaves the selection or closes the screen.
     */
    private boolean selectionMode = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_display_grid);
        Name = getIntent().getStringExtra("name");
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Example: "Image" becomes the title "Images".
        toolbar.setTitle(Name + "s");
        toolbar.setTitleTextColor(getResources().getColor(app.pnd.adshandler.R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        aHandler = AHandler.getInstance();
        LinearLayout adsbanner = findViewById(R.id.adsbanner);
        // An ETC_5 of "1", in any case, picks the footer banner; any other value picks the header
        // banner.
        if (Slave.ETC_5.equalsIgnoreCase("1")) {
            adsbanner.addView(aHandler.getBannerFooter(this));
        } else {
            adsbanner.addView(aHandler.getBannerHeader(this));
        }

        viewPager = findViewById(R.id.pager);
        // With this behavior only the page in view reaches the resumed state; the other page stops
        // at started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // getItem runs only when the fragment manager has no fragment for that position,
                // and restored fragments skip it. That is why instantiateItem, not getItem,
                // records the instances.
                return position == 0 ? ReceivedFragments.newInstance(Name) : SendFragments.newInstance(Name);
            }

            // Keeps the pages in use, also those the fragment manager restores.
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // super returns the existing fragment for the position or the one getItem just
                // made.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                if (position == 0) {
                    receivedFragments = (ReceivedFragments) fragment;
                } else {
                    sendFragments = (SendFragments) fragment;
                }
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.cleaner_received : R.string.cleaner_sent);
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // A selection belongs to one page, so turning the page ends it.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // leaveSelection clears the selection on both pages, not just the one that was
                // left.
                leaveSelection();
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // This receiver is registered in onCreate and removed in onDestroy, so unlike the EventBus
        // subscription it keeps working while the screen is stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("custom-event-name"));
    }

    private GridListViewAdaptorSingle currentAdapter() {
        // Precondition: the page in view has been instantiated and its adapter set, because there
        // is no null check here.
        return viewPager.getCurrentItem() == 0 ? receivedFragments.adapter : sendFragments.adapter;
    }

    private void leaveSelection() {
        // invalidateOptionsMenu reruns onCreateOptionsMenu, which now inflates nothing, so share
        // and delete disappear.
        selectionMode = false;
        invalidateOptionsMenu();
        // Either page, or its adapter, may not exist yet, so each is checked before clearing.
        if (receivedFragments != null && receivedFragments.adapter != null) {
            receivedFragments.adapter.clearSelection();
        }
        if (sendFragments != null && sendFragments.adapter != null) {
            sendFragments.adapter.clearSelection();
        }
    }

    /** 9999 turns selection mode on, 8888 off; 9001 (a preview deleted its file) reloads both pages. */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED, sticky = true)
    public void onEvent(SimpleEvent simpleEvent) {
        if (simpleEvent.getId() == 9999L) {
            selectionMode = true;
            invalidateOptionsMenu();
            // The subscription is sticky, so the latest SimpleEvent is delivered again at each
            // register in onStart. Setting the id to 100 makes a replayed 9999 match no branch, so
            // selection mode doesn't come back by itself.
            simpleEvent.setId(100L);
        } else if (simpleEvent.getId() == 8888L) {
            leaveSelection();
        } else if (simpleEvent.getId() == 9001L && receivedFragments != null && sendFragments != null) {
            // Posting a sticky 8888 replaces the sticky 9001, so the reload doesn't repeat at the
            // next onStart. MAIN_ORDERED queues the 8888, so the selection ends after both
            // refreshes.
            EventBus.getDefault().postSticky(new SimpleEvent(8888L));
            receivedFragments.refreshData();
            sendFragments.refreshData();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (selectionMode) {
            // Returning true below shows the menu even when it is empty, so with selection off
            // there are no items.
            getMenuInflater().inflate(R.menu.whats_cleaner_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.share) {
            // Sharing acts only on the page in view.
            currentAdapter().selectedItemShare();
        }
        if (id == R.id.delete) {
            Intent intent = new Intent(FileDisplayGrid.this, ChatMessageDeleteActivity.class);
            intent.putExtra("file_type", "clean_display_grid");
            // The count is the selection on the page in view at the moment of the tap.
            intent.putExtra("count", currentAdapter().selectedItemSize());
            startActivity(intent);
        }
        if (id == android.R.id.home) {
            // Home closes the screen even in selection mode; back does not.
            finish();
        }
        // super is still called for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (selectionMode) {
            // The first back press only ends the selection; the next one closes the screen.
            leaveSelection();
        } else {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events arrive only between onStart and onStop, and sticky ones are replayed at each
        // register.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // The ad handler is cleaned up before super.onDestroy; the receiver is removed after it.
        aHandler.onAHandlerDestroy();
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts whose listenerEvent is "clean_display_grid" act; other values and a
            // missing extra are ignored. The delete hits whichever page is in view when the
            // broadcast arrives.
            if ("clean_display_grid".equals(intent.getStringExtra("listenerEvent"))) {
                currentAdapter().selectedItemDelete();
            }
        }
    };
}
