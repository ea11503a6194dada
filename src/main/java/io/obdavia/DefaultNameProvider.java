/*
 * Supplies the String from NameModule.provideName, passed through Preconditions5.checkProvided.
 */
package io.obdavia;

public final class DefaultNameProvider implements Provider<String> {
    public static String provide() {
        return Preconditions5.checkProvided(NameModule.provideName());
    }
}
