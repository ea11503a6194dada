package io.obdavia;

import android.content.Context;

/**
 * Builds the LocalSettingsStore binding through the module; a null result is refused.
 */
public final class ProvideLocalSettingsStoreFactory {
    public static LocalSettingsStore provide(AppSystemModule module, Context context) {
        return Preconditions5.checkProvided(module.provideLocalSettingsStore(context));
    }
}
