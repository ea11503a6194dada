package io.obdavia;

import android.content.Context;

public final class ContextProvider2 implements ModuleProvider<GlanceWidgetUpdater> {
    public static GlanceWidgetUpdater provide(AppSystemModule appComponent, Context context, AuthRepository2 authRepository2) {
        return ProviderUtil.checkProvided(appComponent.provideGlanceWidgetUpdater(context, authRepository2));
    }
}
