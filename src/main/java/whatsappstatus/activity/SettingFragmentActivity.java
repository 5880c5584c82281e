/*
 * Hosts the SettingAlarmManager fragment by placing it into the container view of its layout in a
 * single committed transaction.
 */
package whatsappstatus.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.appnextg.whatswebscan.R;

import whatsappstatus.SettingAlarmManager;

public class SettingFragmentActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_setting);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The container id comes from the ads handler's R class, so activity_fragment_setting must
        // contain a view with that id. replace removes any fragment already in it.
        transaction.replace(app.pnd.adshandler.R.id.container,new SettingAlarmManager());
        transaction.commit();

    }
}
