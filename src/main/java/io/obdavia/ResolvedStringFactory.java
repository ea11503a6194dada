/*
 * Passes the string from ResolvedStringModule.provide through Preconditions5.checkNotNull and
 * returns it.
 */
package io.obdavia;


public final class ResolvedStringFactory implements Provider<String> {
    public static String resolve() {
        return Preconditions5.checkNotNull(ResolvedStringModule.provide());
    }
}
