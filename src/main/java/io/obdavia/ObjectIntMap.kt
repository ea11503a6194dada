package io.obdavia

/**
 * Specialized representation of Map<K, Int>.
 */
sealed class ObjectIntMap<K> {
    /**
     * Each Long packs eight one-byte slot tags. A byte below 0x80 marks a full slot.
     */
    @JvmField internal var metadata = ScatterGroups.emptyGroup
    @JvmField internal var capacityMask = 0
    @JvmField internal var _size = 0
    @JvmField internal var keys: Array<Any?> = ContainerArrays.emptyObjects

    @JvmField internal var values = IntArrays.emptyIntArray()

    /**
     * Returns `true` if [key] is in the map.
     */
    operator fun contains(key: K): Boolean = findIndex(key) >= 0

    /**
     * Returns the slot index of [key], or -1 if [key] is not in the map.
     */
    fun findIndex(key: K): Int {
        var probeOffset = 0
        // Null keys hash as 0. Multiplying and then folding the low half upward spreads the bits
        // before they are split into a tag and a start position.
        val hashCode = (key?.hashCode() ?: 0) * -862048943
        val hash = hashCode xor (hashCode shl 16)
        // The low 7 bits are the per-slot tag that gets compared. The remaining bits pick where
        // probing starts.
        val hash2 = hash and 0x7f
        val mask = capacityMask
        var probeIndex = hash ushr 7
        while (true) {
            // A group may start at any slot, not only at a multiple of 8.
            val groupStart = probeIndex and mask
            val meta = metadata
            val slotIndex = groupStart shr 3
            // Byte offset converted to bits. For example, groupStart 10 reads word 1 with
            // bitOffset 16.
            val bitOffset = (groupStart and 7) shl 3
            val low = meta[slotIndex] ushr bitOffset
            // The group may span two metadata words
            val group = ((meta[slotIndex + 1] shl (64 - bitOffset)) and (-bitOffset.toLong() shr 63)) or low
            // Broadcasts the tag to all eight bytes, so bytes that match become zero after the
            // XOR.
            val matches = (hash2 * 0x0101010101010101L) xor group
            // Zero-byte test. It can report false positives, which is why the key itself is
            // compared below.
            var candidates = matches.inv() and (matches - 0x0101010101010101L) and -0x7f7f7f7f7f7f7f80L
            while (candidates != 0L) {
                // Trailing zeros divided by 8 give the byte position within the group.
                val index = ((candidates.countTrailingZeroBits() shr 3) + groupStart) and mask
                if (keys[index] == key) {
                    return index
                }
                // Clears the lowest candidate bit so the next match is tried.
                candidates = candidates and (candidates - 1L)
            }

            // If there is any empty slot in the group, key is absent.
            if ((group and (group.inv() shl 6) and -0x7f7f7f7f7f7f7f80L) != 0L) {
                return -1
            }

            // The step grows by 8 each round. Termination relies on the table always holding an
            // empty slot somewhere.
            probeOffset += 8
            probeIndex = groupStart + probeOffset
        }
    }

    /**
     * Get the value associated to [key]. If [key] was not present there's no value available.
     *
     * @throws NoSuchElementException if [key] was not present.
     */
    operator fun get(key: K): Int {
        val index = findIndex(key)
        if (index < 0) throw NoSuchElementException("There is no key $key in the map")
        return values[index]
    }

    val capacity: Int get() = capacityMask

    /**
     * Get the value associated to [key]. If [key] was not present there's no value available.
     *
     * @return `defaultValue` if [key] was not present.
     */
    fun getOrDefault(key: K, defaultValue: Int): Int {
        val index = findIndex(key)
        return if (index >= 0) values[index] else defaultValue
    }

    /**
     * @return the number of entries in the map
     */
    val size: Int get() = _size

    /**
     * @return `true` if the map has no entries
     */
    val isEmpty: Boolean get() = _size == 0

    /**
     * @return `true` if the map is not empty
     */
    val isNotEmpty: Boolean get() = _size != 0

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ObjectIntMap<*>) return false
        @Suppress("UNCHECKED_CAST")
        other as ObjectIntMap<Any?>

        // Equal sizes mean that checking every entry of this map against other is enough.
        if (other.size != size) return false

        val k = keys
        val v = values
        val m = metadata
        // The last metadata word is not scanned. It exists so a group read at the end can use
        // slotIndex + 1.
        val lastIndex = m.size - 2
        if (lastIndex >= 0) {
            var i = 0
            while (true) {
                var slot = m[i]
                // Skip groups without any full slot
                if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    // Eight slots per word, except seven on the last scanned word. When i equals
                    // lastIndex, the inverted difference is -1, so the shift yields 1.
                    val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                    for (j in 0 until bitCount) {
                        if ((slot and 0xffL) < 0x80L) {
                            val index = (i shl 3) + j
                            val key = k[index]
                            if (v[index] != other[key]) return false
                        }
                        slot = slot shr 8
                    }
                    if (bitCount != 8) return true
                }
                if (i == lastIndex) return true
                i++
            }
        }
        return true
    }

    override fun hashCode(): Int {
        var hash = 0
        val k = keys
        val v = values
        val m = metadata
        val lastIndex = m.size - 2
        if (lastIndex >= 0) {
            var i = 0
            while (true) {
                var slot = m[i]
                // Skip groups without any full slot
                if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                    for (j in 0 until bitCount) {
                        if ((slot and 0xffL) < 0x80L) {
                            val index = (i shl 3) + j
                            val key = k[index]
                            val value = v[index]
                            // The sum does not depend on iteration order, so equal maps with
                            // different slot layouts hash the same.
                            hash += value.hashCode() xor (key?.hashCode() ?: 0)
                        }
                        slot = slot shr 8
                    }
                    if (bitCount != 8) return hash
                }
                if (i == lastIndex) return hash
                i++
            }
        }
        return hash
    }

    override fun toString(): String {
        if (isEmpty) return "{}"

        val s = StringBuilder()
        s.append('{')
        val k = keys
        val v = values
        val m = metadata
        val lastIndex = m.size - 2
        if (lastIndex >= 0) {
            var i = 0
            var count = 0
            while (true) {
                var slot = m[i]
                // Skip groups without any full slot
                if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                    for (j in 0 until bitCount) {
                        if ((slot and 0xffL) < 0x80L) {
                            val index = (i shl 3) + j
                            val key = k[index]
                            val value = v[index]
                            // Prevents endless recursion when the map contains itself as a key.
                            s.append(if (key === this) "(this)" else key)
                                .append("=")
                                .append(value)
                            count++
                            if (count < _size) {
                                s.append(',').append(' ')
                            }
                        }
                        slot = slot shr 8
                    }
                    if (bitCount != 8) break
                }
                if (i == lastIndex) break
                i++
            }
        }
        s.append('}')
        return s.toString()
    }
}
