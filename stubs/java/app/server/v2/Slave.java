/*
 * Stand-in for the ad engine's server configuration (not on any registry). The server flags hold plain
 * defaults, and the billing answer is always "not purchased": only a test may set {@link #purchased}.
 */
package app.server.v2;

import android.content.Context;

public class Slave {
    public static String ETC_1 = "0";
    public static String ETC_5 = "0";
    public static String ABOUTDETAIL_OURAPP = "https://play.google.com/store/apps";

    /** Nothing in the app writes this; the billing stand-in answers unpaid. */
    public static boolean purchased = false;

    public static boolean hasPurchased(Context context) {
        return purchased;
    }
}
