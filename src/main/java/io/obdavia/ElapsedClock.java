/*
 * MillisClock backed by SystemClock.elapsedRealtime, which counts milliseconds since boot,
 * including deep sleep.
 */
package io.obdavia;

import android.os.SystemClock;

public class ElapsedClock implements MillisClock {
    @Override
    public long elapsedMillis() {
        return SystemClock.elapsedRealtime();
    }
}
