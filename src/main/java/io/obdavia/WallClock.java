/*
 * MillisClock backed by System.currentTimeMillis, the device's adjustable wall-clock time.
 */
package io.obdavia;

public class WallClock implements MillisClock {

    @Override
    public long timeMillis() {
        return System.currentTimeMillis();
    }
}
