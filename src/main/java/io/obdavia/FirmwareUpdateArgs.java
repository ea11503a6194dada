package io.obdavia;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

/**
 * The arguments of the firmware update screens: where the update was started from ("origin", for
 * example UPGRADE_FIRMWARE), or null when none was given.
 */
public class FirmwareUpdateArgs implements NavArgs {
    public static final String ORIGIN = "origin";

    @Nullable
    private final String origin;

    public FirmwareUpdateArgs(@Nullable String origin) {
        this.origin = origin;
    }

    @NonNull
    public static FirmwareUpdateArgs fromBundle(@NonNull Bundle bundle) {
        bundle.setClassLoader(FirmwareUpdateArgs.class.getClassLoader());
        return new FirmwareUpdateArgs(bundle.getString(ORIGIN));
    }

    @Nullable
    public String getOrigin() {
        return origin;
    }
}
