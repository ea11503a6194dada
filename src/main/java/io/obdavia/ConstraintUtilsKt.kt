/*
 * Converts packed constraints or a dimension source into IntDimensions, returning null unless both
 * width and height pass DimensionValues.isSpecified.
 */
package io.obdavia

fun Long.unpackConstraints(): IntDimensions? {
	val hasWidth: Boolean = PackedConstraints.hasBoundedWidth(this)
	// An axis without a bounded maximum keeps Int.MIN_VALUE, so whether it passes depends on
	// isSpecified.
	var height = Int.MIN_VALUE
	val width: Int = if (hasWidth) PackedConstraints.maxWidth(this) else Int.MIN_VALUE
	if (PackedConstraints.hasBoundedHeight(this)) {
		height = PackedConstraints.maxHeight(this)
	}
	return if (DimensionValues.isSpecified(width) && DimensionValues.isSpecified(height)) {
		IntDimensions(width, height)
	} else {
		null
	}
}

fun DimensionSource<out Any>.hasFiniteBounds(): Boolean {
	return DimensionValues.isSpecified(getWidth()) && DimensionValues.isSpecified(getHeight())
}

fun DimensionSource<out Any>.toFiniteConstraints(): IntDimensions? {
	return if (hasFiniteBounds()) {
		IntDimensions(getWidth(), getHeight())
	} else {
		null
	}
}
