/*
 * Looks up the requested service in the AppComponent by key and returns it after
 * Preconditions5.checkProvided.
 */
package io.obdavia;

public final class AlexaLinkServiceProvider implements Provider<AlexaLinkService> {
    public static AlexaLinkService provideAlexaLinkService(AppComponent appComponent, ProviderKey providerKey) {
        return Preconditions5.checkProvided(appComponent.get(providerKey));
    }
}
