/*
 * Callback that a screen implements to receive the outcome of a runtime permission request.
 */
package lorretro.callback;

/**
 * Receives the answer to a runtime permission request.
 */
public interface IRuntimeCallback {
    void onPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
