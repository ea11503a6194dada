/*
 * Supplies the string from DefaultStringProviderTest4.create(), passed through
 * Preconditions5.checkNotNull, from both get and provideString.
 */
package io.obdavia;

public final class DefaultStringProvider5 implements Provider<String> {
    @Override
    public String get() {
        return provideString();
    }

    public static String provideString() {
        return Preconditions5.checkNotNull(DefaultStringProviderTest4.create());
    }
}
