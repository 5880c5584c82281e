/*
 * Screens extending this share one progress dialog, built lazily and not cancelable, that the
 * screen dismisses through hideProgressDialog, plus a short toast helper.
 */
package whatsappstatus.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base screen of the status saver and the cleaner: a progress dialog and short messages.
 */
public class BaseActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
        }
        // Showing is skipped once the screen is finishing, because its window may be going away.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        // Hiding before any dialog exists, or after it has closed, does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
