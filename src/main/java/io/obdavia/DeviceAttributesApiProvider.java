/*
 * Gets the API from the module for a context, passing it through checkProvided.
 */
package io.obdavia;

import android.content.Context;

public final class DeviceAttributesApiProvider implements Provider<DeviceAttributesApi> {

    public static DeviceAttributesApi provide(AppSystemModule appComponent, Context context) {
        return Preconditions5.checkProvided(appComponent.provideDeviceAttributesApi(context));
    }
}
