/*
 * convertDate decides between "Today" and "Yesterday" through isSameDay, in the device's default
 * time zone. Text that is not a number throws NumberFormatException from Long.parseLong.
 */
package whatsappstatus.helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day arithmetic for the saved gallery. Dates are epoch milliseconds as text.
 */
public class CamScannerUtils {

    /** A day header: "Today", "Yesterday" or the date, e.g. "05 Mar 2024". */
    public static String convertDate(String millis) {
        long time = Long.parseLong(millis);
        long now = System.currentTimeMillis();
        if (isSameDay(String.valueOf(now), millis)) {
            return "Today";
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(now);
        // Going back one calendar day also crosses years: on 1 January it gives 31 December of the
        // year before.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(String.valueOf(yesterday.getTimeInMillis()), millis)) {
            return "Yesterday";
        }
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(time));
    }

    /** True when both times fall on the same calendar day. */
    public static boolean isSameDay(String first, String second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(Long.parseLong(first));
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(Long.parseLong(second));
        // Year and day-of-year are compared together, so the same date in different years does not
        // match.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
