/*
 * Returns StringModule's string after passing it through Preconditions5.checkProvided.
 */
package io.obdavia;

public final class StringProviderFactory implements Provider<String> {
    public static String provideString() {
        return Preconditions5.checkProvided(StringModule.provideString());
    }
}
