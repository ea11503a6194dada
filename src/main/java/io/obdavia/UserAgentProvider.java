/*
 * Supplies a string from DeviceInfo2.create(), passed through Preconditions5.checkNotNull before
 * being returned.
 */
package io.obdavia;

public final class UserAgentProvider implements Provider<String> {
    public static String provide() {
        return Preconditions5.checkNotNull(DeviceInfo2.create());
    }
}
