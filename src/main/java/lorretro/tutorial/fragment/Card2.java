/*
 * Fragment for one tutorial page: the layout comes from onCreateView, and the text views get their
 * font only in onViewCreated, once the view exists.
 */
package lorretro.tutorial.fragment;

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

/**
 * Second tutorial page: inflates fragment_tut_two and applies the Open Sans asset font to its two
 * text views.
 */
public class Card2 extends Fragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_tut_two, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvHey = view.findViewById(R.id.tvHey);
        // Assets are reached through getActivity, so this runs only while the fragment is
        // attached; createFromAsset throws if the font path is missing from the assets.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/opensans_r.ttf");
        tvHey.setTypeface(font);

        TextView tvDescription = view.findViewById(R.id.tvDescription);
        Typeface font2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/opensans_r.ttf");
        tvDescription.setTypeface(font2);
    }
}
