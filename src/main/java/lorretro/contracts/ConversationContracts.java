/*
 * Pairs a conversation screen with its presenter: the presenter loads a sender's messages or saves
 * a screenshot, then reports back through View with the messages, the saved file or an error
 * string id.
 */
package lorretro.contracts;

import android.content.Context;

import java.io.File;
import java.util.List;

import lorretro.room.entity.Conversation;

public interface ConversationContracts {

    interface View {
        void loadConversations(List<Conversation> conversations);

        void onScreenShotTaken(File file);

        /** The conversation could not be loaded or the screenshot not saved; message is a string id. */
        void onError(int message);
    }

    interface Presenter {
        void start(Context context);

        void chatsOf(String name);

        void takeScreenShot();

        void clear();
    }
}
