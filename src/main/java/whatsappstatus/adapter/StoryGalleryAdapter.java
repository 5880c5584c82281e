/*
 * Shows saved media as a sectioned grid, with one section per key of mGalleryList and a date
 * header taken from each section's first item. Items draw a video thumbnail as the background and
 * a Picasso-loaded image on top. Taps are handled by MainVH: in normal mode a tap opens the item
 * through AppMapperConstant, and while the public mLongClicked flag is set it toggles the item's
 * checkbox and stores the result in its MediaData. Binding reads that stored state back, so
 * selections survive scrolling.
 */
package whatsappstatus.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.appnextg.whatswebscan.R;
import com.squareup.picasso.Picasso;

import engine.AppMapperConstant;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import whatsappstatus.fragment.SavedImageStory;
import whatsappstatus.helper.CamScannerUtils;
import whatsappstatus.helper.MediaData;

public class StoryGalleryAdapter extends SectionedRecyclerViewAdapter<StoryGalleryAdapter.MainVH> {

    /**
     * Keys are looked up as section indices, so they must run from 0 to the map size minus one,
     * each with a non-empty list; a missing key or an empty list makes the lookups below fail.
     */
    public HashMap<Integer, List<MediaData>> mGalleryList;

    private Context mContext;

    /**
     * Selection mode: when true, checkboxes are shown on bind and taps toggle them instead of
     * opening the item. It is only read here, so a change takes effect for each row on its next
     * bind.
     */
    public boolean mLongClicked;

    private int mLongPosition;

    private SavedImageStory fragment;

    public StoryGalleryAdapter(HashMap<Integer, List<MediaData>> mGalleryList, Context mContext, SavedImageStory fragment) {
        this.mGalleryList = mGalleryList;
        this.mContext = mContext;
        this.fragment = fragment;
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

        MediaData mediaData = mGalleryList.get(section).get(0);

        holder.title.setText(
                CamScannerUtils.convertDate(
                        mediaData.getDate()
                ));
    }

    @Override
    public void onBindViewHolder(MainVH holder, int section, int relativePosition, int absolutePosition) {

        // The video thumbnail is set as the background, and Picasso then loads the file as the
        // foreground image, fitted and center-cropped to the view.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(
                mGalleryList.get(section).get(relativePosition).getPath(), MediaStore.Images.Thumbnails.MINI_KIND);

        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), bitmap);

        roundedBitmapDrawable.setCircular(false);

        holder.image.setBackgroundDrawable(roundedBitmapDrawable);

        Picasso.get().load(new File(mGalleryList.get(section).get(relativePosition).getPath())).fit().centerCrop().into(holder.image);

        System.out.println("my data is here dqgasdG " + mGalleryList.size());

        // The checked state comes from MediaData rather than from the view, since a recycled
        // holder would otherwise show another item's tick.
        holder.checkbox.setChecked(mGalleryList.get(section).get(relativePosition).getChecked());

        if (!mLongClicked) {
            holder.checkbox.setVisibility(View.GONE);
        } else {
            holder.checkbox.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public MainVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout;
        // Header and item types get their own layouts; any other type, such as the footer, gets
        // the footer layout.
        switch (viewType) {
            case StoryGalleryAdapter.VIEW_TYPE_HEADER:
                layout = R.layout.db_item_header;
                break;
            case StoryGalleryAdapter.VIEW_TYPE_ITEM:
                layout = R.layout.own_gallary_items;
                break;
            default:
                layout = R.layout.list_item_footer;
                break;
        }

        final View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new MainVH(view, this, viewType);
    }

    @Override
    public void onBindFooterViewHolder(MainVH holder, int section) {

    }

    /**
     * One holder class serves headers, items and footers. Fields whose ids are absent from the
     * inflated layout stay null, so each field is only used for the matching view type.
     */
    static class MainVH extends SectionedViewHolder implements View.OnClickListener {

        final TextView title;
        final ImageView image;
        final CheckBox checkbox;

        final StoryGalleryAdapter adapter;

        public MainVH(View itemView, StoryGalleryAdapter adapter, int viewType) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            image = itemView.findViewById(R.id.galleryImage);
            checkbox = itemView.findViewById(R.id.checkbox);

            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Footers and headers take no action on tap; only item rows continue.
            if (isFooter()) {
                return;
            }

            if (!isHeader()) {

                if (!adapter.mLongClicked) {

                    System.out.println("my gallery pos in story view adapter " + getRelativePosition().relativePos());

                    AppMapperConstant.getInstance().onSavedStoryImageActivityAfterFulllAds
                            (adapter.mContext,
                                    "SavedImageStoryActivity",
                                    adapter.mGalleryList.get(getRelativePosition().section()).get(getRelativePosition().relativePos()),
                                    getRelativePosition().section(),
                                    getRelativePosition().relativePos(),
                                    Uri.parse(adapter.mGalleryList.get(getRelativePosition().section()).get(getRelativePosition().relativePos()).getPath()),
                                    adapter.mGalleryList.get(getRelativePosition().section()).get(getRelativePosition().relativePos()).getPath(),
                                    false);

                } else {
                    // performClick toggles the checkbox first, so isChecked then reports the new
                    // state that is saved to the item.
                    checkbox.performClick();

                    adapter.mGalleryList.get(getRelativePosition().section()).get(getRelativePosition().relativePos()).setChecked(checkbox.isChecked());
                }


            }
        }
    }
}
