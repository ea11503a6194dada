/*
 * TimeProvider backed by System.currentTimeMillis, with a shared static INSTANCE.
 */
package io.obdavia;

public class SystemTimeSource implements TimeProvider {

    public static final SystemTimeSource INSTANCE = new SystemTimeSource();

    @Override
    public long getTimeMillis() {
        return System.currentTimeMillis();
    }
}
