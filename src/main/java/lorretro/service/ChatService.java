/*
 * Listens to notifications posted on the device and, for one fixed package, keeps a per-sender
 * chat log in the repository. Each message notification is filtered by a preference, group summary
 * status and fixed status titles and texts, then either appended to the sender's stored chat or,
 * when its text is the deletion phrase, used to flag that sender's latest stored message as
 * deleted and optionally post an alert. Every read-modify-write of a chat runs on one shared
 * single-thread scheduler. The lifecycle overrides only call the superclass.
 */
package lorretro.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.appnextg.whatswebscan.R;
import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import whatsappstatus.helper.MediaPreferences;

import lorretro.room.entity.Chat;
import lorretro.room.entity.Conversation;
import lorretro.room.repository.Repository;
import lorretro.utils.Constants;

@SuppressLint({"OverrideAbstract", "NewApi"})
public class ChatService extends NotificationListenerService {

    /**
     * Each read-append-replace of a sender's chat runs whole on this one thread, so two
     * notifications that come close together cannot both read the same old chat.
     */
    private static final Scheduler CHAT_STORE = Schedulers.from(Executors.newSingleThreadExecutor());
    // Set in onCreate; the enabled check treats null as on, but the notify check later calls it
    // without a null check.
    private MediaPreferences mPreference;

    @Override
    public void onCreate() {
        super.onCreate();
        mPreference = new MediaPreferences(getApplicationContext());
    }

    // This override and the four lifecycle overrides below only call the superclass.
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    @SuppressLint("CheckResult")
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        String pack = sbn.getPackageName();

        // Only an explicit disabled setting stops processing; with no preference object,
        // notifications still go through.
        if(mPreference!=null && !mPreference.isChatDeleteServiceEnabled()) return;

        // Skip group summary notifications
        if((sbn.getNotification().flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
            return;
        }

        // The extras bundle read below needs KITKAT or later, so older systems skip everything.
        if (pack.equals("com.whatsapp")
                && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {

            Bundle extras = sbn.getNotification().extras;
            Bitmap notificationLargeIcon;

            // A missing title stays null and causes the notification to be skipped, while a
            // missing text becomes an empty string.
            String notificationTitle = extras.getCharSequence(Notification.EXTRA_TITLE) != null ? extras.getCharSequence(Notification.EXTRA_TITLE).toString() : null;

            String notificationText = extras.getCharSequence(Notification.EXTRA_TEXT) != null ? extras.getCharSequence(Notification.EXTRA_TEXT).toString() : "";

            try {
                // The cast throws when the large icon is stored as something other than a Bitmap,
                // and the bundled user icon is used instead; a missing icon gives null, and then
                // no picture is stored.
                notificationLargeIcon = (Bitmap) extras.get(Notification.EXTRA_LARGE_ICON);
            } catch (Exception e) {
                // Both branches load the same bundled drawable, in a different way on each side of
                // the version check.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                    Drawable mDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.user_icon, null);
                    notificationLargeIcon = ((BitmapDrawable) mDrawable).getBitmap();
                } else
                    notificationLargeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.user_icon);
            }

            // The text can no longer be null here, so only the title decides this test.
            if (notificationTitle != null && notificationText != null) {
                System.out.println("printing me first message [" + notificationTitle + "] & [" + notificationText + "]");
                // A notification whose title or text exactly matches one of these fixed strings is
                // not stored as a message.
                if (!notificationTitle.equals("WhatsApp")
                        && !notificationTitle.equals("WhatsApp Web")
                        && !notificationTitle.equals("Finished backup")
                        && !notificationTitle.equals("Backup in progress")
                        && !notificationTitle.equals("Backup paused")
                        && !notificationText.equals("Checking for new messages")
                        && !notificationText.equals("WhatsApp Web is currently active")
                        && !notificationText.equals("Tap for more info")
                        && !notificationText.equals("Waiting for Wi-Fi")
                        && !notificationText.equals("You")) {

                    // A deletion notice needs an exact text match; the lookup runs on the shared
                    // single thread and its result is handled on that same thread through
                    // trampoline, so the read and the write back cannot interleave with another
                    // notification's update.
                    if (notificationText.equals("This message was deleted")) {
                        // Handle deleted message here
                        Repository.openRepository(getApplicationContext()).allConversationsOfUser(notificationTitle)
                                .subscribeOn(CHAT_STORE)
                                .observeOn(Schedulers.trampoline()).subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String json) {
                                Gson gson = new Gson();
                                // Parsing goes through a shared helper, and a null or empty result
                                // leaves the store untouched.
                                List<Conversation> conversations = Constants.deserializeJson(json, gson);
                                try {
                                    if (conversations != null && conversations.size() > 0) {
                                        // Only the newest stored message is flagged: with [hi, ok,
                                        // bye] stored, bye gets deleted=true.
                                        Conversation conversation = conversations.get(conversations.size() - 1);
                                        conversation.setDeleted(true);

                                        // Updated the chats stored for the user
                                        String updatedChats = gson.toJson(conversations);
                                        Repository.openRepository(getApplicationContext()).updateConversationsOfUser(updatedChats, notificationTitle);

                                        if(mPreference.isNotifyOnChatDelete()){
                                            // The alert is built on the IO scheduler; the
                                            // completion callback is empty.
                                            Completable.fromAction(()->{
                                                Constants.showDeleteMessageNotification(getApplicationContext(), notificationTitle+" "+getResources().getString(R.string.has_deleted_msg), getResources().getString(R.string.tap_to_view_msg), notificationTitle);
                                            }).subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(()->{

                                            });
                                        }
                                    }
                                } catch (Exception ex) {
                                    // Any failure while flagging is printed and dropped, so the
                                    // next notification is still handled.
                                    System.out.println("ChatService.onNext" + ex);
                                }
                            }

                            // A failed lookup for a deletion notice changes nothing in the store.
                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });


                        // The return keeps the deletion notice from being stored as a new message.
                        return;
                    }

                    // Added to the db
                    Bitmap dp = notificationLargeIcon;
                    String message = notificationText;
                    String name = notificationTitle;
                    // Same threading as the deletion path: lookup and rebuild both run on the
                    // shared single thread.
                    Repository.openRepository(getApplicationContext()).loadChatofUser(notificationTitle).subscribeOn(CHAT_STORE).
                            observeOn(Schedulers.trampoline()).subscribe(new Observer<Chat>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        // A notification whose text equals the stored last message is skipped as
                        // already recorded, so a repost of the same text adds nothing.
                        @Override
                        public void onNext(Chat chat) {
                            // This message is already received
                            if (chat.getLastMessage().equals(message)) return;

                            // get chats
                            ArrayList<Conversation> allChats = new ArrayList<>();
                            // Stored messages are copied into a new list in their order, and the
                            // new one is appended at the end.
                            for (Conversation conversation : chat.getAllMessages()) {
                                allChats.add(conversation);
                            }
                            // add new message to chats
                            Conversation newConversation = new Conversation();
                            newConversation.setMessage(message);
                            newConversation.setDeleted(false);

                            newConversation.setTime(System.currentTimeMillis());
                            allChats.add(newConversation);

                            // add new message
                            Chat newChat = new Chat();
                            newChat.setName(name);
                            newChat.setAllMessages(allChats);
                            newChat.setLastMessage(message);
                            // This timestamp is read separately from the message time above, so
                            // the two values can differ by a few milliseconds.
                            newChat.setTime(System.currentTimeMillis());
                            // With no picture the field stays unset on the new row.
                            if (dp != null) {
                                newChat.setDp(getByteFromDP(dp));
                            }
                            // The rebuilt chat, old messages plus the new one, is stored as a
                            // complete row.
                            Repository.openRepository(getApplicationContext()).insert(newChat);
                        }

                        // Every lookup error leads here and starts a new chat whose only message
                        // is this notification's text.
                        @Override
                        public void onError(Throwable e) {
                            // The insert is wrapped in an Observable that runs at once on the
                            // lookup's thread, so it is stored before the next lookup starts.
                            Observable.create((ObservableEmitter<Void> emitter) -> {
                                // New user with new message
                                ArrayList<Conversation> chats = new ArrayList<>();
                                Conversation conversation = new Conversation();
                                conversation.setMessage(message);
                                conversation.setTime(System.currentTimeMillis());
                                conversation.setDeleted(false);
                                chats.add(conversation);

                                Chat chat = new Chat();
                                chat.setName(name);
                                chat.setAllMessages(chats);
                                chat.setLastMessage(message);
                                chat.setTime(System.currentTimeMillis());
                                if (dp != null)
                                    chat.setDp(getByteFromDP(dp));

                                // Add in the db
                                Repository.openRepository(getApplicationContext()).insert(chat);
                                // Completion is only signalled; the observer's callbacks are
                                // empty, so observeOn affects nothing visible.
                                emitter.onComplete();
                            }).subscribeOn(Schedulers.trampoline())
                                    .observeOn(Schedulers.io()).subscribe(new Observer<Void>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Void unused) {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                }
            }
        }
    }

    // Encodes the picture as PNG, a lossless format for which the quality value has no effect; if
    // encoding throws, the bundled user icon is encoded instead, so a byte array is returned in
    // both cases.
    private byte[] getByteFromDP(Bitmap dp) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            dp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            return stream.toByteArray();
        } catch (Exception e) {
            // Takes the fallback drawable through the older call without a theme and casts it to
            // BitmapDrawable.
            Bitmap icon = ((BitmapDrawable) getResources().getDrawable(R.drawable.user_icon)).getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
            return stream.toByteArray();
        }
    }
}
