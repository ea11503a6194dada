package io.obdavia;

import android.content.Context;

/**
 * Builds the UpgradeProgramApi binding through the module; a null result is refused.
 */
public final class ProvideUpgradeProgramApiFactory {
    public static UpgradeProgramApi provide(AppSystemModule module, Context context) {
        return Preconditions5.checkProvided(module.provideUpgradeProgramApi(context));
    }
}
