/*
 * Returns StringModule's string after Preconditions5.checkProvided has checked it.
 */
package io.obdavia;


public final class StringProvider3 implements Provider<String> {
    public static String provideString() {
        return Preconditions5.checkProvided(StringModule.provideString());
    }
}
