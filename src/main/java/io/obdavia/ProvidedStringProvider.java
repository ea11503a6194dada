/*
 * Static provider that returns ProvidedStringModule's string after Preconditions5.checkProvided.
 */
package io.obdavia;

public final class ProvidedStringProvider implements Provider<String> {
    public static String provide() {
        return Preconditions5.checkProvided(ProvidedStringModule.provideString());
    }
}
