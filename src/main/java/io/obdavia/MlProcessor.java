package io.obdavia;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.mlkit.common.MlKitException;

/**
 * Base class for tasks that process an input and return a result.
 */
@KeepForSdk
public abstract class MlProcessor<T, S extends SdkKeepMarker> extends ManagedResource {

    /**
     * Processes the input data.
     *
     * @param t The input data.
     * @return The result of the processing.
     */
    @KeepForSdk
    public abstract T process(S t) throws MlKitException;
}
