/*
 * A Segment of semaphore slots, held in an atomic array sized by SemaphoreConfig.segmentSize.
 * Cancelling a waiter overwrites its slot with PLACEHOLDER and reports the slot cleaned.
 */
package io.obdavia

import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext

class SemaphoreSegment(
    id: Long,
    prev: SemaphoreSegment?,
    pointers: Int
) : Segment<SemaphoreSegment>(id, prev, pointers) {
    val segments = AtomicReferenceArray<Any?>(SemaphoreConfig.segmentSize)

    override val numberOfSlots: Int
        get() = SemaphoreConfig.segmentSize

    /**
     * The PLACEHOLDER write comes before onSlotCleaned, so the slot is already marked when the
     * cleanup is counted.
     */
    override fun onCancellation(index: Int, cause: Throwable?, context: CoroutineContext) {
        segments[index] = SemaphoreConfig.PLACEHOLDER
        onSlotCleaned()
    }

    override fun toString(): String {
        return "SemaphoreSegment[id=$id, hashCode=${hashCode()}]"
    }
}
