/*
 * Feeds a RecyclerView grid of status files, mixing in native ad cells when the user has not
 * purchased and the device is online. The constructor inserts placeholder File entries into the
 * given list itself, and getItemViewType recomputes their positions from the same rule.
 * onBindViewHolder then renders either a thumbnail or an ad into the one shared item layout.
 * Videos go through a Picasso instance built with VideoRequestHandler and other files through the
 * default Picasso, and a tap hands the file to AppMapperConstant to open a viewer.
 */
package whatsappstatus.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adshandler.AHandler;
import app.pnd.adshandler.R;
import app.server.v2.Slave;

import com.squareup.picasso.Picasso;

import engine.AppMapperConstant;

import java.io.File;
import java.util.List;

import whatsappstatus.AppUtils;
import whatsappstatus.helper.VideoRequestHandler;

public class DashboardStoriesAdapter extends RecyclerView.Adapter<DashboardStoriesAdapter.ViewHolder> {

    /**
     * This is the same list object the caller passed in, so the ad placeholders added to it make
     * the caller's list grow too.
     */
    private List<File> mList;
    private Context mContext;

    private Animation animation;

    private int TYPE_FILE = 1;
    private int TYPE_ADS = 2;
    private VideoRequestHandler videoRequestHandler;
    private static Picasso picassoInstance;
    private boolean withAds;

    public DashboardStoriesAdapter(Context mContext, List<File> mList) {
        this.mList = mList;
        this.mContext = mContext;
        animation = AnimationUtils.loadAnimation(this.mContext, R.anim.fade_in_splash);
        videoRequestHandler = new VideoRequestHandler();
        // This separate Picasso instance carries the video request handler, so it can decode video
        // thumbnails. It is built once, on the application context, and shared by every adapter.
        if (picassoInstance == null) {
            picassoInstance = new Picasso.Builder(this.mContext.getApplicationContext())
                    .addRequestHandler(videoRequestHandler)
                    .build();
        }

        //Adding Ads
        withAds = !Slave.hasPurchased(this.mContext) && AppUtils.internetConnected(this.mContext);
        if (withAds) {
            // The bound is re-read on each pass, so inserted placeholders extend the loop. For 20
            // files, a placeholder goes in at index 1 (size 21), another at 18 (size 22), and the
            // loop ends before 27; indices 0 and 9 stay files.
            for (int i = 0; i < this.mList.size(); i++) {
                if (i == 1) {
                    this.mList.add(i, new File("demo"));
                } else {
                    if (i % 9 == 0) {
                        if (i > 9) {
                            this.mList.add(i, new File("demo"));
                        }
                    }
                }
            }
        }
    }

    //Return type of item
    @Override
    public int getItemViewType(int position) {

        // Keep this rule identical to the insertion rule in the constructor, and decided when the
        // placeholders were inserted, so view types line up with the placeholder indices.
        if (withAds) {
            // Position 1 and every multiple of 9 above 9 (18, 27 and so on) are ad cells, while 0
            // and 9 are files.
            if (position == 1) {
                return TYPE_ADS;
            }
            if (position % 9 == 0) {
                if (position > 9) {
                    return TYPE_ADS;
                } else {
                    return TYPE_FILE;
                }
            } else {
                return TYPE_FILE;
            }
        } else {
            return TYPE_FILE;
        }
    }


    @NonNull
    @Override
    public DashboardStoriesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Both view types inflate the same layout; ad rows differ only in what onBindViewHolder
        // hides and shows.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(com.appnextg.whatswebscan.R.layout.dashboard_adapter_view, parent, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull DashboardStoriesAdapter.ViewHolder holder, int position) {

        if (getItemViewType(position) == TYPE_FILE) {
            // The .mp4 check decides both the loader and the watermark. Videos use the scheme
            // prefix handled by VideoRequestHandler and show ll_watermark_video, while other files
            // load directly and get the fade-in animation.
            if (mList.get(position).getAbsoluteFile().getName().endsWith(".mp4")) {
                picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO +
                        ":" + mList.get(position).getAbsoluteFile().getPath()).
                        into(holder.civ);
                holder.ll_watermark_video.setVisibility(View.VISIBLE);

            } else {
                holder.ll_watermark_video.setVisibility(View.GONE);
                Picasso.get().
                        load(mList.get(position).getAbsoluteFile()).
                        into(holder.civ);
                holder.civ.setAnimation(animation);

            }
            holder.civ.setOnClickListener(getCIVClickListener(mList.get(position), position));
        } else {
            // Ad rows hide the thumbnail container and refill ads_layout, clearing it first so a
            // recycled ad holder does not stack views. Because the ad row has its own view type,
            // RecyclerView rebinds this holder only to ad rows. The cast requires mContext to be
            // an Activity.
            holder.rl.setVisibility(View.GONE);
            holder.ads_layout.setVisibility(View.VISIBLE);
            holder.ads_layout.removeAllViews();
            holder.ads_layout.addView(AHandler.getInstance().getNativeGrid((Activity) mContext));
        }

    }

    @Override
    public int getItemCount() {
        // The count includes the ad placeholders, since they sit in mList.
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView civ;
        private RelativeLayout rl;
        private LinearLayout ads_layout;
        LinearLayout ll_watermark_video;

        public ViewHolder(@NonNull View itemView) {

            super(itemView);
            civ = itemView.findViewById(com.appnextg.whatswebscan.R.id.civ_adapter);
            rl = itemView.findViewById(R.id.rl);
            ads_layout = itemView.findViewById(R.id.ads_layout);
            ll_watermark_video = itemView.findViewById(com.appnextg.whatswebscan.R.id.ll_watermark_video);
        }
    }


    /**
     * Builds the tap handler for one file; pos is the adapter position, which counts any
     * placeholder rows before it.
     */
    private View.OnClickListener getCIVClickListener(final File mSource, final int pos) {


        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //checks whether it is a video or an image
                //so the next activity can be chosen accordingly

                System.out.println("my list postion on clic " + mSource.getAbsoluteFile().lastModified());
                // Only .jpg and .mp4 paths open a viewer; a file with any other ending does
                // nothing when tapped.
                if (mSource.getAbsolutePath().endsWith(".jpg")) {
                    //it is an image, so start the image activity

                    AppMapperConstant.getInstance().onStoryImageActivityAfterFulllAds(mContext,
                            "StoryShowCaseActivity", pos,
                            Uri.parse(mSource.getAbsolutePath()).toString(),
                            Uri.parse(mSource.getAbsolutePath()).toString(), false);

                } else if (mSource.getAbsolutePath().endsWith(".mp4")) {
                    //it is a video file

                    //start the video preview activity, passing the video uri
                    //for the player to render

                    AppMapperConstant.getInstance().onVideoActivityAfterFulllAds(mContext,
                            "VideoPriview",
                            Uri.parse(mSource.getAbsolutePath()).toString(),
                            String.valueOf(mSource.getAbsoluteFile().lastModified()), false, false);
                }
            }
        };
    }

}
