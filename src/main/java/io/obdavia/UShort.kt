/*
 * A Short wrapper that compares and prints its value as an unsigned 16-bit number.
 */
package io.obdavia

@JvmInline
public value class UShort
@PublishedApi
internal constructor(@PublishedApi internal val data: Short) : Comparable<UShort> {

    // Masking with 0xffff maps the bits to 0..65535, so data -1 reads as 65535 and compares
    // greater than 1.
    public override operator fun compareTo(other: UShort): Int = this.data.toInt().and(0xffff).compareTo(other.data.toInt().and(0xffff))

    public override fun toString(): String = (data.toInt() and 0xffff).toString()

    public companion object
}
