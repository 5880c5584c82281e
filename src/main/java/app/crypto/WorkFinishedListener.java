package app.crypto;

/** Called on the handler's thread with the result of a WorkQueue job. */
public interface WorkFinishedListener {
    void onThreadWorkFinished(Object result);
}
