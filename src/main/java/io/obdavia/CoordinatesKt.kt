package io.obdavia

/**
 * The position of this element in the root, packed in a Long.
 */
val PlacedElement.positionInRoot: Long
    get() = PointPacker.pack(position.x, position.y)
