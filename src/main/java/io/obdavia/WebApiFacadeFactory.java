/*
 * Gets the WebApiFacade from the module's provider method for the given client, and Dagger's null
 * check fails if that method returns null.
 */
package io.obdavia;

import dagger.internal.Preconditions;

@SuppressWarnings({
  "unchecked",
  "cast",
  "deprecation",
})
public final class WebApiFacadeFactory implements Provider<WebApiFacade> {
  public static WebApiFacade provide(AppSystemModule module, WebApiClient webApiClient) {
    return Preconditions.checkNotNullFromProvides(module.provideWebApiFacade(webApiClient));
  }
}
