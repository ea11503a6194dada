/*
 * Supplies the user agent string from UserAgentModule, passed through Preconditions5.checkProvided
 * before it is returned.
 */
package io.obdavia;

public final class UserAgentProvider2 implements Provider<String> {
    public static String getUserAgent() {
        return Preconditions5.checkProvided(UserAgentModule.provideUserAgent());
    }
}
