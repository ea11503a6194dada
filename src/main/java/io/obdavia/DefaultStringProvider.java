/*
 * Supplies the string from DefaultStringModule after Preconditions5.checkProvided; get() just
 * delegates to the static current().
 */
package io.obdavia;


public final class DefaultStringProvider implements Provider<String> {
    public static String current() {
        return Preconditions5.checkProvided(DefaultStringModule.provideDefaultString());
    }

    @Override
    public String get() {
        return current();
    }
}
