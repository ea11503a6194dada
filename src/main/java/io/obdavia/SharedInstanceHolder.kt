package io.obdavia

/**
 * Holds the slot for a shared [SharedInstance] whose default value is null.
 */
object SharedInstanceHolder {
    /**
     * Slot for the shared [SharedInstance]; its default value is null.
     */
    val sharedInstance: InstanceSlot<SharedInstance?> = InstanceSlots.withDefault { null }
}
