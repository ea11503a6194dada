package io.obdavia;

/**
 * Wall-clock source; its values jump when the device clock is changed.
 */
public class SystemTimeSource2 implements Handler2 {

    @Override
    public long timeMillis() {
        return System.currentTimeMillis();
    }
}
