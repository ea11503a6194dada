// Stand-in for org.xms.g.utils.XmsLog of the generated Google/Huawei services adapter (not served).
package org.xms.g.utils;

import android.util.Log;

/**
 * Debug log of the adapter's routing: which platform call each adapter call was turned into.
 */
public final class XmsLog {

    private XmsLog() {
    }

    public static void d(String tag, String message) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message);
        }
    }
}
