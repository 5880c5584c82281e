/*
 * Feeds a ViewPager with one page per status file, mixing in native ad pages when the user has not
 * purchased and the device is online. setList takes the file list, inserts empty-file placeholders
 * at the ad positions, or a single banner file when the list is empty, and records the adPages and
 * bannerOnly flags that instantiateItem reads later. instantiateItem inflates a page, shows either
 * an ad or the file's thumbnail, and makes a tap show a full-screen ad and open the video or image
 * viewer. Pages are keyed by their own root view, which destroyItem removes.
 */
package v2;

import android.app.Activity;
import android.content.Intent;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.adshandler.AHandler;
import app.server.v2.Slave;
import app.serviceprovider.Utils;

import com.appnextg.whatswebscan.R;
import com.facebook.FacebookSdk;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import whatsappstatus.AppUtils;
import whatsappstatus.activity.StoryShowCaseActivity;
import whatsappstatus.video.VideoActivity;

public class StatusViewPagerAdapter extends PagerAdapter {
    /**
     * Starts empty so getCount is 0 until setList runs; after setList it is the caller's list
     * object itself.
     */
    private List<File> mList = new ArrayList<>();
    private Activity mActivity;

    StatusViewPagerAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * Read by each page's click handler when tapped, not when the page is bound, so it reflects
     * the latest setList call.
     */
    private boolean bannerOnly;
    // Whether ads applied when setList ran. Pages follow it, not the network at bind time, so they
    // match the placeholders that setList inserted.
    private boolean adPages;

    public void setList(List<File> list) {
        // Placeholders or the banner are inserted into this same object below, so the caller's
        // list changes size and indices too.
        mList = list;
        // Both conditions are checked once here; later purchases or connectivity changes do not
        // affect pages until setList runs again.
        adPages = !Slave.hasPurchased(mActivity) && AppUtils.isNetworkConnected(mActivity);
        // An empty list gets one banner file copied from resources. bannerOnly marks that case, and
        // a tap then opens an app link instead of a viewer.
        if (mList.size() == 0) {
            mList.add(createFileFromResource(R.drawable.more_default_banner, "temBanner"));
            bannerOnly = true;
        } else {
            bannerOnly = false;
            if (adPages) {
                // Empty placeholder entries mark the pages that show a native ad
                for (int i = 0; i < list.size(); i++) {
                    if (i == 2) {
                        mList.add(i, new File(""));
                    } else {
                        if (i != 0) {
                            if (i % 5 == 0) {
                                mList.add(i, new File(""));
                            }
                        }
                    }
                }
            }
        }

        // Makes the ViewPager re-query getCount and rebuild its pages from the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list can be empty only before the first setList, since setList adds a banner to an
        // empty list; both branches yield its size.
        if (mList.size() != 0) {
            return mList.size();
        } else
            return 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        // Inflated without attaching because the page is added to the container explicitly just
        // before returning.
        View v = LayoutInflater.from(container.getContext()).inflate(R.layout.item_adapter, container, false);
        // Purchased or offline when setList ran means there are no ad pages, so every position
        // shows its file.
        if (!adPages) {
            v.findViewById(R.id.adsbanner).setVisibility(View.GONE);
            v.findViewById(R.id.cv2).setVisibility(View.VISIBLE);
            // Here position indexes mList directly, since no placeholders were inserted.
            File file = mList.get(position);
            ImageView imageView = v.findViewById(R.id.iv);
            ImageView imageView_tumbPlay = v.findViewById(R.id.iv_thumb_play);
            // Clipping to the outline needs API 21; older devices show the image unclipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageView.setClipToOutline(true);
            }
            // Only the .mp4 suffix decides between a video frame and a still image; the video
            // thumbnail is decoded on the calling thread, while Picasso loads images
            // asynchronously.
            if (mList.get(position).getAbsoluteFile().getName().endsWith(".mp4")) {
                imageView.setImageBitmap(
                        ThumbnailUtils.createVideoThumbnail(mList.get(position).getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND));
                imageView_tumbPlay.setVisibility(View.VISIBLE);
            } else {
                Picasso.get().load(file).into(imageView);
                imageView_tumbPlay.setVisibility(View.GONE);
            }
            // The handler uses the position captured at bind time but reads mList and bannerOnly
            // when tapped.
            imageView.setOnClickListener(view -> {
                if (mList.size() > 0 && !bannerOnly) {

                    if (mList.get(position).getAbsolutePath().endsWith(".mp4")) {
                        AHandler.getInstance().showFullAds(mActivity, false);
                        MainActivityWebV2.onClickButtonFirebaseAnalytics(mActivity, "AN_WHATS_STATUS_VIDEO_DB");
                        // The video viewer gets the path under "video" and lastModified as a
                        // string; the image viewer below gets the path under two keys and
                        // lastModified as a long.
                        Intent intent = new Intent(view.getContext(), VideoActivity.class);
                        intent.putExtra("video", Uri.parse(mList.get(position).getAbsolutePath()).toString());
                        intent.putExtra("timedate", String.valueOf(mList.get(position).getAbsoluteFile().lastModified()));
                        view.getContext().startActivity(intent);

                    } else {
                        AHandler.getInstance().showFullAds(mActivity, false);
                        MainActivityWebV2.onClickButtonFirebaseAnalytics(mActivity, "AN_WHATS_STATUS_IMAGE_DB");
                        long lastModified = mList.get(position).getAbsoluteFile().lastModified();
                        Intent intent = new Intent(view.getContext(), StoryShowCaseActivity.class);
                        intent.putExtra("imageuri", Uri.parse(mList.get(position).getAbsolutePath()).toString());
                        intent.putExtra("imageuri_new", Uri.parse(mList.get(position).getAbsolutePath()).toString());
                        intent.putExtra("videodate_time", lastModified);
                        view.getContext().startActivity(intent);
                    }
                } else {
                    try {
                        // If no activity can handle this ACTION_VIEW intent, the exception is
                        // caught and only its stack trace is printed.
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Slave.ABOUTDETAIL_OURAPP)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            // The same rule setList used for placeholders: position 2 and every nonzero multiple
            // of 5, so positions 2, 5, 10, 15 become ads. Precedence groups it as position == 2 ||
            // (position != 0 && position % 5 == 0).
            if (position == 2 || position != 0 && position % 5 == 0) {
                v.findViewById(R.id.cv1).setVisibility(View.GONE);
                v.findViewById(R.id.cv2).setVisibility(View.GONE);
                LinearLayout adsBanner = v.findViewById(R.id.adsbanner);
                // A new native ad view is added each time this page is instantiated.
                adsBanner.addView(AHandler.getInstance().getNativeMedium(mActivity));
                v.findViewById(R.id.adsbanner).setVisibility(View.VISIBLE);
                v.findViewById(R.id.cv2).setVisibility(View.GONE);
            } else {
                v.findViewById(R.id.adsbanner).setVisibility(View.GONE);
                v.findViewById(R.id.cv2).setVisibility(View.VISIBLE);
                // Non-ad positions hold real files because placeholders sit exactly at the ad
                // positions, as long as setList built the list under the same adPages value.
                File file = mList.get(position);
                ImageView imageView = v.findViewById(R.id.iv);
                ImageView imageView_tumbPlay = v.findViewById(R.id.iv_thumb_play);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    imageView.setClipToOutline(true);
                }
                if (mList.get(position).getAbsoluteFile().getName().endsWith(".mp4")) {
                    imageView.setImageBitmap(
                            ThumbnailUtils.createVideoThumbnail(mList.get(position).getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND));
                    imageView_tumbPlay.setVisibility(View.VISIBLE);
                } else {
                    Picasso.get().load(file).into(imageView);
                    imageView_tumbPlay.setVisibility(View.GONE);
                }
                imageView.setOnClickListener(view -> {

                    if (mList.size() > 0 && !bannerOnly) {

                        if (mList.get(position).getAbsolutePath().endsWith(".mp4")) {
                            AHandler.getInstance().showFullAds(mActivity, false);
                            MainActivityWebV2.onClickButtonFirebaseAnalytics(mActivity, "AN_WHATS_STATUS_VIDEO_DB");
                            Intent intent = new Intent(view.getContext(), VideoActivity.class);
                            intent.putExtra("video", Uri.parse(mList.get(position).getAbsolutePath()).toString());
                            intent.putExtra("timedate", String.valueOf(mList.get(position).getAbsoluteFile().lastModified()));
                            view.getContext().startActivity(intent);

                        } else {
                            AHandler.getInstance().showFullAds(mActivity, false);
                            MainActivityWebV2.onClickButtonFirebaseAnalytics(mActivity, "AN_WHATS_STATUS_IMAGE_DB");
                            long lastModified = mList.get(position).getAbsoluteFile().lastModified();
                            Intent intent = new Intent(view.getContext(), StoryShowCaseActivity.class);
                            intent.putExtra("imageuri", Uri.parse(mList.get(position).getAbsolutePath()).toString());
                            intent.putExtra("imageuri_new", Uri.parse(mList.get(position).getAbsolutePath()).toString());
                            intent.putExtra("videodate_time", lastModified);
                            view.getContext().startActivity(intent);
                        }
                    } else {
                        // With ads on and a banner-only list, a tap goes through Utils.moreApps
                        // rather than the app link used in the ad-free branch.
                        new Utils().moreApps(mActivity);
                    }
                });
            }
        }
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires item_adapter's root to be a RelativeLayout, since the object
        // instantiateItem returns is that root view.
        container.removeView((RelativeLayout) object);
    }

    /**
     * Copies a raw resource into the cache directory under fileName in 1024-byte chunks,
     * overwriting any earlier file of that name, and returns null if reading or writing throws
     * IOException.
     */
    public File createFileFromResource(int resourceId, String fileName) {
        try {
            File file = new File(FacebookSdk.getCacheDir() + File.separator + fileName);
            InputStream inputStream = mActivity.getResources().openRawResource(resourceId);
            OutputStream outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.close();
            inputStream.close();
            return file;
        } catch (IOException e) {
            return null;
        }

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == o;
    }
}
