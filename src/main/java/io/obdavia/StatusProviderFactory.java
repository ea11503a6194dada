/*
 * Creates a NotificationApiClient from the app's base URL and key strings, its HTTP client
 * builder, its Moshi instance and the session state.
 */
package io.obdavia;

import android.content.Context;

public final class StatusProviderFactory {

    public final Context context = AppContext.getContext();

    public StatusProvider create() {
        // Assumes the app provider is an AppBootstrapper; anything else throws ClassCastException.
        AppBootstrapper app = (AppBootstrapper) AppContext.getProvider();
        return new NotificationApiClient(context.getString(StringIds.notificationApiBaseUrl),
                context.getString(StringIds.notificationApiKey),
                app.getHttpClientBuilder(), app.getMoshi(), App.getSessionState());
    }
}
