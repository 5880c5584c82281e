/*
 * Lists one sender's messages in a vertical list; the sender's name arrives through the launching
 * intent. The presenter is created in initialize(), started with this screen as its view and asked
 * for that name's chats. It answers through loadConversations, onScreenShotTaken and onError. The
 * options menu's one item asks the presenter for a screenshot, and onDestroy clears the presenter
 * before the activity goes.
 */
package lorretro.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appnextg.whatswebscan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lorretro.BaseActivity;
import lorretro.contracts.ConversationContracts;
import lorretro.presenter.ConversationPresenter;
import lorretro.room.entity.Conversation;

/**
 * One sender's kept messages, the deleted ones marked; the menu saves a screenshot of the screen.
 */
public class ConversationActivity extends BaseActivity implements ConversationContracts.View {
    /**
     * Intent extra carrying the sender's name from start() to initialize().
     */
    private static final String KEY_USER_NAME = "user_name";
    private final MessageAdapter adapter = new MessageAdapter();
    private ConversationContracts.Presenter presenter;

    /**
     * Opens the screen with the name stored under the key that initialize() reads.
     */
    public static void start(Activity activity, String userName) {
        activity.startActivity(new Intent(activity, ConversationActivity.class).putExtra(KEY_USER_NAME, userName));
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_lorretro_conversation;
    }

    @Override
    public void initialize() {
        // Null if the activity was started without the extra.
        String userName = getIntent().getStringExtra(KEY_USER_NAME);
        setUpToolBar(userName, true);
        RecyclerView messages = findViewById(R.id.lorretro_messages);
        messages.setLayoutManager(new LinearLayoutManager(this));
        messages.setAdapter(adapter);

        presenter = new ConversationPresenter(this);
        // start(this) comes first, handing the presenter this view before the chats are requested.
        presenter.start(this);
        presenter.chatsOf(userName);
    }

    @Override
    public void loadConversations(List<Conversation> conversations) {
        // Takes the presenter's list as it is rather than copying it, then redraws every row.
        adapter.conversations = conversations;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onScreenShotTaken(File file) {
        showToast(getString(R.string.lorretro_screenshot_saved, file.getPath()));
    }

    /**
     * message is a string resource id and is resolved here.
     */
    @Override
    public void onError(int message) {
        showToast(getString(message));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lorretro_conversation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.lorretro_action_screenshot) {
            presenter.takeScreenShot();
            // true marks the item as handled; any other item goes to the base class.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The presenter is cleared first, while the activity is still intact.
        presenter.clear();
        super.onDestroy();
    }

    static class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {
        /**
         * Starts empty so getItemCount works before the first load.
         */
        private List<Conversation> conversations = new ArrayList<>();

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lorretro_message, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Conversation conversation = conversations.get(position);
            holder.message.setText(conversation.getMessage());
            // Shows the time relative to now, e.g. "5 minutes ago", reading the value as epoch
            // milliseconds.
            holder.time.setText(DateUtils.getRelativeTimeSpanString(conversation.getTime()));
            // Set both ways because holders are recycled; otherwise a kept message could show a
            // deleted mark.
            holder.deleted.setVisibility(conversation.isDeleted() ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return conversations.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView deleted;
            final TextView message;
            final TextView time;

            Holder(View view) {
                super(view);
                deleted = view.findViewById(R.id.lorretro_message_deleted);
                message = view.findViewById(R.id.lorretro_message_text);
                time = view.findViewById(R.id.lorretro_message_time);
            }
        }
    }
}
