/*
 * Stores object keys with float values in an open-addressing table. Its control bytes are packed
 * eight per Long in metadata: 0x80 is empty, 0xFE is deleted, 0xFF is the end sentinel, and
 * anything below 0x80 is a key's 7-bit hash tag. indexOf scans eight control bytes at a time and
 * either finds a key's slot or reserves one and returns its inverse. put then stores into that
 * slot. growthLeft limits how many empty slots may be taken before a rehash.
 */
package io.obdavia

import kotlin.math.max

public class ObjectFloatHashMap<K>(initialCapacity: Int = 6) :
    BaseObjectFloatMap<K>() {

    /**
     * Empty slots still usable before a rehash; reusing a deleted slot does not change it.
     */
    private var growthLeft: Int = 0

    init {
        if (initialCapacity < 0) {
            throw IllegalArgumentException("Capacity must be a positive value.")
        }
        initialize(unloadedCapacity(initialCapacity))
    }

    /**
     * Returns the first empty or deleted slot on hash1's probe path, never the sentinel; it probes
     * until one turns up, so the table must have a free slot.
     */
    internal fun findEmptySlot(hash1: Int): Int {
        val mask = mask
        var probeOffset = 0
        var index = hash1 and mask

        while (true) {
            val slot = index shr 3 // index / 8
            // The next statement gathers eight control bytes starting at an unaligned index,
            // taking the rest from the following word; the sign trick drops that part when offset
            // is 0, because a 64-bit shift would leave the word unchanged.
            val offset = (index and 7) shl 3 // (index % 8) * 8
            // using long number to find a match
            val statuses = (metadata[slot] ushr offset) or
                    (metadata[slot + 1] shl (64 - offset) and (-offset.toLong() shr 63))
            // Flags bytes with bit 7 set and bit 0 clear: for bytes 0x05, 0x80, 0xFF only byte 1
            // matches, so bitIndex is 15 and the slot is index + 1.
            val matches = statuses and (statuses.inv() shl 7) and -0x7F7F7F7F7F7F7F80L
            if (matches != 0L) { // if not zero
                val bitIndex = java.lang.Long.numberOfTrailingZeros(matches)
                return (index + (bitIndex shr 3)) and mask
            }

            probeOffset += 8
            index = (index + probeOffset) and mask
        }
    }

    /**
     * Resets every control byte to empty, restores the 0xFF sentinel at index mask and recomputes
     * growthLeft; the capacity stays the same.
     */
    internal fun clear() {
        size = 0
        if (metadata !== EmptyGroup) {
            metadata.fill(-0x7F7F7F7F7F7F7F80L)
            metadata[mask shr 3] = metadata[mask shr 3] and (0xFFL shl ((mask and 7) shl 3)).inv() or
                    (0xFFL shl ((mask and 7) shl 3))
        }
        keys.fill(null, 0, mask)
        updateGrowthLeft()
    }

    /**
     * Finds the key's slot, or reserves one, counting it in size and writing its tag, and returns
     * that slot inverted (slot 5 gives -6); the caller must then store the key there.
     */
    internal fun indexOf(key: K?): Int {
        // A null key hashes as 0; the scrambled hash gives a 7-bit tag (hash1) and a probe start
        // (hash2).
        val hashCode = (key?.hashCode() ?: 0) * -862048943
        val hash = hashCode xor (hashCode shl 16)

        // Quadratic probing with triangle numbers
        val hash2 = (hash ushr 7)
        val hash1 = (hash and 0x7F)

        val mask = mask

        var probeOffset = 0
        var index = hash2 and mask

        while (true) {
            val word = index shr 3 // index / 8
            val offset = (index and 7) shl 3 // (index % 8) * 8

            // using long number to find a match
            val statuses = (metadata[word] ushr offset) or
                    (metadata[word + 1] shl (64 - offset) and (-offset.toLong() shr 63))

            // Zero-byte test: bytes equal to the tag turn to zero and get bit 7 set; stray hits
            // can occur, so each candidate's key is compared.
            val compared = statuses xor (hash1.toLong() * 0x0101010101010101L)
            var matches = compared.inv() and (compared - 0x0101010101010101L) and -0x7F7F7F7F7F7F7F80L

            while (matches != 0L) {
                val bitIndex = java.lang.Long.numberOfTrailingZeros(matches)
                val slot = (index + (bitIndex shr 3)) and mask

                if (keys[slot] == key) {
                    return slot
                }
                matches = matches and (matches - 1L)
            }
            // This test flags only 0x80 bytes (bit 7 set, bit 1 clear), so deleted and sentinel
            // bytes do not end the search.
            if (((statuses.inv() shl 6) and statuses and -0x7F7F7F7F7F7F7F80L) != 0L) { // not existing and has empty slot inside
                val entryIndex: Int = run {
                    // if there is no growth left and the found slot is not a deleted one,
                    // the table is rehashed before looking for a slot again
                    val emptySlotIndex = findEmptySlot(hash2)
                    if (growthLeft == 0 && ((metadata[emptySlotIndex shr 3] shr ((emptySlotIndex and 7) shl 3)) and 0xFFL) != 0xFEL) {
                        // The rehash moves every entry, so the free slot is searched again.
                        resizeIfNeeded()
                        findEmptySlot(hash2)
                    } else {
                        emptySlotIndex
                    }
                }
                size += 1
                // only taking an empty slot (0x80) uses up growth
                growthLeft -= if (((metadata[entryIndex shr 3] shr ((entryIndex and 7) shl 3)) and 0xFFL) == 0x80L) 1 else 0
                writeMetadata(entryIndex, hash1.toLong())
                // because we are at insertion index now
                return entryIndex.inv()
            }
            probeOffset += 8
            index = (index + probeOffset) and mask
        }
    }

    // Writes the control byte at index and its mirrored copy at the end of the metadata.
    private fun writeMetadata(index: Int, value: Long) {
        val slot = index shr 3
        val offset = (index and 7) shl 3
        metadata[slot] = metadata[slot] and (0xFFL shl offset).inv() or (value shl offset)

        val mask = mask
        // Mirror position: with mask 15, index 3 gives ((3 - 7) and 15) + 7 = 19, past the
        // sentinel at 15, so unaligned reads near the end see the first slots; index 10 maps to
        // itself.
        val cloneIndex = ((index - 7) and mask) + (mask and 7)
        val cloneSlot = cloneIndex shr 3
        val cloneOffset = (cloneIndex and 7) shl 3
        metadata[cloneSlot] = metadata[cloneSlot] and (0xFFL shl cloneOffset).inv() or (value shl cloneOffset)
    }

    internal fun resizeIfNeeded() {
        if (mask > 8 && (size.toULong() * 32UL) <= (mask.toULong() * 25UL)) {
            rehash(nextCapacity(mask))
        } else {
            rehash(nextCapacity(mask))
        }
    }

    internal fun updateGrowthLeft() {
        growthLeft = loadedCapacity(capacityOf()) - size
    }

    /**
     * Allocates capacity + 8 control bytes rounded up to whole Longs (capacity 7 gives (22 and -8)
     * shr 3 = 2 words), all set to empty, then places the sentinel at index capacity.
     */
    private fun allocate(capacity: Int) {
        metadata = if (capacity == 0) EmptyGroup else
            LongArray(((capacity + 15) and 7.inv()) shr 3).apply { fill(-0x7F7F7F7F7F7F7F80L) }

        metadata[capacity shr 3] = metadata[capacity shr 3] and (0xFFL shl ((capacity and 7) shl 3)).inv() or
                (0xFFL shl ((capacity and 7) shl 3))
        updateGrowthLeft()
    }

    internal fun initialize(initialCapacity: Int) {
        val capacity = if (initialCapacity > 0) max(7, normalizeCapacity(initialCapacity)) else 0
        mask = capacity
        allocate(capacity)
        keys = arrayOfNulls(capacity)
        values = FloatArray(capacity)
    }

    public fun putAll(from: BaseObjectFloatMap<out K>) {
        from.forEach { k, v ->
            put(k, v)
        }
    }

    /**
     * Reinserts every old slot whose control byte is below 0x80, rehashing each key as indexOf
     * does and writing its tag and mirror inline; size is unchanged, and initialize already
     * subtracted it from growthLeft.
     */
    internal fun rehash(newCapacity: Int) {
        // cache existing
        val m = metadata
        val k = keys
        val v = values
        val oldCapacity = mask

        // allocate new
        initialize(newCapacity)

        val newKeys = keys
        val newValues = values

        for (i in 0 until oldCapacity) {
            if ((m[i shr 3] shr ((i and 7) shl 3) and 0xFFL) < 0x80L) {
                val hashCode = (k[i]?.hashCode() ?: 0) * -862048943
                val hash = hashCode xor (hashCode shl 16)
                val slot = findEmptySlot(hash ushr 7)
                val hash1 = hash and 0x7F
                metadata[slot shr 3] = metadata[slot shr 3] and (0xFFL shl ((slot and 7) shl 3)).inv() or
                        (hash1.toLong() shl ((slot and 7) shl 3))
                metadata[(((slot - 7) and mask) + (mask and 7)) shr 3] = metadata[(((slot - 7) and mask) + (mask and 7)) shr 3] and (0xFFL shl
                        ((((slot - 7) and mask) + (mask and 7)) and 7 shl 3)).inv() or
                        (hash1.toLong() shl ((((slot - 7) and mask) + (mask and 7)) and 7 shl 3))
                newKeys[slot] = k[i]
                newValues[slot] = v[i]
            }
        }
    }

    /**
     * A negative indexOf result is inverted back to the reserved slot (-6 becomes 5); a found slot
     * is overwritten.
     */
    public fun put(key: K, value: Float) {
        val index = indexOf(key).let { if (it < 0) it.inv() else it }
        keys[index] = key
        values[index] = value
    }
}
