/*
 * Returns StringSource.get() after passing it through Preconditions5.checkNotNull.
 */
package io.obdavia;

public final class StringProvider7 implements Provider<String> {
    public static String provideString() {
        return Preconditions5.checkNotNull(StringSource.get());
    }
}
