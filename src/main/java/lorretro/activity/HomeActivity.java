/*
 * Shows two swipeable tabs: one lists the senders whose chats were stored, the other lists the
 * files in the deleted-media folder, and tapping a row opens that chat or file. The pager builds
 * one RecoveredFragment per position, and each fragment reloads its list in onResume. Chats come
 * from Repository as an Observable that runs on the io scheduler and delivers on the main thread,
 * while media comes from a direct folder listing. Both paths turn their items into Row objects and
 * hand them to the fragment's RowAdapter, which binds the title, text, relative time and picture
 * and runs the row's click action.
 */
package lorretro.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.appnextg.whatswebscan.R;
import com.appnextg.whatswebscan.Utility;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lorretro.BaseActivity;
import lorretro.BaseFragment;
import lorretro.room.entity.Chat;
import lorretro.room.repository.Repository;
import lorretro.utils.Constants;

/**
 * The recovery home: the chats ChatService kept (one row a sender) and the media
 * MediaDetectorService restored, in the tabs BaseFragment names.
 */
public class HomeActivity extends BaseActivity {
    /**
     * Boolean extra read in initialize; when it is absent the pager stays on its first page.
     */
    private static final String KEY_FOR_MEDIA = "_for_media_";

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, HomeActivity.class));
    }

    /** Opens the home on the deleted media when forMedia is true. */
    public static void startForMedia(Activity activity, boolean forMedia) {
        activity.startActivity(new Intent(activity, HomeActivity.class).putExtra(KEY_FOR_MEDIA, forMedia));
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_lorretro_home;
    }

    @Override
    public void initialize() {
        setUpToolBar(getString(R.string.lorretro_title), true);
        ViewPager pager = findViewById(R.id.lorretro_pager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches onResume, so a
        // tab reloads when it is swiped to, not when it is merely built beside the current one.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The position doubles as the fragment type, so page order follows the values of
                // CHAT_FRAGMENT and MEDIA_FRAGMENT.
                return RecoveredFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Any position other than CHAT_FRAGMENT gets the media title, matching onResume,
                // which treats every non-chat type as media.
                return getString(position == BaseFragment.CHAT_FRAGMENT ? R.string.lorretro_tab_chats : R.string.lorretro_tab_media);
            }
        });
        ((TabLayout) findViewById(R.id.lorretro_tabs)).setupWithViewPager(pager);
        if (getIntent().getBooleanExtra(KEY_FOR_MEDIA, false)) {
            // Changing the page after setupWithViewPager keeps the tab indicator in step with the
            // pager.
            pager.setCurrentItem(BaseFragment.MEDIA_FRAGMENT);
        }
        ads_bannerHeader(findViewById(R.id.adsbanner));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lorretro_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.lorretro_action_settings) {
            ActivitySetting.start(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** One tab: the recovered chats or the restored media, reloaded each time it shows. */
    public static class RecoveredFragment extends BaseFragment {
        private static final String KEY_TYPE = "type";
        /**
         * One adapter per fragment, kept across view rebuilds; onCreateView attaches it to each
         * new list.
         */
        private final RowAdapter adapter = new RowAdapter();
        private TextView empty;
        /**
         * The running chat query; onPause disposes it so a late result cannot reach a tab that is
         * no longer shown.
         */
        private Disposable loading;

        static RecoveredFragment newInstance(int type) {
            RecoveredFragment fragment = new RecoveredFragment();
            Bundle args = new Bundle();
            args.putInt(KEY_TYPE, type);
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_lorretro_list, container, false);
            RecyclerView list = view.findViewById(R.id.lorretro_list);
            list.setLayoutManager(new LinearLayoutManager(getContext()));
            list.setAdapter(adapter);
            empty = view.findViewById(R.id.lorretro_empty);
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            // The type is read from the arguments set in newInstance, so it survives the system
            // recreating the fragment.
            if (requireArguments().getInt(KEY_TYPE) == CHAT_FRAGMENT) {
                loading = Repository.openRepository(requireContext()).loadChatRooms()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::showChats, error -> show(new ArrayList<>()));
            } else {
                showMedia();
            }
        }

        @Override
        public void onPause() {
            // Null until the chat tab has resumed once; the media tab never sets it.
            if (loading != null) {
                loading.dispose();
            }
            super.onPause();
        }

        private void showChats(List<Chat> chats) {
            // Newest first: comparing b to a sorts descending, so times 300, 100, 200 come out as
            // 300, 200, 100.
            Collections.sort(chats, (a, b) -> Long.compare(b.getTime(), a.getTime()));
            List<Row> rows = new ArrayList<>();
            for (Chat chat : chats) {
                // The stored picture bytes are decoded on the main thread, once per row; a null
                // picture leaves the row to the adapter's default icon.
                Bitmap dp = chat.getDp() == null ? null : BitmapFactory.decodeByteArray(chat.getDp(), 0, chat.getDp().length);
                // The chat name is the table key, so it is all the conversation screen needs to
                // find the sender.
                rows.add(new Row(chat.getName(), chat.getLastMessage(),
                        DateUtils.getRelativeTimeSpanString(chat.getTime()).toString(), dp,
                        () -> ConversationActivity.start(requireActivity(), chat.getName())));
            }
            show(rows);
        }

        private void showMedia() {
            // Only plain files, not subfolders; listFiles gives null when the folder is missing or
            // unreadable, which becomes an empty list and so the empty message.
            File[] files = Constants.MEDIA_DELETED.listFiles(File::isFile);
            List<File> restored = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
            // Sorted newest first by modification time, the same way as the chats.
            Collections.sort(restored, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            List<Row> rows = new ArrayList<>();
            for (File file : restored) {
                // The text column shows the file size in readable units such as kB or MB.
                rows.add(new Row(file.getName(), Formatter.formatFileSize(getContext(), file.length()),
                        DateUtils.getRelativeTimeSpanString(file.lastModified()).toString(), thumbnail(file),
                        () -> open(file)));
            }
            show(rows);
        }

        private Bitmap thumbnail(File file) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at an eighth of each side, so a 4000 by 3000 photo comes out at 500 by 375
            // and takes a sixty-fourth of the memory.
            options.inSampleSize = 8;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            // decodeFile returns null for files it cannot read as pictures, such as videos, voice
            // notes or documents, and those get the document drawable.
            return bitmap != null ? bitmap : BitmapFactory.decodeResource(getResources(), R.drawable.thumb_doc);
        }

        private void open(File file) {
            // The content uri is what the other app opens; the file uri below is built only to
            // read the extension.
            Uri uri = Utility.contentUri(requireContext(), file);
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            // The read grant lets the chosen viewer open the content uri.
            Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type != null ? type : "*/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(view);
            } catch (ActivityNotFoundException e) {
                // No installed app handles the type, so the user sees a short message instead of a
                // crash.
                Toast.makeText(getContext(), R.string.lorretro_no_viewer, Toast.LENGTH_SHORT).show();
            }
        }

        private void show(List<Row> rows) {
            adapter.setRows(rows);
            // empty is set in onCreateView, so show may only run once the view exists, as it does
            // when called from onResume.
            empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * One display row, built by the fragment and read by RowAdapter; the click action captures
     * whatever it needs to open its chat or file.
     */
    static class Row {
        final String title;
        final String text;
        final String time;
        final Bitmap image;
        final Runnable onClick;

        Row(String title, String text, String time, Bitmap image, Runnable onClick) {
            this.title = title;
            this.text = text;
            this.time = time;
            this.image = image;
            this.onClick = onClick;
        }
    }

    static class RowAdapter extends RecyclerView.Adapter<RowAdapter.Holder> {
        private List<Row> rows = new ArrayList<>();

        void setRows(List<Row> rows) {
            // Keeps the caller's list itself and redraws every row; a later change to that list
            // shows only after another notify.
            this.rows = rows;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lorretro_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Row row = rows.get(position);
            holder.title.setText(row.title);
            holder.text.setText(row.text);
            holder.time.setText(row.time);
            if (row.image != null) {
                holder.image.setImageBitmap(row.image);
            } else {
                // Rows without a picture, such as a chat with no stored photo, fall back to the
                // user icon.
                holder.image.setImageResource(R.drawable.user_icon);
            }
            // The listener is set on every bind because holders are reused for other rows.
            holder.itemView.setOnClickListener(v -> row.onClick.run());
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final ImageView image;
            final TextView title;
            final TextView text;
            final TextView time;

            Holder(View view) {
                super(view);
                image = view.findViewById(R.id.lorretro_row_image);
                title = view.findViewById(R.id.lorretro_row_title);
                text = view.findViewById(R.id.lorretro_row_text);
                time = view.findViewById(R.id.lorretro_row_time);
            }
        }
    }
}
