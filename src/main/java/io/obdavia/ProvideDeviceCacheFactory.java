package io.obdavia;

import android.content.Context;

/**
 * Builds the DeviceCache binding through the module; a null result is refused.
 */
public final class ProvideDeviceCacheFactory {
    public static DeviceCache provide(AppSystemModule module, Context context) {
        return Preconditions5.checkProvided(module.provideDeviceCache(context));
    }
}
