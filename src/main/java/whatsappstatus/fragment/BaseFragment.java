/*
 * Pages extending this share one progress dialog, built lazily on the host activity and not
 * cancelable.
 */
package whatsappstatus.fragment;

import android.app.ProgressDialog;

import androidx.fragment.app.Fragment;

/**
 * Base page: a progress dialog over its host.
 */
public class BaseFragment extends Fragment {
    private ProgressDialog progressDialog;

    public void showProgressDialog() {
        // A detached page has no activity to build the dialog on, so the call does nothing.
        if (getActivity() == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
