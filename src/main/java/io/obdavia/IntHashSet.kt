/*
 * Stores ints by open addressing in two parallel arrays: metadata packs one control byte per slot,
 * eight per long, and elements holds slot s at index s. contains derives a tag and a start slot
 * from the hash, then matches the tag against eight control bytes at once. joinToString, equals
 * and hashCode share one word-by-word scan that visits occupied slots in slot order. No method
 * here writes the fields.
 */
package io.obdavia

internal sealed class IntHashSet {
    /**
     * contains ands every probe offset with this, so it acts as the index mask.
     */
    @JvmField
    var capacity: Int = 0

    /**
     * size returns this, hasZeroKey tests it for non-zero, and equals requires it to match.
     */
    @JvmField
    var zeroCount: Int = 0

    // One control byte per slot, eight slots to a long; a byte below 0x80 marks an occupied slot
    @JvmField
    var metadata: LongArray = EmptyMetadata

    @JvmField
    var elements: IntArray = EmptyIntArray

    val size: Int
        get() {
            return zeroCount
        }

    fun hasZeroKey(): Boolean {
        return zeroCount != 0
    }

    operator fun contains(element: Int): Boolean {
        val hash = element.hashCode() * -862048943
        val spreadHash = hash xor (hash shl 16)
        // The low 7 bits are the tag compared with control bytes; the rest pick the start slot.
        val h2 = spreadHash and 0x7f
        val mask = capacity
        var probeOffset = (spreadHash ushr 7) and mask
        var probeIndex = 0

        while (true) {
            val metadata = this.metadata
            // Offset 11 gives word 1 and shift 24, so the group is bytes 3 to 7 of word 1 then
            // bytes 0 to 2 of word 2; metadata needs a word past the last group.
            val wordIndex = probeOffset shr 3
            // At shift 0 the sign mask is zero and drops the next word, because a Long shifted
            // left by 64 is not shifted at all.
            val shift = (probeOffset and 7) shl 3
            // The eight control bytes starting at probeOffset, which may span two longs
            val group = ((metadata[wordIndex + 1] shl (64 - shift)) and (-shift.toLong() shr 63)) or
                (metadata[wordIndex] ushr shift)

            // High bit set in every byte of the group equal to h2 (-0x7f7f7f7f7f7f7f80 is 0x8080808080808080)
            val diff = (h2 * 0x0101010101010101L) xor group
            // Zero-byte test: group bytes equal to h2 become zero in diff; false hits are filtered
            // by the element comparison.
            var matches = diff.inv() and (diff - 0x0101010101010101L) and -0x7f7f7f7f7f7f7f80L

            while (matches != 0L) {
                // Trailing zeros divided by 8 give the byte within the group; masking wraps past
                // the table end.
                val index = ((matches.countTrailingZeroBits() shr 3) + probeOffset) and mask
                if (elements[index] == element) return true
                matches = matches and (matches - 1L)
            }

            // An empty slot in the group ends the probe sequence
            if ((group and (group.inv() shl 6) and -0x7f7f7f7f7f7f7f80L) != 0L) return false

            // The step grows by 8 each round: with mask 31 and start 3 the probe visits 3, 11, 27,
            // 19.
            probeIndex += 8
            probeOffset = (probeOffset + probeIndex) and mask
        }
    }

    fun joinToString(
        separator: CharSequence = ", ",
        prefix: CharSequence = "",
        postfix: CharSequence = "",
        limit: Int = -1,
        truncated: CharSequence = "..."
    ): String {
        val sb = StringBuilder()
        sb.append(prefix)

        val elements = this.elements
        val metadata = this.metadata
        // The last metadata word is never scanned; with fewer than two words nothing is visited.
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var i = 0
            var count = 0
            while (true) {
                var slot = metadata[i]
                // Skip groups in which no slot is occupied
                if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    // 8 for each word before lastIndex; at lastIndex the inverted difference is
                    // negative, giving 7.
                    val slotCount = 8 - ((i - lastIndex).inv() ushr 31)
                    for (j in 0 until slotCount) {
                        if ((slot and 0xFFL) < 0x80L) {
                            val element = elements[(i shl 3) + j]
                            // With limit 2 the third element appends truncated and returns without
                            // postfix; the default -1 never matches.
                            if (count == limit) {
                                sb.append(truncated)
                                return sb.toString()
                            }
                            if (count != 0) sb.append(separator)
                            sb.append(element)
                            count++
                        }
                        slot = slot shr 8
                    }
                    if (slotCount != 8) break
                }
                if (i == lastIndex) break
                i++
            }
        }

        sb.append(postfix)
        return sb.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is IntHashSet) return false
        // Otherwise each occupied element here is looked up with other.contains, and the first
        // miss returns false.
        if (other.zeroCount != zeroCount) return false

        val elements = this.elements
        val metadata = this.metadata
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var i = 0
            while (true) {
                var slot = metadata[i]
                if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    val slotCount = 8 - ((i - lastIndex).inv() ushr 31)
                    for (j in 0 until slotCount) {
                        if ((slot and 0xFFL) < 0x80L && !other.contains(elements[(i shl 3) + j])) return false
                        slot = slot shr 8
                    }
                    if (slotCount != 8) return true
                }
                if (i == lastIndex) return true
                i++
            }
        }
        return true
    }

    /**
     * Sums the hash codes of occupied elements, so slot order does not matter; overflow wraps.
     */
    override fun hashCode(): Int {
        val elements = this.elements
        val metadata = this.metadata
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var i = 0
            var result = 0
            while (true) {
                var slot = metadata[i]
                if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    val slotCount = 8 - ((i - lastIndex).inv() ushr 31)
                    for (j in 0 until slotCount) {
                        if ((slot and 0xFFL) < 0x80L) {
                            result += elements[(i shl 3) + j].hashCode()
                        }
                        slot = slot shr 8
                    }
                    if (slotCount != 8) return result
                }
                if (i == lastIndex) return result
                i++
            }
        }
        return 0
    }

    override fun toString(): String {
        // Elements appear in slot order, e.g. [3, 1], not sorted.
        return joinToString(prefix = "[", postfix = "]")
    }
}
