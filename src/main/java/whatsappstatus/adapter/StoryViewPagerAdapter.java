/*
 * Supplies a two-page pager of image stories and video stories. Both fragments are created once in
 * the constructor, and the same instances are returned on every getItem call.
 */
package whatsappstatus.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import whatsappstatus.fragment.StoryImageFragment;
import whatsappstatus.fragment.StoryVideoFragment;

public class StoryViewPagerAdapter extends FragmentPagerAdapter {
    private Context mContext;

    private StoryImageFragment imageFragment;
    private StoryVideoFragment videoFragment;

    public StoryViewPagerAdapter(@NonNull FragmentManager fm,Context mContext) {
        super(fm);
        imageFragment = new StoryImageFragment();
        videoFragment = new StoryVideoFragment();
        this.mContext = mContext;
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 map to a fragment; anything else returns null, and getCount's
        // fixed value of 2 keeps the pager from asking for those positions.
        switch (position){
            case 0:
                return imageFragment;
            case 1:
                return videoFragment;
        }
        return null;
    }

    public static final int COUNT_ITEMS = 2;
    @Override
    public int getCount() {
        return COUNT_ITEMS;
    }
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same order as getItem, and any other position gets an empty title.
        if(position==0) {
            return "Image Stories";
        }else if(position==1)
            return "Video Stories";
        else
            return "";
    }
}
