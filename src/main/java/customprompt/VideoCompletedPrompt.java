/*
 * End-of-video prompt that reports the user's choice back to the launching activity through the
 * result code: RESULT_OK for watch again, RESULT_CANCELED for back to list. onCreate binds the
 * views, sets the banner's visibility from the network state and adds an ad banner unless the user
 * has purchased.
 */
package customprompt;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adshandler.AHandler;
import app.server.v2.Slave;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.appnextg.whatswebscan.R;

import whatsappstatus.AppUtils;

import lorretro.BaseActivity;

public class VideoCompletedPrompt extends BaseActivity {

    @BindView(R.id.tv_video_completed)
    TextView video_completed_prompt;

    @BindView(R.id.ads_banner)
    LinearLayout ads_banner;

    @BindView(R.id.rl_watch_again)
    RelativeLayout watch_again;

    @BindView(R.id.rl_back_to_list)
    RelativeLayout back_to_list;

    @BindView(R.id.rl_video_completed_removeAds)
    RelativeLayout removeAds;

    private Unbinder mButterUnbind;

    @Override
    public int getLayoutID() {
        return R.layout.activity_video_completed_prompt;
    }

    @Override
    public void initialize() {
        mButterUnbind = ButterKnife.bind(VideoCompletedPrompt.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialize();

        // Visibility and banner insertion are decided separately: offline and not purchased hides
        // the container yet still adds a banner to it, while purchased hides it whatever the
        // network state.
        if (AppUtils.isNetworkConnected(this)) {
            ads_banner.setVisibility(View.VISIBLE);

        } else {
            ads_banner.setVisibility(View.GONE);
        }
        if (!Slave.hasPurchased(this))
            ads_banner.addView(AHandler.getInstance().getBannerRectangle(VideoCompletedPrompt.this));
        else {
            ads_banner.setVisibility(View.GONE);
            removeAds.setVisibility(View.GONE);
        }

        watch_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing system back without any click also yields RESULT_CANCELED, the Activity
                // default, so only this button produces RESULT_OK.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        back_to_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        removeAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two buttons, this one leaves the screen open.
                AHandler.getInstance().showRemoveAdsPrompt(VideoCompletedPrompt.this);
            }
        });
    }
}
