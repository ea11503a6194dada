package io.obdavia

/**
 * This gives 2 for a supplementary code point such as 0x1F600, and 1 for anything in the BMP.
 */
public inline fun charCount(codePoint: Int): Int =
    Character.charCount(codePoint)

/**
 * Returns the character (Unicode code point) at the specified [index].
 * If the char value specified at the given index is in the high-surrogate range, the following
 * index is less than the length of the char sequence, and the char value at the
 * following index is in the low-surrogate range, then the supplementary code point
 * corresponding to this surrogate pair is returned. Otherwise, the char value at the
 * given index is returned.
 *
 * @throws IndexOutOfBoundsException if the [index] argument is negative or not less than the
 * length of this string.
 */
@Suppress("NOTHING_TO_INLINE")
public inline fun CharSequence.codePointAt(index: Int): Int = Character.codePointAt(this, index)

/**
 * Returns the character (Unicode code point) before the specified [index].
 * If the char value specified at the (given index - 1) is in the low-surrogate range, the (index - 2)
 * is not negative, and the char value at (index - 2) is in the high-surrogate range,
 * then the supplementary code point value of the surrogate pair is returned.
 * If the char value at (index - 1) is an unpaired low-surrogate or a high-surrogate, the surrogate
 * value is returned.
 *
 * @throws IndexOutOfBoundsException if the [index] argument is not greater than 0 or not less than or equal to the
 * length of this string.
 */
@Suppress("NOTHING_TO_INLINE")
public inline fun CharSequence.codePointBefore(index: Int): Int = Character.codePointBefore(this, index)
