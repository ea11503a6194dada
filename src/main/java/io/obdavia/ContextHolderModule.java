package io.obdavia;

import android.content.Context;

/**
 * Binds the application context that the component was built with.
 */
public final class ContextHolderModule {
    private ContextHolderModule() {}

    public static Context provideContext(ContextHolder contextHolder) {
        return Preconditions5.checkProvided(contextHolder.getContext());
    }
}
