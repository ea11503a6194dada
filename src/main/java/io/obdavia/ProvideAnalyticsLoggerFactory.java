package io.obdavia;

import android.content.Context;

/**
 * Builds the AnalyticsLogger binding through the module; a null result is refused.
 */
public final class ProvideAnalyticsLoggerFactory {
    public static AnalyticsLogger provide(AppSystemModule module, Context context) {
        return Preconditions5.checkProvided(module.provideAnalyticsLogger(context));
    }
}
