/*
 * Backs a conversation screen: chatsOf queries the repository for one name on an IO thread and
 * passes each emitted chat's message list to the view on the main thread, takeScreenShot saves the
 * current window as a JPEG and reports the file, and clear releases the repository and cancels the
 * latest load. The context is set only in start(), so start() must run before the other calls, and
 * every failure reaches the view as a string resource id.
 */
package lorretro.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;

import com.appnextg.whatswebscan.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import lorretro.contracts.ConversationContracts;
import lorretro.room.entity.Chat;
import lorretro.room.repository.Repository;
import lorretro.utils.Constants;

public class ConversationPresenter implements ConversationContracts.Presenter {
    private final ConversationContracts.View mView;
    private Context mContext;
    /**
     * Holds the subscription of the most recent load only; each chatsOf call overwrites it, so
     * clear() can cancel just that last one.
     */
    private Disposable mDisposable;


    public ConversationPresenter(ConversationContracts.View view) {
        mView = view;
    }

    @Override
    public void start(Context context) {
        mContext = context;
    }

    @Override
    public void chatsOf(String name) {
        loadConversation(mContext, name);
    }

    /**
     * The query runs on the IO scheduler and results arrive on the main thread, so the view is
     * only touched from the UI thread; every Chat emitted replaces the shown list with its full
     * message list.
     */
    private void loadConversation(Context context, String name) {
        Repository.openRepository(context).loadChatofUser(name).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Chat>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so clear() can stop callbacks to a view that is going away.
                mDisposable = d;
            }

            @Override
            public void onNext(Chat chat) {
                mView.loadConversations(chat.getAllMessages());
            }

            @Override
            public void onError(Throwable e) {
                // Every kind of failure maps to the same message id, so the view cannot tell them
                // apart.
                mView.onError(R.string.lorretro_conversation_failed);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void takeScreenShot() {
        try {
            // Built from the external storage root with a fixed folder name below it.
            String screenshotFolder = Environment.getExternalStorageDirectory() + "/WhatsWebScan_ExampleDev/" + "ScreenShots/";

            File fileDir = new File(screenshotFolder);

            if (!fileDir.exists()) {
                // Created only when absent, together with any missing parent folders; the boolean
                // result is not checked.
                fileDir.mkdirs();
            }
            // The name carries a date and time stamp down to the second, with a JPEG extension.
            String imagePath = Constants.APP_GALLERY_SCREENSHOT + DateFormat.format("yyyy-MM-dd_hh:mm:ss", new Date()) + ".jpg";
            // This cast requires the context passed to start() to be an Activity. If it is not,
            // the exception is caught below and the view gets onError instead.
            View rootView = ((Activity)mContext).getWindow().getDecorView().getRootView();
            // Caching is switched on only for the capture and switched off again right after the
            // bitmap is made, so the view does not keep the cache enabled.
            rootView.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);
            File imageFile = new File(imagePath);
            // Try-with-resources closes the stream even when compress throws, and the exception
            // then goes to the outer catch; quality 100 is the JPEG maximum.
            try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
            }

            // Reached only after the stream has been closed, so the view gets a complete file.
            mView.onScreenShotTaken(imageFile);

        } catch (Throwable e) {
            // Several errors may come out of file handling
            e.printStackTrace();
            // Catching Throwable sends every failure here, including IO errors and a non-Activity
            // context, as one message id.
            mView.onError(R.string.lorretro_screenshot_failed);
        }
    }

    @Override
    public void clear() {
        // The repository is released first, then the load is disposed if it is still active; the
        // null check covers clear() being called before any chatsOf.
        Repository.openRepository(mContext).destroy();

        if(mDisposable!=null && !mDisposable.isDisposed()){
            mDisposable.dispose();
        }
    }
}
