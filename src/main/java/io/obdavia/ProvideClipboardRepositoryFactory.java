package io.obdavia;

import android.content.Context;

/**
 * Builds the ClipboardRepository binding through the module; a null result is refused.
 */
public final class ProvideClipboardRepositoryFactory {
    public static ClipboardRepository provide(AppSystemModule module, Context context) {
        return Preconditions5.checkProvided(module.provideClipboardRepository(context));
    }
}
