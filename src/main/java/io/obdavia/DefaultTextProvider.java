/*
 * Supplies DefaultTextModule's text, checked by Preconditions5.checkProvided, through get or the
 * static provide.
 */
package io.obdavia;

public final class DefaultTextProvider implements Provider<String> {
    @Override
    public String get() {
        return provide();
    }

    public static String provide() {
        return Preconditions5.checkProvided(DefaultTextModule.provideText());
    }
}
