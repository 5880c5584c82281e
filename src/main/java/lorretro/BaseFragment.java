/*
 * Fragment base whose banner helper casts the host to BaseActivity and delegates, so it needs that
 * host; both full-ad hooks do nothing.
 */
package lorretro;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment
{
    public static final int CHAT_FRAGMENT = 0;
    public static final int MEDIA_FRAGMENT = 1;
    public static final int STATUS_FRAGMENT = 2;

    public void ads_showFullAds()
    {

    }

    public void ads_showFullAds(boolean forceShow)
    {

    }

    public void ads_bannerHeader(ViewGroup adContainer)
    {
        ((BaseActivity) getActivity()).ads_bannerHeader(adContainer);
    }
}
