/*
 * Resolves ProfileDetails from an AppComponent and passes the value through
 * ProvidedChecks.checkProvided before returning it.
 */
package io.obdavia;

public final class ProfileDetailsProvider
        implements Provider<ProfileDetails> {

    public static ProfileDetails resolveProfileDetails(AppComponent appComponent) {
        return ProvidedChecks.checkProvided(appComponent.getProfileDetails());
    }
}
