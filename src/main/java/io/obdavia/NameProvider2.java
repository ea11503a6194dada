/*
 * String provider whose static getName returns NameModule.provideName() after passing it through
 * Preconditions5.checkProvided.
 */
package io.obdavia;

public final class NameProvider2
implements Provider<String> {
    public static String getName() {
        return Preconditions5.checkProvided(NameModule.provideName());
    }
}
