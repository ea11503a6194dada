/*
 * Returns the string from StringModule after a provided-value check.
 */
package io.obdavia;

public final class StringResultSupplier implements Provider<String> {

    public static String fetchString() {
        return Preconditions5.checkProvided(StringModule.provideString());
    }
}
