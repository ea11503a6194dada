package io.obdavia

import androidx.savedstate.SavedStateRegistry

/**
 * Interface representing "Owner" or class that controls the [SavedStateRegistry]
 */
public interface SavedStateOwner : LifecycleHolder {

    /**
     * Returns an instance of the [SavedStateRegistry]
     */
    public val savedStateRegistry: SavedStateRegistry
}
