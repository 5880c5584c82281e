/*
 * Shows files of one kind (voice notes, databases, profile photos or wallpapers, picked by the
 * "name" extra) in a three-column grid, and lets the user open, share or delete selected items.
 * onCreate builds the toolbar, banner and adapter. It then calls refreshData, which starts a
 * FetchDataTask whose result comes back through onTaskFinished into the adapter. Sticky EventBus
 * SimpleEvents switch selection mode on and off, and that mode decides which menu
 * onCreateOptionsMenu inflates. Deleting goes through ChatMessageDeleteActivity and is carried out
 * when a local broadcast with "clean_display_single" reaches mMessageReceiver. EventBus
 * registration spans onStart to onStop; the receiver spans onCreate to onDestroy.
 */
package dalvoNor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adshandler.AHandler;
import app.server.v2.Slave;

import com.appnextg.whatswebscan.R;

import customprompt.ChatMessageDeleteActivity;

import engine.AppMapperConstant;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dalvoNor.FetchDataTask;
import dalvoNor.adaptor.GridListViewAdaptorSingle;
import dalvoNor.listener.CleanerHelperListner;

import whatsappstatus.activity.BaseActivity;
import whatsappstatus.helper.SimpleEvent;
import whatsappstatus.pojo.MessageEvent;

public class FileDisplaySingle extends BaseActivity implements CleanerHelperListner, GridListViewAdaptorSingle.ItemListener {
    private String Name;
    /**
     * Copy of Name used as the key in the refreshData and onItemClick switches; those switches
     * compare case-sensitively, unlike the equalsIgnoreCase checks on Name.
     */
    private String File_Name;
    private Toolbar toolbar;
    private TextView name;
    private TextView name1;
    private AHandler aHandler;
    public boolean ListViewsrolling;
    GridListViewAdaptorSingle adapter;
    public TextView textViewcount;
    private LinearLayout adsbanner;
    private TextView textViewNoCreation;
    private boolean hideEmpty;
    private boolean showFooters = true;
    /**
     * True while the user is picking items; onCreateOptionsMenu shows the share/delete menu only
     * then, and onBackPressed leaves this mode before it ever closes the screen.
     */
    private boolean selectionMode = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.own_gallary_single);
        adsbanner = findViewById(R.id.adsbanner);
        if(getIntent()==null)
            return;
        Name = getIntent().getStringExtra("name");
        File_Name = Name;
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Title examples: "Database" stays as is, "ProfilePic" becomes "Profile Photos", and any
        // other name gets an "s" appended, so "Voice" shows "Voices" and "WallPaper" shows
        // "WallPapers".
        if(Name.equalsIgnoreCase("Database")){
            toolbar.setTitle(Name);
        }else if(Name.equalsIgnoreCase("ProfilePic")){
            toolbar.setTitle("Profile Photos");
        }  else {
            toolbar.setTitle(Name + "s");
        }
        toolbar.setTitleTextColor(getResources().getColor(app.pnd.adshandler.R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        aHandler = AHandler.getInstance();
        // An ETC_5 value of "1" adds the footer banner; any other value adds the header banner,
        // both into the same adsbanner container.
        if(Slave.ETC_5.equalsIgnoreCase("1")){
            adsbanner.addView(AHandler.getInstance().getBannerFooter(this));
        }else{
            adsbanner.addView(AHandler.getInstance().getBannerHeader(this));
        }
        textViewNoCreation = findViewById(R.id.noCreation);
        textViewNoCreation.setVisibility(View.GONE);
        textViewcount  = findViewById(R.id.count);
        RecyclerView recyclerView = findViewById(R.id.recycler_View);
        // Three columns, scrolling vertically, not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        adapter = new GridListViewAdaptorSingle(this, this);
        recyclerView.setAdapter(adapter);
        // The dialog stays up until onTaskFinished hides it when the fetch reports back.
        showProgressDialog();
        refreshData();
        // Registered after the adapter exists, because the receiver calls adapter delete methods.
        initReceiver();
    }

    private void refreshData() {
        // Maps the category name to a local code; a name matching none of the four cases leaves
        // -1, and the second switch then starts no fetch.
        int what = -1;
        switch (File_Name) {
            case "Voice":
                what = 0;
                break;
            case "Database":
                what = 1;
                break;
            case "ProfilePic":
                what = 2;
                break;
            case "WallPaper":
                what = 3;
                break;

        }
        // The ids 4, 6, 8 and 9 passed to executeTask come back as taskId in onTaskFinished, whose
        // switch uses the same numbers to pick the adapter label, so a change here must be matched
        // there.
        switch (what) {
            case 0:
                // voice notes
                new FetchDataTask(this, true).executeTask(4);
                break;
            case 1:
                // databases
                new FetchDataTask(this, true).executeTask(6);
                break;
            case 2:
                // profile photos
                new FetchDataTask(this, true).executeTask(8);
                break;
            case 3:
                new FetchDataTask(this, true).executeTask(9);
                break;
        }
    }

    /**
     * Callback from FetchDataTask with the found files: hides the progress dialog and hands the
     * list to the adapter under the label for that task id. An unknown id leaves the grid
     * unchanged.
     */
    @Override
    public void onTaskFinished(ArrayList<File> list, int taskId, String formattedSize) {
        hideProgressDialog();
        switch (taskId) {
            //method for getting voices
            case 4:
                adapter.ItemUpdate(list, "Voice");
                // An empty result reveals the "no creation" text that onCreate hid.
                if (list.size() == 0) {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }
                break;
            case 8:
                adapter.ItemUpdate(list, "ProfilePic");
                if (list.size() == 0) {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }
                break;
            case 6:
                adapter.ItemUpdate(list, "Database");
                if (list.size() == 0) {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }
                break;
            case 9:
                adapter.ItemUpdate(list, "WallPaper");
                if (list.size() == 0) {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    /**
     * The listener's other callbacks are left empty; this screen relies only on the list-based
     * onTaskFinished.
     */
    @Override
    public void finishProgress(int code) {
    }

    @Override
    public void onTaskFinished(int code, int count, long sizeBytes) {
    }

    /**
     * Opens a tapped item only for profile photos and wallpapers, passing its path to the preview
     * screen; voice and database entries only show a toast saying they cannot be opened.
     */
    @Override
    public void onItemClick(File item) {
        Log.d("FileDisplaySingle", "Test onItemClick..."+ File_Name );
        int what = -1;
        switch (File_Name) {
            case "Voice":
                what = 0;
                break;
            case "Database":
                what = 1;
                break;
            case "ProfilePic":
                what = 2;
                break;
            case "WallPaper":
                what = 3;
                break;

        }
        switch (what){
            case 0:
                Toast.makeText(FileDisplaySingle.this, "Can't open voice files, you can only delete!", Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(FileDisplaySingle.this, "Can't open database files!", Toast.LENGTH_LONG).show();
                break;
            case 2:
                AppMapperConstant.getInstance().onImageActivityAfterFulllAds(this,"ImagePriview",item.getPath(), false);
                break;
            case 3:
                AppMapperConstant.getInstance().onImageActivityAfterFulllAds(this,"ImagePriview",item.getPath(), false);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sticky events are also delivered at registration in onStart, so an event posted while this
     * screen was stopped still arrives once it returns to the foreground.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED,sticky = true) public void onEvent(SimpleEvent simpleEvent){
        // Enters selection mode and rebuilds the menu; the id is then overwritten on the stored
        // sticky object itself, so re-registering later does not match 9999 again and re-enter the
        // mode.
        if(simpleEvent.getId() == 9999L){
            selectionMode = true;
            invalidateOptionsMenu();
            simpleEvent.setId(100L);
        }else if(simpleEvent.getId() == 8888L){
            selectionMode = false;
            invalidateOptionsMenu();
            adapter.clearSelection();
        }else if(simpleEvent.getId() == 9001L){
            EventBus.getDefault().postSticky(new SimpleEvent(8888L));
            refreshData();
        }
    }
    @Override
    public void onBackPressed() {
        // The first back press only leaves selection mode and clears the picks; a second one
        // closes the screen.
        if(selectionMode){
            selectionMode = false;
            invalidateOptionsMenu();
            adapter.clearSelection();
        }else {
            finish();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Outside selection mode no items are inflated, so the toolbar shows only the home arrow;
        // invalidateOptionsMenu calls elsewhere rerun this method when the mode changes.
        if(selectionMode) {
            if (Name.equalsIgnoreCase("Database")) {
                getMenuInflater().inflate(R.menu.whats_cleaner_database_menu, menu);
            } else {
                getMenuInflater().inflate(R.menu.whats_cleaner_menu, menu);
            }
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The ids are checked with separate ifs, not else-if, and the call always falls through to
        // super.
        if(id == R.id.share){
            adapter.selectedItemShare();
        }
        // Opens the delete prompt. The file_type value matches the listenerEvent string
        // mMessageReceiver acts on, and count passes how many items are selected.
        if (id == R.id.delete) {
            Intent intent = new Intent(FileDisplaySingle.this, ChatMessageDeleteActivity.class);
            intent.putExtra("file_type", "clean_display_single");
            intent.putExtra("count", adapter.selectedItemSize());
            startActivity(intent);
        }
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Unregistering here pairs with the register in onStart. Any sticky MessageEvent is removed
     * too, so it is not delivered again on the next start.
     */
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
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * Removes the local receiver added in initReceiver so it does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        aHandler.onAHandlerDestroy();
        super.onDestroy();
        // Unregister since the activity is no longer visible
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }
    /**
     * Listens for "custom-event-name" broadcasts. ImagePriview listens on the same action, so each
     * checks its own listenerEvent value and ignores the other's.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("listenerEvent");
            if (message != null) {
                switch (message){
                    case "clean_display_single":
                        // Voice selections use a folder-level delete in the adapter; every other
                        // category deletes the selected items directly.
                        if(Name.equalsIgnoreCase("Voice")){
                            adapter.selectedVoiceFolderDelete();
                        }else{
                            adapter.selectedItemDelete();
                        }
                        break;
                }
            }
        }
    };
    // Register for receiving local broadcasts.
    private void initReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("custom-event-name"));
    }
}
