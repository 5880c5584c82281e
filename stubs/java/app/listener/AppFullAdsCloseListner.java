/*
 * Stand-in for the in-house ad engine (not on any registry): called when a full-screen ad closes.
 */
package app.listener;

public interface AppFullAdsCloseListner {
    void onFullAdClosed();
}
