package app.crypto;

import com.calldorado.android.actionreceiver.chain.ServiceLocator;

/** Which host app of the SDK on this device runs caller ID ("CIA", the caller-ID app). */
public final class ComponentUtils {
    /** True when the given package is the host app that runs caller ID on this device. */
    public static boolean isCiaActive(String packageName) {
        return packageName != null && packageName.equals(ServiceLocator.getClientConfig().getHostPackageName());
    }
}
