/*
 * Shows media items as a grid split into dated sections, taking a map from section index to that
 * section's items. The section library asks for the section count and each section's size, then
 * binds a header holding the date of the section's first item and one cell per item with a video
 * thumbnail and a checkbox. Clicks go through MainVH: outside selection mode an item opens a
 * preview, and inside it the click toggles the checkbox and copies the state into the item's
 * MediaData.
 */
package whatsappstatus.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.appnextg.whatswebscan.R;
import com.squareup.picasso.Picasso;

import engine.AppMapperConstant;

import java.util.HashMap;
import java.util.List;

import whatsappstatus.helper.CamScannerUtils;
import whatsappstatus.helper.MediaData;
import whatsappstatus.helper.MediaPreferences;
import whatsappstatus.helper.VideoRequestHandler;

public class GalleryAdapter extends SectionedRecyclerViewAdapter<GalleryAdapter.MainVH> {

    /**
     * Keys serve directly as section indexes, because the section count is the map size and
     * lookups use get(section). Keys must therefore run from 0 to size minus one; a map with keys
     * 0 and 2 reports two sections, and get(1) returns null.
     */
    public HashMap<Integer, List<MediaData>> mGalleryList;
    private Context mContext;
    private VideoFragment fragment;
    MediaPreferences mediaPreferences;
    /**
     * Selection mode flag. Binding reads it for every cell, so the cells must be rebound after it
     * changes before checkboxes appear or disappear. Clicks read it at the moment of the click.
     */
    public boolean mLongClicked;
    private int mLongPosition;
    Picasso picassoInstance;
    VideoRequestHandler videoRequestHandler;

    public GalleryAdapter(HashMap<Integer, List<MediaData>> galleryList, Context context, VideoFragment fragment) {
        mGalleryList = galleryList;
        mContext = context;
        this.fragment = fragment;
        mediaPreferences = new MediaPreferences(mContext);
        videoRequestHandler = new VideoRequestHandler();
        picassoInstance = new Picasso.Builder(context.getApplicationContext()).addRequestHandler(videoRequestHandler).build();
        System.out.println("my own gallery item " + mGalleryList.size());
    }

    @Override
    public int getSectionCount() {
        return mGalleryList.size();
    }

    @Override
    public int getItemCount(int section) {
        return mGalleryList.get(section).size();
    }

    @Override
    public void onBindHeaderViewHolder(MainVH holder, int section, boolean expanded) {
        // The header text comes from the date of item 0, so a section needs at least one item when
        // its header is bound.
        holder.title.setText(CamScannerUtils.convertDate(mGalleryList.get(section).get(0).getDate()));
    }

    @Override
    public void onBindFooterViewHolder(MainVH holder, int section) {
    }

    @Override
    public void onBindViewHolder(MainVH holder, int section, int relativePosition, int absolutePosition) {
        // The path is prefixed with VideoRequestHandler.SCHEME_VIDEO and a colon, which routes the
        // load to the handler registered on this Picasso instance. fit and centerCrop scale the
        // image to fill the cell.
        picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + mGalleryList.get(section).get(relativePosition).getPath()).fit().centerCrop().into(holder.image);
        System.out.println("my data is here dqgasdG " + mGalleryList.size());
        // The checkbox is set from the item's stored flag on every bind because views are
        // recycled. Without this, a reused cell would show the previous item's state.
        holder.checkbox.setChecked(mGalleryList.get(section).get(relativePosition).getChecked());
        if (!mLongClicked) {
            holder.checkbox.setVisibility(View.GONE);
        } else {
            holder.checkbox.setVisibility(View.VISIBLE);
        }

    }

    @Override
    @NonNull
    public MainVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Any view type that is neither a header nor an item falls back to the footer layout.
        int layout = R.layout.list_item_footer;
        if (viewType == VIEW_TYPE_HEADER) {
            layout = R.layout.db_item_header;
        } else if (viewType == VIEW_TYPE_ITEM) {
            layout = R.layout.whatsapp_video_gallery;
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
        return new MainVH(view, this, viewType);
    }

    static class MainVH extends SectionedViewHolder implements View.OnClickListener {

        final TextView title;
        final ImageView image;
        final CheckBox checkbox;
        final GalleryAdapter adapter;

        public MainVH(View itemView, GalleryAdapter adapter, int viewType) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            image = itemView.findViewById(R.id.galleryImage);
            checkbox = itemView.findViewById(R.id.checkbox);
            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (isFooter()) {
                return;
            }

            if (!isHeader()) {
                // handle item click
                if (!adapter.mLongClicked) {
                    AppMapperConstant.getInstance().onVideoActivityAfterFulllAds(adapter.mContext, "VideoPriview", adapter.mGalleryList.get(getRelativePosition().section()).get(getRelativePosition().relativePos()).getPath(),adapter.mGalleryList.get(getRelativePosition().section()).get(getRelativePosition().relativePos()).getDate(),true,false);
                } else {
                    // performClick toggles the checkbox, and its new state is written back to the
                    // item so the choice survives rebinding and scrolling.
                    checkbox.performClick();
                    adapter.mGalleryList.get(getRelativePosition().section()).get(getRelativePosition().relativePos()).setChecked(checkbox.isChecked());
                }
            }
        }
    }
}
