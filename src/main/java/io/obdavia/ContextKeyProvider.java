/*
 * Static helper that asks the AppSystemModule for an AppAuthService and passes it through
 * checkProvided before returning it.
 */
package io.obdavia;

import android.content.Context;

public final class ContextKeyProvider implements Provider<AppAuthService> {

  public static AppAuthService proxyProvideAppAuthService(AppSystemModule instance, Context context,
      AuthRepositoryApi publicDownloadingService) {
    return Preconditions5.checkProvided(instance.provideAppAuthService(context, publicDownloadingService));
  }
}
