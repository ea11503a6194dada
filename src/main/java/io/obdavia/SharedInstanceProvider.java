/*
 * Holds one HmProvider, created at class initialization, which getInstance always returns.
 */
package io.obdavia;

public final class SharedInstanceProvider {

    public static final HmProvider INSTANCE = new HmProvider();

    public static HmProvider getInstance() {
        return INSTANCE;
    }
}
