/*
 * Builds SmartLockSettings from the app module for a given Context and passes the result through
 * Preconditions5.checkProvided before returning it.
 */
package io.obdavia;


import android.content.Context;

public final class ContextBoundProvider implements Provider<SmartLockSettings> {
    public static SmartLockSettings provideSmartLockSettings(AppSystemModule appComponent, Context context) {
        return Preconditions5.checkProvided(appComponent.createSmartLockSettings(context));
    }
}
