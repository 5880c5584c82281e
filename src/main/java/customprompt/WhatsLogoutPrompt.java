/*
 * Shows a choice screen with three buttons. Two of them close the screen and open DordaBexView:
 * one first wipes all WebView JavaScript storage through WebStorage, and the other keeps it. The
 * third closes the screen and hands off to AHandler's remove-ads prompt. onCreate binds the views,
 * sets up the toolbar, decides banner visibility from network state and then from purchase state,
 * and wires the three click listeners. The bound fields are filled by the binding class during
 * initialize, so they stay null until that call.
 */
package customprompt;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebStorage;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

/**
 * Lets the user either keep the current web session or start with a new account, then opens
 * DordaBexView.
 */
public class WhatsLogoutPrompt extends BaseActivity {

    @BindView(R.id.tv_video_completed)
    TextView video_completed_prompt;

    @BindView(R.id.rl_continue)
    RelativeLayout rl_continue;
    @BindView(R.id.rl_removeAds)
    RelativeLayout rl_removeAds;
    @BindView(R.id.rl_new_account)
    RelativeLayout rl_new_account;
    @BindView(R.id.ads_banner)
    LinearLayout ads_banner;

    @Override
    public void initialize() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_whatslogout_prompt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any bound field is used below, because ads_banner and the buttons
        // are null until ButterKnife binds them.
        initialize();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Whats Web Scan");
        toolbar.setTitleTextColor(getResources().getColor(app.pnd.adshandler.R.color.white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if (AppUtils.isNetworkConnected(this))
            ads_banner.setVisibility(View.VISIBLE);
        else
            ads_banner.setVisibility(View.GONE);

        // The purchase check runs after the network check, so its result wins. Online and
        // purchased ends GONE. Offline and unpurchased still gets the banner view added, but it
        // stays hidden.
        if (Slave.hasPurchased(this)) {
            ads_banner.setVisibility(View.GONE);
            rl_removeAds.setVisibility(View.GONE);
        } else {
            ads_banner.addView(AHandler.getInstance().getBannerRectangle(this));
        }

        rl_continue.setOnClickListener(view -> {
            SuperActivity.onClickButtonFirebaseAnalytics(this, "AN_WHATS_WEB_VIEW_PROMPT_WITH_OLD");
            // finish comes before starting the next screen, so this prompt is not on the back
            // stack once DordaBexView opens. The other buttons below follow the same order.
            finish();
            startWhatsWebScan();
        });

        rl_new_account.setOnClickListener(view -> {
            SuperActivity.onClickButtonFirebaseAnalytics(this, "AN_WHATS_WEB_VIEW_PROMPT_WITH_NEW");
            // Clearing every origin's WebView storage before opening DordaBexView means the next
            // page load starts without any previously stored local data.
            WebStorage.getInstance().deleteAllData();
            finish();
            startWhatsWebScan();
        });
        rl_removeAds.setOnClickListener(view -> {
            finish();
            // The finishing activity is still passed as the context for the prompt.
            AHandler.getInstance().showRemoveAdsPrompt(this);
        });
    }

    private void startWhatsWebScan() {
        Intent whatsAppLink = new Intent(this, DordaBexView.class);
        startActivity(whatsAppLink);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // This finishes the screen but still falls through to the super call, and the super
            // call's return value is what gets returned.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
