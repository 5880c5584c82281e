/*
 * startProviders first resets static singletons of several libraries by reflection, then asks the
 * package manager for the manifest's providers and creates each one through Robolectric with its
 * ProviderInfo.
 */
package com.appnextg.whatswebscan;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Starts the manifest's content providers, as Android does before the app runs (Robolectric doesn't).
 * Robolectric keeps one class loader for all tests, so the libraries' process-wide singletons are
 * first cleared: a device starts each process with none, and each test has its own application.
 */
public class AppStart {

    /**
     * The Class.forName result is cast unchecked to a ContentProvider subclass.
     */
    @SuppressWarnings("unchecked")
    public static void startProviders() throws Exception {
        clear("androidx.startup.AppInitializer", "sInstance");
        clear("androidx.work.impl.WorkManagerImpl", "sDefaultInstance");
        clear("androidx.work.impl.WorkManagerImpl", "sDelegatedInstance");
        clear("com.squareup.picasso.Picasso", "singleton");
        clear("org.greenrobot.eventbus.EventBus", "defaultInstance");
        ((Map<?, ?>) field(FileProvider.class.getName(), "sCache").get(null)).clear();
        // Resets the static flag shared by all debounced click listeners, so a click left pending
        // by an earlier test cannot swallow this test's first click.
        field("butterknife.internal.DebouncingOnClickListener", "enabled").setBoolean(null, true);

        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
        for (ProviderInfo info : providers) {
            // Creating with the manifest's ProviderInfo gives each provider its authority before
            // its onCreate runs.
            Robolectric.buildContentProvider(
                    (Class<? extends android.content.ContentProvider>) Class.forName(info.name)).create(info);
        }
    }

    private static Field field(String type, String name) throws ReflectiveOperationException {
        Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void clear(String type, String name) throws ReflectiveOperationException {
        // The target is null because the fields are static; a missing class or field throws and
        // stops the caller.
        field(type, name).set(null, null);
    }
}
