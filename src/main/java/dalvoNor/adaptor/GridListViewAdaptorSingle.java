/*
 * Shows one category's files as grid tiles and keeps two lists in step: the files on screen and
 * the subset picked in selection mode. The host feeds a new list through ItemUpdate, which also
 * drops any selection. Outside selection mode a tap opens a file through the ItemListener; inside
 * it, a tap toggles the file. Share and delete act on the selected subset, and the delete paths
 * prune only files that are really gone before resetting selection. Video frames are decoded on
 * one shared background thread and posted back to the main thread, guarded by the view's tag.
 */
package dalvoNor.adaptor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appnextg.whatswebscan.R;
import com.appnextg.whatswebscan.Utility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import dalvoNor.helper.CleanerUtils;
import whatsappstatus.helper.SimpleEvent;

/**
 * Grid of the files of one cleaner category. A long press starts selection mode and posts the
 * sticky SimpleEvent 9999 that turns the host's menu on; after a delete it posts 8888, which turns
 * the menu off and makes the cleaner rescan.
 */
public class GridListViewAdaptorSingle extends RecyclerView.Adapter<GridListViewAdaptorSingle.Holder> {

    /**
     * Receives a tap on a tile only while no selection is under way.
     */
    public interface ItemListener {
        void onItemClick(File file);
    }

    /**
     * One worker shared by every adapter instance, so video frames are decoded one at a time and
     * off the main thread.
     */
    private static final ExecutorService THUMBS = Executors.newSingleThreadExecutor();
    /**
     * Carries decoded frames back to the main thread, the only thread that may touch views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final ItemListener listener;
    private final ArrayList<File> files = new ArrayList<>();
    private final ArrayList<File> selected = new ArrayList<>();
    /**
     * Category key matched in onBindViewHolder; any key not listed there gets the generic icon
     * with the name shown.
     */
    private String type = "";
    /**
     * True from the first long press until the selection empties or is cleared; while true, taps
     * toggle instead of opening.
     */
    private boolean selectionMode;

    public GridListViewAdaptorSingle(Context context, ItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Copies the list, so later changes to the caller's list don't reach the adapter unnoticed;
     * selection ends because old picks may be missing from the new list.
     */
    public void ItemUpdate(ArrayList<File> list, String type) {
        this.type = type;
        files.clear();
        files.addAll(list);
        clearSelection();
    }

    /**
     * Resets both selection state and every tile's check mark by redrawing all rows.
     */
    public void clearSelection() {
        selectionMode = false;
        selected.clear();
        notifyDataSetChanged();
    }

    public int selectedItemSize() {
        return selected.size();
    }

    public void selectedItemShare() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : selected) {
            // A voice-note tile is a week folder: the files in it are shared.
            File[] inside = file.isDirectory() ? file.listFiles() : new File[]{file};
            // listFiles gives null when a folder can't be read, and then nothing is shared for
            // that tile.
            for (File shared : inside == null ? new File[0] : inside) {
                uris.add(Utility.contentUri(context, shared));
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Removes each selected file through the MediaStore helper, then prunes the grid by what is
     * really gone from disk.
     */
    public void selectedItemDelete() {
        for (File file : selected) {
            Utility.deleteFileFromMediaStore(context.getContentResolver(), file);
        }
        afterDelete();
    }

    /** Voice notes are listed by their weekly folders, which go with everything in them. */
    public void selectedVoiceFolderDelete() {
        CleanerUtils.deleteFolders(selected);
        afterDelete();
    }

    /**
     * Only entries that no longer exist are dropped, so with three selected and one that failed to
     * delete, that one stays in the grid. Pruning must come before clearSelection, which empties
     * the list being walked.
     */
    private void afterDelete() {
        for (File file : selected) {
            if (!file.exists()) {
                files.remove(file);
            }
        }
        clearSelection();
        EventBus.getDefault().postSticky(new SimpleEvent(8888L));
    }

    private void toggle(File file) {
        // File.equals compares paths, so remove succeeds only for a tile already picked; otherwise
        // the file is added.
        if (!selected.remove(file)) {
            selected.add(file);
        }
        // Deselecting the last tile leaves selection mode, just as clearing it would.
        if (selected.isEmpty()) {
            selectionMode = false;
            EventBus.getDefault().postSticky(new SimpleEvent(8888L));
        }
        // Full redraw, since the check mark of any visible tile may have changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cleaner_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final File file = files.get(position);
        holder.name.setText(file.getName());
        // Holders are recycled, so the check mark and the name visibility are set on every bind,
        // in both directions.
        holder.check.setVisibility(selected.contains(file) ? View.VISIBLE : View.GONE);
        // The tag records which file this image view shows now; the video task checks it before
        // writing a frame.
        holder.thumb.setTag(file);
        switch (type) {
            case "Image":
            case "ProfilePic":
            case "WallPaper":
                holder.name.setVisibility(View.GONE);
                // Picasso loads the file and scales it to a 300 by 300 centre crop.
                Picasso.get().load(file).resize(300, 300).centerCrop().into(holder.thumb);
                break;
            case "Video":
            case "Gif":
                holder.name.setVisibility(View.GONE);
                // The play icon stays as a placeholder until a frame arrives, and for good if none
                // can be made.
                holder.thumb.setImageResource(android.R.drawable.ic_media_play);
                THUMBS.execute(() -> {
                    Bitmap frame = ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
                    if (frame != null) {
                        MAIN.post(() -> {
                            // If the holder was rebound to another file meanwhile, the late frame
                            // is dropped.
                            if (file.equals(holder.thumb.getTag())) {
                                holder.thumb.setImageBitmap(frame);
                            }
                        });
                    }
                });
                break;
            case "Audio":
                holder.name.setVisibility(View.VISIBLE);
                holder.thumb.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
                break;
            case "Voice":
                holder.name.setVisibility(View.VISIBLE);
                holder.thumb.setImageResource(android.R.drawable.ic_btn_speak_now);
                break;
            default:
                holder.name.setVisibility(View.VISIBLE);
                holder.thumb.setImageResource(android.R.drawable.ic_menu_agenda);
        }
        // file is captured per bind, so a recycled holder acts on the file it currently shows.
        holder.itemView.setOnClickListener(v -> {
            if (selectionMode) {
                toggle(file);
            } else {
                listener.onItemClick(file);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (selectionMode) {
                toggle(file);
            } else {
                selectionMode = true;
                selected.add(file);
                notifyDataSetChanged();
                EventBus.getDefault().postSticky(new SimpleEvent(9999L));
            }
            // Returning true consumes the long press, so the click listener doesn't also fire.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Looks up the tile's three views once, when the tile is inflated.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final ImageView check;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.cleaner_thumb);
            check = itemView.findViewById(R.id.cleaner_check);
            name = itemView.findViewById(R.id.cleaner_name);
        }
    }
}
