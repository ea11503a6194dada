package io.obdavia

import kotlin.coroutines.CoroutineContext

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * A linked list segment that keeps the number of cleaned slots and the number of
 * pointers to it in a single atomic counter.
 */
public abstract class PointerSegment<S : PointerSegment<S>>(
    val id: Long,
    prev: S?,
    pointers: Int
) : Segment<S>(prev), Identifiable {
    // Upper 16 bits: number of pointers; lower 16 bits: number of cleaned slots.
    @Volatile
    private var cleanedAndPointers = pointers shl POINTERS_SHIFT

    companion object {
        @JvmField
        val cleanedAndPointersUpdater =
            AtomicIntegerFieldUpdater.newUpdater<PointerSegment<*>>(PointerSegment::class.java, "cleanedAndPointers")
    }

    /**
     * Returns `true` when all slots of this segment are cleaned, no pointers reference it
     * and it is not the tail.
     */
    override val removed: Boolean get() = cleanedAndPointersUpdater.get(this) == slotCount && !isTail

    /**
     * Decrements the number of pointers to this segment.
     * Returns `true` if this segment is removed as the result of this call.
     */
    fun tryDecrementPointers(): Boolean =
        cleanedAndPointersUpdater.addAndGet(this, -POINTERS_INC) == slotCount && !isTail

    /**
     * Increments the number of cleaned slots and removes this segment
     * once all of its slots are cleaned and no pointers reference it.
     */
    fun incrementPointers() {
        // This adds 1 to the low half, the cleaned-slot count. Once the whole counter equals
        // slotCount, no pointers remain and every slot is cleaned. With slotCount 32 and two
        // pointers, the counter is 131104; after both pointer decrements it reaches 32.
        val r = cleanedAndPointersUpdater.incrementAndGet(this)
        if (r == slotCount) remove()
    }

    /**
     * Invoked when this segment is expected to be used. Returns `true` if it is possible to use this
     * segment, or `false` if it is already removed and a new instance shall be found (or created).
     */
    fun tryIncrementPointers(): Boolean {
        // The read-then-CAS retries whenever another thread changed the counter in between.
        while (true) {
            val cur = cleanedAndPointersUpdater.get(this)
            // A removed segment never gains pointers again; the caller must find or create another
            // one.
            if (cur == slotCount && !isTail) return false // this segment is removed
            if (cleanedAndPointersUpdater.compareAndSet(this, cur, cur + POINTERS_INC)) return true
        }
    }

    /**
     * The number of slots in this segment.
     */
    abstract val slotCount: Int

    /**
     * Invoked when the operation in the slot at [index] is cancelled.
     */
    abstract fun onCancellation(index: Int, cause: Throwable?, context: CoroutineContext)

}

/**
 * The cleaned count lives in the low 16 bits, so slotCount must stay below 65536 or it would carry
 * into the pointer count.
 */
private const val POINTERS_INC: Int = 1 shl 16
private const val POINTERS_SHIFT: Int = 16
