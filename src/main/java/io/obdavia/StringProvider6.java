/*
 * Provides the String from StringProviderModule.provideString, passed through
 * Preconditions5.checkProvided on each get, with nothing cached.
 */
package io.obdavia;

public final class StringProvider6 implements Provider<String> {
    @Override
    public String get() {
        return provideString();
    }

    public static String provideString() {
        return Preconditions5.checkProvided(StringProviderModule.provideString());
    }
}
