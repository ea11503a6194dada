/*
 * Returns LocaleNameModule.localeName() passed through Preconditions5.checkProvided.
 */
package io.obdavia;

public final class LocaleNameSupplier implements Provider<String> {

    public static String defaultName() {
        return Preconditions5.checkProvided(LocaleNameModule.localeName());
    }
}
