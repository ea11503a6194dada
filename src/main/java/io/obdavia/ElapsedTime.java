/*
 * Reads the boot-relative nanosecond clock and converts the time since an earlier now() reading
 * into milliseconds.
 */
package io.obdavia;

import android.annotation.TargetApi;
import android.os.SystemClock;

public final class ElapsedTime {

    public static final double NANOS_TO_MILLIS = 1 / Math.pow(10, 6);

    public static double elapsedMillis(final long time) {
        return (now() - time) * NANOS_TO_MILLIS;
    }

    @TargetApi(17)
    public static long now() {
        return SystemClock.elapsedRealtimeNanos();
    }

}
