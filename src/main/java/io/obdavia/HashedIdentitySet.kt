/*
 * Keeps a set of weakly held values compared by identity, in two parallel arrays sorted by
 * identity hash. add uses indexOfValue to binary-search the hashes and returns false when the same
 * instance is already there. Otherwise it shifts the tail one slot right, doubling capacity when
 * full, and writes the value at its sorted position. Values with equal hashes are told apart by
 * unknownIndexOfValue scanning neighbours. entries and hashes must stay aligned index by index,
 * and size counts the used slots.
 */
package io.obdavia

internal class HashedIdentitySet<T> {
    var size = 0
    var hashes = IntArray(16)
    var entries: Array<WeakEntry<T>?> = arrayOfNulls(16)

    fun add(value: T): Boolean {
        val size = size

        val valueHash = identityHashCode(value)

        var index = -1

        if (size > 0) {
            index = indexOfValue(value, valueHash)
            if (index >= 0) {
                return false
            }
        }

        // Decodes the insertion point from the negative search result: -3 gives 2, and with an
        // empty set the index stays -1, giving 0.
        val dest = -(index + 1)

        if (size == entries.size) {
            val newCapacity = size * 2

            val newEntries = arrayOfNulls<WeakEntry<T>>(newCapacity)
            val newHashes = IntArray(newCapacity)

            val newDest = dest + 1

            // Copies the tail one slot further and the head unchanged, leaving slot dest empty for
            // the new value.
            entries.copyInto(newEntries, newDest, dest, size)
            entries.copyInto(newEntries, 0, 0, dest)
            hashes.copyInto(newHashes, newDest, dest, size)
            hashes.copyInto(newHashes, 0, 0, dest)

            entries = newEntries
            hashes = newHashes
        } else {
            val newDest = dest + 1

            entries.copyInto(entries, newDest, dest, size)
            hashes.copyInto(hashes, newDest, dest, size)
        }

        entries[dest] = WeakEntry(value)
        hashes[dest] = valueHash
        this.size = size + 1

        return true
    }

    fun indexOfValue(value: T, hash: Int): Int {
        var low = 0
        var high = size - 1

        while (low <= high) {
            val mid = (low + high) ushr 1
            val midHash = hashes[mid]

            if (midHash < hash) {
                low = mid + 1
            } else if (midHash > hash) {
                high = mid - 1
            } else {
                val midVal = entries[mid]?.get()
                return if (value === midVal) mid else unknownIndexOfValue(mid, value, hash)
            }
        }

        // Encodes the insertion point as -(low + 1), so a miss is negative even when the point is
        // 0.
        return -(low + 1)
    }

    // Entries sharing a hash sit next to each other, so scan both directions from the match.
    fun unknownIndexOfValue(mid: Int, value: T, valueHash: Int): Int {
        var index = mid - 1

        while (index > -1 && hashes[index] == valueHash) {
            val existing = entries[index]?.get()
            if (existing === value) {
                return index
            }
            index--
        }

        index = mid + 1

        while (index < size && hashes[index] == valueHash) {
            val existing = entries[index]?.get()
            if (existing === value) {
                return index
            }
            index++
        }

        return -(index + 1)
    }
}
