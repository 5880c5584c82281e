/*
 * Wraps a single ChatDatabase for the whole process and exposes the ChatDao queries, with the
 * reads as Observables that run only when subscribed and the writes as plain calls.
 */
package lorretro.room.repository;

import android.content.Context;

import io.reactivex.Observable;

import java.util.List;

import lorretro.room.database.ChatDatabase;
import lorretro.room.entity.Chat;

/**
 * The one way into the chat store. The Observables run their query when subscribed, on the
 * subscriber's scheduler; the plain methods run at once and must be called off the main thread.
 */
public class Repository {
    /**
     * Shared instance, set by openRepository and cleared by destroy.
     */
    private static Repository instance;
    private final ChatDatabase database;

    private Repository(Context context) {
        database = ChatDatabase.create(context);
    }

    /**
     * Synchronized so two threads opening at the same moment cannot build two databases.
     */
    public static synchronized Repository openRepository(Context context) {
        if (instance == null) {
            instance = new Repository(context);
        }
        return instance;
    }

    /** Emits the sender's chat, or an error when the sender has no row yet. */
    public Observable<Chat> loadChatofUser(String name) {
        return Observable.create(emitter -> {
            Chat chat = database.chatDao().fetchChatsOfUser(name);
            if (chat == null) {
                emitter.onError(new IllegalStateException("No chat stored for " + name));
            } else {
                emitter.onNext(chat);
                emitter.onComplete();
            }
        });
    }

    /** Emits the sender's messages as stored JSON; an error when the sender has no row. */
    public Observable<String> allConversationsOfUser(String name) {
        // fromCallable treats a null return as an error, which is how a missing sender reaches
        // subscribers as onError.
        return Observable.fromCallable(() -> database.chatDao().allConversationsOfUser(name));
    }

    /** Every sender with the last message, its time and picture (no message list). */
    public Observable<List<Chat>> loadChatRooms() {
        return Observable.fromCallable(() -> database.chatDao().fetchChatRooms());
    }

    public void updateConversationsOfUser(String conversations, String name) {
        database.chatDao().updateConversations(conversations, name);
    }

    public void insert(Chat chat) {
        database.chatDao().insertMessage(chat);
    }

    /** Closes the store; the next openRepository opens it again. */
    public void destroy() {
        synchronized (Repository.class) {
            // Clears the shared instance only if it is still this object, so a repository opened
            // after this one stays in place.
            if (instance == this) {
                instance = null;
            }
        }
        database.close();
    }
}
