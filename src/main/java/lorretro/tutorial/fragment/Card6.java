/*
 * Tutorial card that applies the asset font to three texts and makes the settings text open an
 * activity in the WhatsApp package. Clicks are observed with RxBinding's RxView.clicks. The
 * returned Disposable is discarded, which the CheckResult suppression covers, so nothing here
 * disposes the subscription when the view goes away.
 */
package lorretro.tutorial.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.appnextg.whatswebscan.R;
import com.jakewharton.rxbinding3.view.RxView;

import lorretro.utils.Constants;

public class Card6 extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tut_six, container, false);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvHey = view.findViewById(R.id.tvHey);
        Typeface font1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/opensans_r.ttf");
        tvHey.setTypeface(font1);

        TextView tvDescription = view.findViewById(R.id.tvDescription);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/opensans_r.ttf");
        tvDescription.setTypeface(font);

        TextView tvSettings = view.findViewById(R.id.tvSettings);
        // This is the third separate load of the same font file, one per text view.
        Typeface fonts = Typeface.createFromAsset(getActivity().getAssets(), "fonts/opensans_r.ttf");
        tvSettings.setTypeface(fonts);


        // Opens WhatsApp's settings screen
        RxView.clicks(tvSettings).subscribe(unit -> {
            Intent intent = new Intent();
            // The component pairs the WhatsApp package with the activity path kept in Constants.
            // setPackage repeats that package, so the intent names its target explicitly.
            intent.setComponent(new ComponentName("com.whatsapp", Constants.WHATSAPP_SETTING_ACTIVITY_PATH));
            // FLAG_ACTIVITY_NEW_TASK starts the target in a task of its own rather than on this
            // app's back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.whatsapp");
            // If no activity matches the component on the device, startActivity throws
            // ActivityNotFoundException inside the click subscriber.
            startActivity(intent);
        });
    }
}
