/*
 * Tests the cleaner's rules directly, with no screen involved. It checks the "number space unit"
 * form of formatSize. It also runs FetchDataTask scans, keyed by an int code, and checks the file
 * list, count and byte size they report through CleanerHelperListner. scan starts a task with a
 * recording Answer and waits until finishProgress has come. The codes used here are 1 for received
 * images, 12 for sent images and 4 for voice notes; code 5 is used with no folder created for it.
 */
package dalvoNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dalvoNor.helper.CleanerUtils;
import dalvoNor.listener.CleanerHelperListner;

/** The rules the cleaner's screens rest on: the size form, the folder of each code, the answers. */
@RunWith(RobolectricTestRunner.class)
public class CleanerRulesTest {

    /** Records one task's three answers and the thread they came on. */
    static class Answer implements CleanerHelperListner {
        ArrayList<File> files;
        /**
         * count and size start at -1, so an answer that never came can be told apart from a real
         * zero.
         */
        int count = -1;
        long size = -1;
        boolean finished;
        /**
         * Starts true and is ANDed on each checked callback, so a single call off the main looper
         * turns it false for good.
         */
        boolean onMainThread = true;

        @Override
        public void finishProgress(int code) {
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            finished = true;
        }

        @Override
        public void onTaskFinished(ArrayList<File> files, int code, String formattedSize) {
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            this.files = files;
        }

        @Override
        public void onTaskFinished(int code, int count, long sizeBytes) {
            this.count = count;
            this.size = sizeBytes;
        }
    }

    private static Answer scan(int code) throws InterruptedException {
        Answer answer = new Answer();
        new FetchDataTask(answer).executeTask(code);
        // Only finishProgress is awaited. The checks that follow rely on the other two answers
        // having arrived before it.
        Cleaner.waitFor(() -> answer.finished);
        return answer;
    }

    @Test
    public void formatSizeIsNumberSpaceUnit() {
        assertEquals("0 B", CleanerUtils.formatSize(0));
        // 1023 is still below 1024, so it stays in bytes.
        assertEquals("1023 B", CleanerUtils.formatSize(1023));
        // 1536 is 1.5 × 1024, which gives one decimal in KB.
        assertEquals("1.5 KB", CleanerUtils.formatSize(1536));
        // 3 << 30 is exactly 3 GB, which prints with no decimals.
        assertEquals("3 GB", CleanerUtils.formatSize(3L << 30));
        // 2048 << 40 stays in TB rather than moving to a larger unit.
        assertEquals("2048 TB", CleanerUtils.formatSize(2048L << 40));
        // Cleaner_WhatsApp splits the total on its one space.
        assertEquals(2, CleanerUtils.formatSize(123456789L).split(" ").length);
    }

    @Test
    public void missingFolderAnswersEmptyOnMainThread() throws Exception {
        // No folder exists for code 5: the answer is an empty list with zero count and size, and
        // it still arrives on the main thread.
        Answer answer = scan(5);
        assertTrue(answer.files.isEmpty());
        assertEquals(0, answer.count);
        assertEquals(0, answer.size);
        assertTrue(answer.onMainThread);
    }

    @Test
    public void receivedAndSentKeepApartAcrossBothRoots() throws Exception {
        File legacy = Cleaner.file(Cleaner.MEDIA + "WhatsApp Images/a.jpg", 100);
        File newer = Cleaner.file(Cleaner.MEDIA_11 + "WhatsApp Images/b.jpg", 50);
        File sent = Cleaner.file(Cleaner.MEDIA + "WhatsApp Images/Sent/c.jpg", 7);
        // An empty .nomedia file sits next to the images and must be neither listed nor counted;
        // the count below is 2, not 3.
        Cleaner.file(Cleaner.MEDIA + "WhatsApp Images/.nomedia", 0);

        Answer received = scan(1);
        assertEquals(new HashSet<>(Arrays.asList(legacy, newer)), new HashSet<>(received.files));
        assertEquals(2, received.count);
        // 100 + 50 = 150 bytes from the two roots together. The 7-byte file in Sent is not
        // included.
        assertEquals(150, received.size);

        Answer sentAnswer = scan(12);
        // Code 12 lists only the file under Sent.
        assertEquals(Arrays.asList(sent), sentAnswer.files);
        assertEquals(7, sentAnswer.size);
    }

    @Test
    public void voiceNotesAreListedByWeekFolderAndCountedByFile() throws Exception {
        // week is the 202101 folder that holds the note, not the note itself.
        File week = new File(Cleaner.file(Cleaner.MEDIA + "WhatsApp Voice Notes/202101/PTT-1.opus", 30).getParent());
        Cleaner.file(Cleaner.MEDIA + "WhatsApp Voice Notes/202101/PTT-2.opus", 20);

        Answer voice = scan(4);
        // The list holds one entry for the week folder, but count and size go over its files: 2
        // notes, and 30 + 20 = 50 bytes.
        assertEquals(Arrays.asList(week), voice.files);
        assertEquals(2, voice.count);
        assertEquals(50, voice.size);
    }
}
