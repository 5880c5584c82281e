/*
 * Calls BaseActivity's onCreate and adds nothing, setting no layout of its own.
 */
package whatsappstatus.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class VideoPlayerActivity extends BaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
