// Stand-in for Huawei Map Kit's com.huawei.hms.maps.MapsInitializer (not served).
package com.huawei.hms.maps;

import android.content.Context;

/**
 * Map Kit set-up. There is no Map Kit on this machine, so initialising only records that it was asked for.
 */
public final class MapsInitializer {

    private static volatile boolean initialized;

    private MapsInitializer() {
    }

    public static void initialize(Context context) {
        initialized = context != null;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
