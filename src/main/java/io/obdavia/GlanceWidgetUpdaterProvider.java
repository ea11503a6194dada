/*
 * Hands out the GlanceWidgetUpdater that the app module builds from a context and an
 * AuthRepository2, passing it through Preconditions5.checkProvided before returning it.
 */
package io.obdavia;

import android.content.Context;

public final class GlanceWidgetUpdaterProvider implements Provider<GlanceWidgetUpdater> {
    public static GlanceWidgetUpdater provide(AppSystemModule appComponent, Context context, AuthRepository2 authRepository2) {
        return Preconditions5.checkProvided(appComponent.provideGlanceWidgetUpdater(context, authRepository2));
    }
}
