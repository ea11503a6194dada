/*
 * Supplies a String by passing ConfigNames.provideValue() through Preconditions5.checkProvided.
 */
package io.obdavia;

public final class StringProvider2 implements Provider<String> {
    public StringProvider2() {}

    public static String getStringValue() {
        return Preconditions5.checkProvided(ConfigNames.provideValue());
    }
}
