package app.crypto;

import android.os.Handler;

/**
 * Handler that keeps a reference to a {@link WorkFinishedListener}.
 */
public final class CallbackHandler extends Handler {

    private WorkFinishedListener callback;

    //constructor
    public CallbackHandler(WorkFinishedListener callback) {
        this.callback = callback;
    }

    public final WorkFinishedListener getCallback() {
        return callback;
    }
}
