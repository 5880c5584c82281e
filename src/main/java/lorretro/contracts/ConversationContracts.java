package lorretro.contracts;

import android.content.Context;

import java.io.File;
import java.util.List;

import lorretro.room.entity.Conversation;

public interface ConversationContracts {

    interface View {
        void loadConversations(List<Conversation> conversations);

        void onScreenShotTaken(File file);
    }

    interface Presenter {
        void start(Context context);

        void chatsOf(String name);

        void takeScreenShot();

        void clear();
    }
}
