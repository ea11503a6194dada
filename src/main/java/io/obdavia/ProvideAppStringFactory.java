/*
 * Returns AppStringModule's string after Preconditions5.checkProvided has checked it.
 */
package io.obdavia;


public final class ProvideAppStringFactory implements Provider<String> {
    public static String provideAppString() {
        return Preconditions5.checkProvided(AppStringModule.provideAppString());
    }
}
