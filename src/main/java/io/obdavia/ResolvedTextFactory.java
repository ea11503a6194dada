/*
 * Passes the string from ResolvedTextModule.provide through Preconditions5.checkNotNull and
 * returns it.
 */
package io.obdavia;


public final class ResolvedTextFactory implements Provider<String> {
    public static String resolve() {
        return Preconditions5.checkNotNull(ResolvedTextModule.provide());
    }
}
