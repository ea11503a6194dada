/*
 * Maps Int keys to values with open addressing. The slot arrays keys and values are parallel, and
 * metadata packs one control byte per slot, eight to a Long. A byte below 0x80 marks a full slot
 * and holds the low 7 bits of that key's hash. Lookups hash the key, then scan eight control bytes
 * at a time, comparing keys only where the bytes match. Slot indices wrap through mask.
 */
package io.obdavia

sealed class IntObjectMap<V> {
    /**
     * Count of full slots; isEmpty and equals depend on it, and toString uses it to place
     * separators.
     */
    internal var size = 0
    internal var keys: IntArray = hy1.a()
    internal var values: Array<Any?> = xW.c
    internal var metadata: LongArray = km3.a
    internal var mask = 0
    public val isEmpty: Boolean get() = size == 0
    public val isNotEmpty: Boolean get() = !isEmpty
    operator fun contains(key: Int): Boolean = containsKey(key)

    /**
     * Returns null both for a missing key and for a key stored with a null value; use containsKey
     * to tell them apart.
     */
    operator fun get(key: Int): V? {
        // Scrambles the key. hash2 takes the low 7 bits stored in control bytes, and the remaining
        // high bits pick the starting slot.
        val hash0 = key.hashCode() * -862048943
        val hash1 = hash0 xor (hash0 shl 16)
        val hash2 = hash1 and 0x7F
        var probeOffset = 0
        var index = (hash1 ushr 7) and mask
        // Start at the first group, linear probe with step of 8
        while (true) {
            // Read the 8 metadata bytes of the group that starts at index
            val groupIndex = index shr 3
            val bitOffset = (index and 7) shl 3
            // Joins two adjacent Longs so a group can begin at any slot. For index 10: groupIndex
            // 1, bitOffset 16. When bitOffset is 0, the sign mask is zero, which drops the second
            // word, since a JVM shift by 64 would shift by nothing.
            val group = (metadata[groupIndex] ushr bitOffset) or
                ((metadata[groupIndex + 1] shl (64 - bitOffset)) and (-bitOffset.toLong() shr 63))
            val compared = hash2 * 0x0101010101010101L xor group
            // Sets the high bit of each byte whose control byte equals hash2. False positives are
            // possible, so each candidate slot is checked against keys.
            var matches = compared.inv() and (compared - 0x0101010101010101L) and -0x7f7f7f7f7f7f7f80L
            while (matches != 0L) {
                // Trailing zero bits divided by 8 give the matching byte's position within the
                // group.
                val slot = ((matches.countTrailingZeroBits() shr 3) + index) and mask
                if (keys[slot] == key) {
                    return values[slot] as V
                }
                // Clears the lowest set bit to move on to the next candidate.
                matches = matches and (matches - 1L)
            }
            // An empty slot in the group ends the probe sequence
            if ((group and (group.inv() shl 6) and -0x7f7f7f7f7f7f7f80L) != 0L) {
                return null
            }
            probeOffset += 8
            // Offsets grow by 8, 16, 24, and so on, so each step jumps one group further than the
            // last.
            index = (index + probeOffset) and mask
        }
    }

    /**
     * Same probe as get, but it reports presence, so a key stored with a null value still counts.
     */
    fun containsKey(key: Int): Boolean {
        val hash0 = key.hashCode() * -862048943
        val hash1 = hash0 xor (hash0 shl 16)
        val hash2 = hash1 and 0x7F
        var probeOffset = 0
        var index = (hash1 ushr 7) and mask
        // Start at the first group, linear probe with step of 8
        while (true) {
            // Read the 8 metadata bytes of the group that starts at index
            val groupIndex = index shr 3
            val bitOffset = (index and 7) shl 3
            val group = (metadata[groupIndex] ushr bitOffset) or
                ((metadata[groupIndex + 1] shl (64 - bitOffset)) and (-bitOffset.toLong() shr 63))
            val compared = hash2 * 0x0101010101010101L xor group
            var matches = compared.inv() and (compared - 0x0101010101010101L) and -0x7f7f7f7f7f7f7f80L
            while (matches != 0L) {
                val slot = ((matches.countTrailingZeroBits() shr 3) + index) and mask
                if (keys[slot] == key) {
                    return true
                }
                matches = matches and (matches - 1L)
            }
            // An empty slot in the group ends the probe sequence
            if ((group and (group.inv() shl 6) and -0x7f7f7f7f7f7f7f80L) != 0L) {
                return false
            }
            probeOffset += 8
            index = (index + probeOffset) and mask
        }
    }


    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (!(other is IntObjectMap<*>)) return false
        if (other.size != size) return false
        forEach { key, value ->
            if (value == null) {
                // A null value matches only if the other map holds the same key, also with null.
                if (other[key] != null || !other.containsKey(key)) {
                    return false
                }
            } else if (value != other[key]) {
                return false
            }
        }
        return true
    }

    override fun hashCode(): Int {
        var hash = 0
        // Sums per-entry hashes, so the result does not depend on slot order, matching equals.
        forEach { key, value ->
            hash += key.hashCode() xor (value?.hashCode() ?: 0)
        }
        return hash
    }

    override fun toString(): String {
        if (isEmpty) return "{}"
        val sb = StringBuilder()
        sb.append('{')

        var count = 0
        forEach { key, value ->
            sb.append(key)
                .append("=")
                .append(if (value === this) "(this)" else value)
            count++
            if (count < size) {
                sb.append(',').append(' ')
            }
        }
        sb.append('}')
        return sb.toString()
    }
}

private inline fun IntObjectMap<*>.forEach(
    block: (key: Int, value: Any?) -> Unit
) {
    // Scans only up to the next-to-last Long of metadata. The final Long is never read here.
    val lastIndex = metadata.size - 2

    for (i in 0..lastIndex) {
        var slot = metadata[i]
        // Skip groups in which every slot is empty or deleted
        if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
            // Gives 8 for every group except the one at lastIndex, where it gives 7. For example,
            // i == lastIndex gives (0).inv() ushr 31 == 1.
            val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
            for (j in 0 until bitCount) {
                if ((slot and 0xFFL) < 0x80L) {
                    val index = (i shl 3) + j
                    block(keys[index], values[index])
                }
                slot = slot shr 8
            }
            // Only the group at lastIndex has fewer than 8 bytes, so visiting it ends the scan.
            if (bitCount != 8) return
        }
    }
}
