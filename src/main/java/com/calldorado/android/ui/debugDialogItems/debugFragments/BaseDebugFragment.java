/*
 * Base for the debug-screen pages. onCreateView asks the subclass for a layout id through
 * setLayout. When the id is NO_RESOURCE_LAYOUT, getView builds the whole view in code; otherwise
 * the resource is inflated and handed to getView to fill in. Subclasses also name the page and
 * react to selection, and may call drawSeparator for divider lines.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calldorado.android.ui.debugDialogItems.DebugActivity;

public abstract class BaseDebugFragment extends Fragment {

    protected final int NO_RESOURCE_LAYOUT = -1; // this value shows that layout should be generated dynamically not loaded from resources

    protected abstract int setLayout();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if (setLayout() == NO_RESOURCE_LAYOUT) {
            view = getView(null);
        } else {
            view = inflater.inflate(setLayout(), container, false);
            // On this path getView only populates the inflated view, and its return value is
            // ignored.
            getView(view);
        }
        return view;
    }

    protected abstract View getView(View view);

    public abstract String getFragmentName();

    public abstract void onPageSelected();

    protected DebugActivity getDebugActivity() {
        return ((DebugActivity) getActivity());
    }

    protected View drawSeparator() {
        // Without an attached activity there is no context to build the divider from, so callers
        // may get null back.
        if (getDebugActivity() == null) {
            return null;
        }
        View separator = new View(getDebugActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                2);
        params.setMargins(0, 50, 0, 50);
        separator.setLayoutParams(params);
        separator.setBackgroundColor(Color.BLACK);
        return separator;
    }
}
