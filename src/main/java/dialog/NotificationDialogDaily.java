/*
 * Dialog offering three radio options with positions 0, 1 and 2. It preselects the one stored
 * through AppPreference.getDiffrenceFile. Tapping an option dismisses the dialog, reports the
 * position to the OnRecentCallCallBack given to the constructor, and then stores it with
 * setDiffrenceFile. The cross image only dismisses, with no callback and no write. It uses the
 * same layout as NotificationDialogToatalSize, which differs only in the preference it reads and
 * writes.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;

import com.appnextg.whatswebscan.AppPreference;
import com.appnextg.whatswebscan.R;

public class NotificationDialogDaily extends Dialog {


    /**
     * Kept so the preference helper can be built in onCreate with the same context the dialog was
     * created with.
     */
    private Context mContext;
   private RadioButton daily_rd_btn,weekly_rd_btn,monthly_rd_btn;
   private OnRecentCallCallBack mCallBack;
   private ImageView cross_prompt;
   private AppPreference appPreference;
    public NotificationDialogDaily(@NonNull Context context, OnRecentCallCallBack mCallBack) {
        super(context);
        mContext =context;
        this.mCallBack = mCallBack;
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to come before setContentView, because requesting a window feature after
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.daily_custom_layout);
        daily_rd_btn = findViewById(R.id.daily_rd_btn);
        cross_prompt = findViewById(R.id.cross_prompt);
        weekly_rd_btn = findViewById(R.id.weekly_rd_btn);
        monthly_rd_btn = findViewById(R.id.monthly_rd_btn);
        appPreference = new AppPreference(mContext);
        cross_prompt.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View view) {
                                                dismiss();
                                            }
                                        });

        // A stored value outside 0 to 2 matches no case, so all three buttons stay unchecked; for
        // example, 5 falls straight through.
        int yourSelectedItem = appPreference.getDiffrenceFile();
        switch (yourSelectedItem){
            case 0:
                daily_rd_btn.setChecked(true);
                break;
            case 1:
                weekly_rd_btn.setChecked(true);
                break;
            case 2:
                monthly_rd_btn.setChecked(true);
                break;
        }

        daily_rd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The callback runs before the new position is written, so anything inside it that
                // reads this preference sees the earlier value.
                mCallBack.onCallSelected(0);
                appPreference.setDiffrenceFile(0);
            }
        });

        weekly_rd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mCallBack.onCallSelected(1);
                appPreference.setDiffrenceFile(1);
            }
        });


        monthly_rd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mCallBack.onCallSelected(2);
                appPreference.setDiffrenceFile(2);
            }
        });

    }

    /**
     * Implemented by the caller to receive the chosen position, which is 0, 1 or 2 depending on
     * which button was tapped.
     */
    public interface OnRecentCallCallBack {
        void onCallSelected(int position) ;
    }
}
