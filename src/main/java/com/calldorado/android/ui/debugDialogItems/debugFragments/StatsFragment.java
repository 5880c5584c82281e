/*
 * Debug page for the local stats pipeline, built entirely in code: setLayout returns
 * NO_RESOURCE_LAYOUT, so onCreateView calls getView with null. getView caches the context and
 * client config in fields, then stacks buttons, status texts and checkboxes in one vertical
 * layout, wrapped in DebugDialogHelper's container. The buttons read or fill StatsStore and
 * enqueue a send job, while the checkboxes write flags straight into ClientConfig. refreshStats
 * uses eventsView and localStatsView, which getView creates, so it must run only after the view
 * has been built.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.calldorado.analytics.StatEvent;
import com.calldorado.analytics.StatsBatch;
import com.calldorado.analytics.StatsCommunicationService;
import com.calldorado.analytics.StatsDispatch;
import com.calldorado.analytics.StatsScheduler;
import com.calldorado.analytics.StatsStore;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CdoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ui.debugDialogItems.DebugDialogHelper;
import com.calldorado.android.ui.debugDialogItems.StatEntry;
import com.calldorado.util.ActivationHelper;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.Random;

public class StatsFragment extends BaseDebugFragment {
    static final String TAG = "StatsFragment";
    /**
     * Set in getView and reused by the click listeners and refreshStats; it stays null until the
     * view is built.
     */
    Context context;
    private TextView localStatsView;
    /**
     * Together with sendSizeView, this shows only a placeholder label until the send button's
     * listener fills it.
     */
    TextView memoryView;
    TextView sendSizeView;
    private TextView eventsView;
    private TextView lastSentView;
    private TextView workManagerStatusView;
    /**
     * Fetched once in getView; every checkbox listener writes to this same instance.
     */
    ClientConfig clientConfig;


    @Override
    protected View getView(View view) {
        // Read here rather than at construction because getContext only returns a context once the
        // fragment is attached.
        context = getContext();
        clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
        final LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(topParams);

        Button getStatsButton = new Button(context);
        getStatsButton.setText("Get all stats");
        // Each press reloads the store through refreshStats and replaces the listed events.
        getStatsButton.setOnClickListener(v -> refreshStats());
        linearLayout.addView(getStatsButton);

        Button sendStatsButton = new Button(context);
        sendStatsButton.setText("Send Stats");
        sendStatsButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                CdoLog.d(TAG, "send stats pressed");
                StatsStore stats = StatsStore.getInstance(context);

                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(mi);
                int actualLimit = CalldoradoApplication.getInstance(context).getClientConfig().getStatsRowLimit();
                // Limit the batch to 80% of the currently available memory
                StatsBatch statsBatch = stats.getBatch(Math.round(0.8 * mi.availMem), actualLimit);

                // The byte count is the payload's length in the platform default charset.
                // statsBatch is used only for these figures and the toast, because the job
                // enqueued below receives just the context and a label.
                sendSizeView.setText("Stats send size: " + statsBatch.getPayload().getBytes().length + " bytes");
                memoryView.setText("Available memory size: " + mi.availMem + " bytes");
                CdoLog.d(TAG, "RowLimit = " + actualLimit);
                CdoLog.d(TAG, "Stats send = " + statsBatch.size());
                Toast.makeText(context, "Send-stat job enqueued for " + statsBatch.size() + " stats", Toast.LENGTH_SHORT).show();
                StatsCommunicationService.enqueue(context, "Debug dialog");
                ActivationHelper.activate(context, TAG);
            }
        });
        linearLayout.addView(sendStatsButton);

        linearLayout.addView(drawSeparator());

        Button createStatsButton = new Button(context);
        createStatsButton.setText("Generate 6000 random test stats");
        createStatsButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                CdoLog.d(TAG, "create stats pressed");
                StatsStore stats = StatsStore.getInstance(context);
                // Every event gets a unique name from its loop index and a random value from 5 to
                // 10, since nextInt(6) returns 0 to 5 and 5 is added. All events share the same
                // third field and a timestamp taken at insert time.
                int statsDummyCount = 6000;

                for (int x = 0; x < statsDummyCount; x++) {
                    int rnd = new Random().nextInt(6) + 5;
                    StatEvent dummyStat = new StatEvent("Event " + x, System.currentTimeMillis(), "xxx", String.valueOf(rnd));
                    stats.insert(dummyStat);
                }
                Toast.makeText(context, "Created " + statsDummyCount + " stats", Toast.LENGTH_SHORT).show();
            }
        });
        linearLayout.addView(createStatsButton);

        linearLayout.addView(drawSeparator());
        sendSizeView = new TextView(context);
        sendSizeView.setText("Stats send size:");
        sendSizeView.setTextColor(Color.BLACK);
        linearLayout.addView(sendSizeView);

        lastSentView = new TextView(context);
        lastSentView.setTextColor(Color.BLACK);
        // Defaults to 0 when no dispatch has been recorded. The long is concatenated into a string
        // because formatTimestamp takes a string.
        long lastSent = PreferenceManager.getDefaultSharedPreferences(context).getLong("last_stats_dispatch", 0);
        lastSentView.setText("Last stats sent at: " + DebugDialogHelper.formatTimestamp(lastSent + ""));
        linearLayout.addView(lastSentView);

        TextView lastSentFromView = new TextView(context);
        lastSentFromView.setTextColor(Color.BLACK);
        // An empty default leaves the label with no source when nothing has been stored.
        String lastWorkManagerActivator = PreferenceManager.getDefaultSharedPreferences(context).getString("last_work_manager_activator", "");
        lastSentFromView.setText("Last stats sent from: " + lastWorkManagerActivator);
        linearLayout.addView(lastSentFromView);

        // workManagerStatus waits on the WorkManager future while the view is being built, so this
        // status is read once and is not refreshed later.
        linearLayout.addView(workManagerStatus());

        memoryView = new TextView(context);
        memoryView.setTextColor(Color.BLACK);
        memoryView.setText("Available memory size:");
        linearLayout.addView(memoryView);

        linearLayout.addView(drawSeparator());

        final LinearLayout frequentDispatchLayout = new LinearLayout(getContext());
        frequentDispatchLayout.setOrientation(LinearLayout.HORIZONTAL);
        CheckBox frequentDispatchCb = new CheckBox(getContext());
        // setChecked runs before the listener is attached, so loading the stored value does not
        // trigger a reschedule.
        frequentDispatchCb.setChecked(clientConfig.isFrequentStatsDispatch());
        frequentDispatchCb.setTextColor(Color.BLACK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Both entries map to DKGRAY, so the box tint stays the same whether or not it is
            // checked. setButtonTintList needs API 21, hence the version check.
            int states[][] = {{0}, {1}};
            int colors[] = {Color.DKGRAY, Color.DKGRAY};
            ColorStateList colorList = new ColorStateList(states, colors);
            frequentDispatchCb.setButtonTintList(colorList);
        }

        frequentDispatchCb.setText("Dispatch every 15 min");
        frequentDispatchCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is stored first and dispatch and the scheduler are notified afterwards,
                // so anything those calls read from the config already sees the new value.
                clientConfig.setFrequentStatsDispatch(isChecked);
                StatsDispatch.onSettingChanged();
                StatsScheduler.reschedule(context);

            }
        });
        frequentDispatchLayout.addView(frequentDispatchCb);
        linearLayout.addView(frequentDispatchLayout);

        localStatsView = new TextView(context);
        linearLayout.addView(localStatsView);

        linearLayout.addView(drawSeparator());

        final LinearLayout checkLayout = new LinearLayout(getContext());
        checkLayout.setOrientation(LinearLayout.HORIZONTAL);
        CheckBox statsHaltCb = new CheckBox(getContext());
        statsHaltCb.setChecked(clientConfig.isStatsHalted());
        statsHaltCb.setTextColor(Color.BLACK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int states[][] = {{0}, {1}};
            int colors[] = {Color.DKGRAY, Color.DKGRAY};
            ColorStateList colorList = new ColorStateList(states, colors);
            statsHaltCb.setButtonTintList(colorList);
        }
        statsHaltCb.setText("Halt stats");
        statsHaltCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unlike the dispatch checkbox, this toggle and the next two only store their
                // flag; nothing is rescheduled.
                clientConfig.setStatsHalted(isChecked);
            }
        });
        checkLayout.addView(statsHaltCb);
        linearLayout.addView(checkLayout);

        final LinearLayout notificationsLayout = new LinearLayout(getContext());
        notificationsLayout.setOrientation(LinearLayout.HORIZONTAL);
        CheckBox showNotificationsCb = new CheckBox(getContext());
        showNotificationsCb.setChecked(clientConfig.isShowSentNotifications());
        showNotificationsCb.setTextColor(Color.BLACK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int states[][] = {{0}, {1}};
            int colors[] = {Color.DKGRAY, Color.DKGRAY};
            ColorStateList colorList = new ColorStateList(states, colors);
            showNotificationsCb.setButtonTintList(colorList);
        }
        showNotificationsCb.setText("Show sent notifications");
        showNotificationsCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                clientConfig.setShowSentNotifications(isChecked);
            }
        });
        notificationsLayout.addView(showNotificationsCb);
        linearLayout.addView(notificationsLayout);

        linearLayout.addView(drawSeparator());

        final LinearLayout statsBypassLayout = new LinearLayout(getContext());
        statsBypassLayout.setOrientation(LinearLayout.HORIZONTAL);
        CheckBox statsBypassCb = new CheckBox(getContext());
        statsBypassCb.setChecked(clientConfig.isBypassStatTimeLimit());
        statsBypassCb.setTextColor(Color.BLACK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int states[][] = {{0}, {1}};
            int colors[] = {Color.DKGRAY, Color.DKGRAY};
            ColorStateList colorList = new ColorStateList(states, colors);
            statsBypassCb.setButtonTintList(colorList);
        }
        statsBypassCb.setText("Bypass stat time limit");
        statsBypassCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                clientConfig.setBypassStatTimeLimit(isChecked);
            }
        });
        statsBypassLayout.addView(statsBypassCb);
        linearLayout.addView(statsBypassLayout);

        linearLayout.addView(drawSeparator());
        eventsView = new TextView(context);
        eventsView.setText("All events listed: \n");
        eventsView.setTextColor(Color.BLACK);
        linearLayout.addView(eventsView);


        // The fragment's root view is this container rather than the vertical layout itself.
        ViewGroup container = DebugDialogHelper.createContainer(context);
        container.addView(linearLayout);
        return container;
    }

    private View workManagerStatus() {
        workManagerStatusView = new TextView(context);
        workManagerStatusView.setTextColor(Color.BLACK);
        // Only the first WorkInfo for the tag is shown; a null or empty list leaves the status
        // text blank.
        ListenableFuture<List<WorkInfo>> workInfos = WorkManager.getInstance().getWorkInfosByTag("stats_verifier");
        String wStatus = "";
        try {
            List<WorkInfo> statuses = workInfos.get();
            if (statuses != null) {
                if (statuses.size() > 0) {
                    WorkInfo workStatus = statuses.get(0);
                    wStatus += workStatus.getState().toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        workManagerStatusView.setText("WorkManager status: " + wStatus);
        return workManagerStatusView;
    }

    @Override
    protected int setLayout() {
        // Makes onCreateView call getView(null), so the whole page is built in code.
        return NO_RESOURCE_LAYOUT;
    }

    @Override
    public String getFragmentName() {
        return "Stats";
    }

    /**
     * Nothing happens on selection, because stats load only when the Get all stats button is
     * pressed.
     */
    @Override
    public void onPageSelected() {
    }

    /**
     * Stores the page name under PAGE_NAME_KEY in the arguments; nothing in this class reads it
     * back.
     */
    public static StatsFragment newInstance() {
        Bundle args = new Bundle();
        args.putString("PAGE_NAME_KEY", "Stats");

        StatsFragment fragment = new StatsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * entryCount is incremented before the < 100 test, so at most the first 99 entries are listed
     * and summed, and later ones are neither shown nor counted. With 6000 generated stats, the
     * label shows the sum of 99 values, each from 5 to 10. Every listed value must parse as an
     * int, or parseInt throws NumberFormatException.
     */
    public final void refreshStats() {
        eventsView.setText("All events listed: \n");
        eventsView.setTextColor(Color.BLACK);
        List<StatEntry> statEntries = StatsStore.getInstance(context).getAllStats();
        int entryCount = 0;
        int count = 0;
        // With an empty store the header stays and the count remains 0; otherwise the header is
        // cleared and the entries take its place.
        if (!statEntries.isEmpty()) {
            eventsView.setText("");
            for (StatEntry statEntry : statEntries) {
                entryCount++;
                if (entryCount < 100) {
                    eventsView.append("\n " + statEntry.getName() + " " + statEntry.getValue());
                    count = count + Integer.parseInt(statEntry.getValue());
                } else {
                    break;
                }
            }
        }
        localStatsView.setText("Current local stats: " + count);
    }
}
