/*
 * Supplies the display name from DisplayNameModule through Preconditions5.checkProvided; get()
 * delegates to the static current().
 */
package io.obdavia;


public final class DisplayNameProvider implements Provider<String> {
    public String get() {
        return current();
    }

    public static String current() {
        return Preconditions5.checkProvided(DisplayNameModule.provideDisplayName());
    }
}
