/*
 * Reads and writes groups stored in a flat IntArray, five ints per group: key, flags, parent
 * anchor, node size and data anchor, so group i starts at i * 5. The flags word packs indicator
 * bits in its upper part (node, data key, data, contains-mark, mark) and the group size in its low
 * 26 bits. Each setter changes one field and preserves the others. The end helpers add a count of
 * set indicator bits to the data anchor to find where a group's data slots stop. The anchor
 * helpers binary-search a list whose negative locations count back from an effective size, and
 * internal extensions expose all of this on IntArray and ArrayList<Anchor>.
 */
package io.obdavia

private inline fun updateParentAnchor(slots: IntArray, index: Int, value: Int) {
    slots[index * 5 + 2] = value
}

/**
 * Returns the first slot after the group's data: the data anchor plus one slot per node or
 * data-key bit. An index whose base lies at or past the array yields slots.size instead of
 * failing.
 */
private inline fun getEnd(slots: IntArray, index: Int): Int {
    val arrayIndex = index * 5
    if (arrayIndex >= slots.size) return slots.size
    // Shifting by 29 keeps the top three bits, node and data key among them; flags 0x60000000 give
    // 3, which decodes to 2 extra slots.
    val nodeSizeClass = (slots[arrayIndex + 1] shr 29)
    val nodeSize = decodeSizeClass(nodeSizeClass)
    return slots[arrayIndex + 4] + nodeSize
}

// hasContainsOrMark
private inline fun hasContainsOrMark(slots: IntArray, index: Int): Boolean =
    slots[index * 5 + 1] and 0xc000000 != 0

private inline fun isMarked(slots: IntArray, index: Int): Boolean {
    return (slots[index * 5 + 1] and 0x4000000) != 0
}

// Counts the bits set in a 3-bit value
private inline fun decodeSizeClass(sizeClass: Int): Int = when (sizeClass) {
    // 7, and any value outside 0..6 such as a negative one from a sign-extending shift, falls to
    // the else branch and counts as 3.
    0 -> 0
    1, 2 -> 1
    3 -> 2
    4 -> 1
    5, 6 -> 2
    else -> 3
}

private inline fun getDataAnchor(slots: IntArray, index: Int): Int {
    return slots[index * 5 + 4]
}

/**
 * Returns the anchor at exactly this effective location, or null when the search finds only an
 * insertion point.
 */
private fun findItem(list: ArrayList<Anchor>, effectiveSize: Int, location: Int): Anchor? {
    val index = searchLocation(list, effectiveSize, location)
    return if (index >= 0) list[index] else null
}

// getFlags
private inline fun getFlags(slots: IntArray, index: Int): Int =
    slots[index * 5 + 1]

/**
 * The node count has its own int at offset 3, while the group size shares the flags word.
 */
private inline fun getNodeSize(slots: IntArray, index: Int): Int =
    slots[index * 5 + 3]

// hasData
private inline fun hasData(slots: IntArray, index: Int): Boolean =
    slots[index * 5 + 1] and 0x10000000 != 0

// hasContainsMark
private inline fun hasContainsMark(slots: IntArray, index: Int): Boolean =
    slots[index * 5 + 1] and 0x8000000 != 0

private inline fun hasDataKey(slots: IntArray, index: Int): Boolean =
    slots[index * 5 + 1] and 0x20000000 != 0

/**
 * Initializes all five ints of a group. The flags word is overwritten with only the three
 * indicator bits, so group size, mark and contains-mark start cleared, and the node size is reset
 * to zero.
 */
private fun setGroupFields(slots: IntArray, index: Int, key: Int, isNode: Boolean, hasDataKey: Boolean,
                           hasData: Boolean, parentAnchor: Int, dataAnchor: Int) {
    val keyOfset = index * 5
    val NodeIndicatorMask = if (isNode) 0x40000000 else 0
    val HasObjectKeyIndicatorMask = if (hasDataKey) 0x20000000 else 0
    // The hasData argument sets 0x10000000, the same bit that hasData reads.
    val HasMarkIndicatorMask = if (hasData) 0x10000000 else 0
    slots[keyOfset] = key
    slots[keyOfset + 1] =
        NodeIndicatorMask or HasObjectKeyIndicatorMask or HasMarkIndicatorMask
    slots[keyOfset + 2] = parentAnchor
    slots[keyOfset + 3] = 0
    slots[keyOfset + 4] = dataAnchor
}

private inline fun isNode(slots: IntArray, index: Int): Boolean =
    slots[index * 5 + 1] and 0x40000000 != 0

private inline fun getKey(slots: IntArray, index: Int): Int =
    slots[index * 5]

/**
 * Gives the index where location sits or would be inserted to keep the order; a search result of
 * -3 (insertion point 2) becomes 2.
 */
private fun findInsertIndex(list: ArrayList<Anchor>, effectiveSize: Int, location: Int): Int {
    val index = searchLocation(list, effectiveSize, location)
    return if (index >= 0) index else -(index + 1)
}

private inline fun getGroupSize(slots: IntArray, index: Int): Int =
    slots[index * 5 + 1] and 0x3ffffff

private inline fun getDataStart(slots: IntArray, index: Int): Int =
    slots[index * 5 + 4]

/**
 * Shifting by 30 leaves the node bit and the sign bit, so a node adds one slot and a non-node adds
 * none.
 */
private inline fun getEndOfNode(slots: IntArray, index: Int): Int =
    slots[index * 5 + 4] + decodeSizeClass(
        slots[index * 5 + 1] shr 30)

private inline fun getParentAnchor(slots: IntArray, index: Int): Int =
    slots[index * 5 + 2]

/**
 * Binary search over anchors assumed sorted by effective location. It returns the matching index,
 * or -(insertion point + 1) when the location is absent, so a negative result always means not
 * found.
 */
private fun searchLocation(list: ArrayList<Anchor>, effectiveSize: Int, location: Int): Int {
    var low = 0
    var high = list.size - 1

    while (low <= high) {
        val mid = (low + high).ushr(1) // safe from overflows
        val midVal = list[mid]
        // A negative anchor location counts from the end: with effectiveSize 20, location -3
        // compares as 17.
        val midLocation = midVal.location.let { if (it < 0) effectiveSize + it else it }
        val cmp = midLocation.compareTo(location)
        when {
            cmp < 0 -> low = mid + 1
            cmp > 0 -> high = mid - 1
            else -> return mid // key found
        }
    }
    return -(low + 1) // key not found
}

/**
 * Shifting by 28 adds the data bit to node and data key; with all three set, 0x70000000 shr 28 is
 * 7, so the end is the data anchor plus 3.
 */
private inline fun getEndOfGroup(slots: IntArray, index: Int): Int =
    slots[index * 5 + 4] + decodeSizeClass(
        slots[index * 5 + 1] shr 28)

/**
 * Sets or clears only the mark bit, leaving the size and the other indicators intact.
 */
private inline fun setMarked(slots: IntArray, index: Int, value: Boolean) {
    val i = index * 5 + 1
    if (value)
        slots[i] = slots[i] or 0x4000000
    else
        slots[i] = slots[i] and 0x4000000.inv()
}

private inline fun setDataAnchor(slots: IntArray, index: Int, anchor: Int) {
    slots[index * 5 + 4] = anchor
}

private inline fun setNodeSize(slots: IntArray, index: Int, value: Int) {
    runtimeCheck(value >= 0)
    slots[index * 5 + 3] = value
}

private inline fun setContainsMark(slots: IntArray, index: Int, value: Boolean) {
    val i = index * 5 + 1
    if (value)
        slots[i] = slots[i] or 0x8000000
    else
        slots[i] = slots[i] and 0x8000000.inv()
}

private inline fun setGroupSize(slots: IntArray, index: Int, value: Int) {
    // The size must fit in the low 26 bits, and the strict bound also rejects 0x3ffffff itself.
    runtimeCheck(value >= 0 && value < 0x3ffffff)
    val i = index * 5 + 1
    // Keeps the indicator bits and replaces the size; flags 0x40000005 with value 12 become
    // 0x4000000C.
    slots[i] = value or (slots[i] and 0x3ffffff.inv())
}

/**
 * Is the group a node?
 */
internal inline fun IntArray.isNodeOf(index: Int) = isNode(this, index)

/**
 * Does the group have a mark set
 */
internal inline fun IntArray.isMarkedOf(index: Int) = isMarked(this, index)

/**
 * Does the group have data?
 */
internal inline fun IntArray.hasDataOf(index: Int) = hasData(this, index)

/**
 * Does the group have a data key?
 */
internal inline fun IntArray.hasDataKeyOf(index: Int) = hasDataKey(this, index)

/**
 * Has a mark bit set or contains a group with a mark bit set
 */
internal inline fun IntArray.hasContainsOrMarkOf(index: Int) = hasContainsOrMark(this, index)

/**
 * Does the group contain a group with a mark bit set
 */
internal inline fun IntArray.hasContainsMarkOf(index: Int) = hasContainsMark(this, index)

/**
 * The key of a group
 */
internal inline fun IntArray.keyOf(index: Int) = getKey(this, index)

/**
 * The flags of a group
 */
internal inline fun IntArray.flagsOf(index: Int) = getFlags(this, index)

/**
 * The index of the parent anchor of the group
 */
internal inline fun IntArray.parentAnchorOf(index: Int) = getParentAnchor(this, index)

/**
 * Return the node count of the group
 */
internal inline fun IntArray.nodeSizeOf(index: Int) = getNodeSize(this, index)

/**
 * Return the size of the group
 */
internal inline fun IntArray.groupSizeOf(index: Int) = getGroupSize(this, index)

/**
 * Derive the end of the group
 */
internal inline fun IntArray.endOfGroupOf(index: Int) = getEndOfGroup(this, index)

/**
 * Derive the end of the node
 */
internal inline fun IntArray.endOfNodeOf(index: Int) = getEndOfNode(this, index)

/**
 * Derive the end, or the array size if the index lies past the array
 */
internal inline fun IntArray.endOf(index: Int) = getEnd(this, index)

/**
 * Return the anchor that points to the slot to contain the group's associated data.
 */
internal inline fun IntArray.dataAnchorOf(index: Int) = getDataAnchor(this, index)

/**
 * Reads the same int as dataAnchorOf, at offset 4.
 */
internal inline fun IntArray.dataStartOf(index: Int) = getDataStart(this, index)

internal inline fun IntArray.setMarkedAt(index: Int, value: Boolean) =
    setMarked(this, index, value)

internal inline fun IntArray.setGroupSizeAt(index: Int, value: Int) =
    setGroupSize(this, index, value)

internal inline fun IntArray.setNodeSizeAt(index: Int, value: Int) =
    setNodeSize(this, index, value)

internal inline fun IntArray.setDataAnchorAt(index: Int, value: Int) =
    setDataAnchor(this, index, value)

internal inline fun IntArray.setContainsMarkAt(index: Int, value: Boolean) =
    setContainsMark(this, index, value)

/**
 * Takes location before effectiveSize, the reverse of the private helper's parameter order.
 */
internal inline fun ArrayList<Anchor>.searchIndexOf(location: Int, effectiveSize: Int): Int =
    searchLocation(this, effectiveSize, location)

internal inline fun ArrayList<Anchor>.insertIndexOf(location: Int, effectiveSize: Int): Int =
    findInsertIndex(this, effectiveSize, location)

internal inline fun ArrayList<Anchor>.itemAt(location: Int, effectiveSize: Int): Anchor? =
    findItem(this, effectiveSize, location)

/**
 * Overwrites the parent anchor at offset 2 of the group.
 */
internal inline fun IntArray.update(index: Int, value: Int) =
    updateParentAnchor(this, index, value)

/**
 * Write the fields of a group to the array.
 */
internal inline fun IntArray.writeGroup(
    index: Int,
    key: Int,
    isNode: Boolean,
    hasDataKey: Boolean,
    hasData: Boolean,
    parentAnchor: Int,
    dataAnchor: Int
) = setGroupFields(this, index, key, isNode, hasDataKey, hasData, parentAnchor, dataAnchor)

/**
 * Decodes an already shifted indicator value into its slot count; 5 gives 2.
 */
internal inline val Int.sizeClassOf get() = decodeSizeClass(this)
