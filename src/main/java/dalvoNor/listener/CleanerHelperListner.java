/*
 * Callback contract through which a category scan returns its file list, its file count and byte
 * total, and its end.
 */
package dalvoNor.listener;

import java.io.File;
import java.util.ArrayList;

/**
 * Answers of a FetchDataTask, all on the main thread: the files of one category code, then its
 * file count and size in bytes, then finishProgress for the same code.
 */
public interface CleanerHelperListner {

    void finishProgress(int code);

    void onTaskFinished(ArrayList<File> files, int code, String formattedSize);

    void onTaskFinished(int code, int count, long sizeBytes);
}
