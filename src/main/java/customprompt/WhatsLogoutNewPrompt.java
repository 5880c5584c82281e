/*
 * Prompt with yes and no buttons that both close it and open the DordaBexView screen; no first
 * deletes all WebStorage data, and yes first logs an analytics click. onCreate binds the views,
 * applies the same network and purchase rules to the ad container as VideoCompletedPrompt, and
 * sets up a toolbar whose up arrow closes the screen.
 */
package customprompt;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebStorage;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.adshandler.AHandler;
import app.server.v2.Slave;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appnextg.whatswebscan.R;

import v2.ui.base.SuperActivity;

import whatsappstatus.AppUtils;

import dordabex.DordaBexView;

import lorretro.BaseActivity;

public class WhatsLogoutNewPrompt extends BaseActivity {

    @BindView(R.id.tv_video_completed)
    TextView video_completed_prompt;

    @BindView(R.id.ads_banner)
    LinearLayout ads_banner;

    @BindView(R.id.no)
    Button mNoButton;

    @BindView(R.id.yes)
    Button mYesButton;


    @Override
    public int getLayoutID() {
        return R.layout.activity_whatslogout_new_prompt;
    }

    @Override
    public void initialize() {
        // Must run before the listeners below, which use the bound buttons.
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
        mNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear the stored web session before opening a fresh scan
                WebStorage.getInstance().deleteAllData();
                // finish() only schedules the close, so the next line still launches the new
                // screen and this prompt does not stay beneath it.
                WhatsLogoutNewPrompt.this.finish();
                startWhatsWebScan();
            }
        });

        // Offline and not purchased hides the container but still adds a banner to it; purchased
        // hides it regardless of the network.
        if (AppUtils.isNetworkConnected(this)) {
            ads_banner.setVisibility(View.VISIBLE);

        } else {
            ads_banner.setVisibility(View.GONE);
        }

        if (!Slave.hasPurchased(this))
            ads_banner.addView(AHandler.getInstance().getBannerRectangle(WhatsLogoutNewPrompt.this));
        else {
            ads_banner.setVisibility(View.GONE);

        }

        mYesButton.setOnClickListener(v -> {
            // Apart from this event, the yes path differs from the no path only in keeping the web
            // storage.
            SuperActivity.onClickButtonFirebaseAnalytics(WhatsLogoutNewPrompt.this, "AN_WHATS_WEB_VIEW_PROMPT_WITH_OLD");
            WhatsLogoutNewPrompt.this.finish();
            WhatsLogoutNewPrompt.this.startWhatsWebScan();
        });
        Toolbar toolbar;

        toolbar = findViewById(R.id.toolbar);
        // With the toolbar installed, getSupportActionBar() is non-null, which the calls below
        // rely on.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Whats Web Scan");

        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void startWhatsWebScan() {
        Intent i = new Intent(this,DordaBexView.class);
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home closes the screen, but the return value is still whatever the superclass gives.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
