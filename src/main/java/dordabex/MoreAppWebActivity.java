/*
 * A settings-style menu screen whose five card buttons open the about page, rate prompt, more-apps
 * page, share and feedback, plus a back button that closes the screen. onCreate binds every view
 * to the single onClick handler and places a banner ad from the AHandler singleton, which
 * onDestroy releases. A language picker dialog lists LanguageEnum entries, saves the chosen index,
 * applies the matching locale and restarts the app.
 */
package dordabex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.adshandler.AHandler;
import app.adshandler.PromptHander;
import app.serviceprovider.Utils;

import com.appnextg.whatswebscan.R;

import java.util.Locale;

import localization.LanguageEnum;
import localization.Prefs;

import whatsappstatus.AppUtils;

public class MoreAppWebActivity extends AppCompatActivity implements View.OnClickListener {
    private CardView  rate_app_click,shareapp_click,aboutus_click,feedback_click,moreapp_click;

    private LinearLayout adsbanner;
    private AHandler aHandler;
    private ImageView back_click;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_app_web);
        aboutus_click = findViewById(R.id.aboutus_click);
        rate_app_click = findViewById(R.id.rate_app_click);
        moreapp_click = findViewById(R.id.moreapp_click);
        shareapp_click = findViewById(R.id.shareapp_click);
        feedback_click = findViewById(R.id.feedback_click);
        back_click = findViewById(R.id.back_click);
        adsbanner = findViewById(R.id.adsbanner);

        back_click.setOnClickListener(this);
        feedback_click.setOnClickListener(this);
        aboutus_click.setOnClickListener(this);
        moreapp_click.setOnClickListener(this);
        shareapp_click.setOnClickListener(this);
        rate_app_click.setOnClickListener(this);
        // The handler is kept in a field so onDestroy can call onAHandlerDestroy on the same
        // instance that supplied the banner.
        aHandler = AHandler.getInstance();
        adsbanner.addView(aHandler.getBannerHeader(this));

    }
    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id; a click on any view not listed here does nothing.
        int id = v.getId();
        if (id == R.id.aboutus_click) {
            AHandler.getInstance().showAboutUs(MoreAppWebActivity.this);
        } else if (id == R.id.rate_app_click) {
            new PromptHander().rateUsDialog(MoreAppWebActivity.this);
        } else if (id == R.id.moreapp_click) {
            new Utils().moreApps(this);
        } else if (id == R.id.shareapp_click) {
            new Utils().shareUrl(this);
        } else if (id == R.id.feedback_click) {
            new Utils().sendFeedback(this);
        }else if (id == R.id.back_click) {
            finish();
        }
    }
    private void changeLanguages() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The saved index, defaulting to 0, tells the adapter which row to bold, and the row
        // tapped is written back under the same key.
        builder.setAdapter(new CustomAdapter(this, Prefs.getIntegerPref(this,"PREF_LANGUAGE_POSTION", 0)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                // The order matters: the index is stored first, then the locale is applied, then
                // the app restarts so every screen is rebuilt with the new locale.
                Prefs.setIntegerPref(MoreAppWebActivity.this,"PREF_LANGUAGE_POSTION", position);
                setLaunguage(MoreAppWebActivity.this, position);
                AppUtils.restartPackage(MoreAppWebActivity.this);


            }
        });
        View dialog_title = LayoutInflater.from(this)
                .inflate(R.layout.view_list_title, null);
        ((TextView) dialog_title.findViewById(R.id.tv_title)).setText(getResources().getString(R.string.select_language));
        builder.setCustomTitle(dialog_title);

        AlertDialog dialog = builder.create();
        dialog.show();
    }
    public static void setLaunguage(Context context, int position) {
        Resources res = context.getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Position 0 follows the device language; any other position indexes ENUM_VALUES, so
        // position 2 uses ENUM_VALUES[2].LANGUAGE_CODE. Position must be below the array length or
        // the lookup throws.
        conf.locale = new Locale((position == 0) ? Locale.getDefault().getLanguage() : LanguageEnum.ENUM_VALUES[position].LANGUAGE_CODE);
        // Applies the changed locale to this context's resources, keeping the current display
        // metrics.
        res.updateConfiguration(conf, dm);
    }

    private static class CustomAdapter extends BaseAdapter {
        /**
         * A value of -1 means no row is bolded; the constructor always replaces it with the saved
         * position.
         */
        private int selected_id = -1;
        private Context context;

        public CustomAdapter(Context context, int selected_position) {

            this.selected_id = selected_position;
            this.context = context;
        }

        @Override
        public int getCount() {
            return LanguageEnum.ENUM_VALUES.length;
        }

        @Override
        public String getItem(int position) {

            return LanguageEnum.ENUM_VALUES[position].LANGUAGE;
        }

        @Override
        public long getItemId(int position) {
            // The id equals the position, so the dialog's click position maps straight to an enum
            // index.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows are reused; simple_list_item_1 has a TextView as its root, which is
            // why the cast below succeeds.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
            }
            TextView textView = (TextView) convertView;
            textView.setText(getItem(position));

            // Resets to normal first, because a recycled view may still be bold from the row that
            // was selected earlier.
            textView.setTypeface(null, Typeface.NORMAL);
            if (selected_id > -1) {
                if (position == selected_id) {
                    textView.setTypeface(null, Typeface.BOLD);
                }
            }
            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the ad handler before the activity's own teardown runs.
        aHandler.onAHandlerDestroy();
        super.onDestroy();
    }
}
