package io.obdavia

/**
 * SlotReusePolicy that keeps no slots and never allows slot reuse.
 */
object NoSlotReuse : SlotReusePolicy {
    /**
     * Clearing every id means no slot is kept for later reuse.
     */
    override fun reset(slotIds: SlotReusePolicy.SlotIdSet) {
        slotIds.clear()
    }

    override fun canReuse(slotId: Any?, reusableSlotId: Any?): Boolean = false
}
