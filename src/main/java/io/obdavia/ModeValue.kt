/*
 * Int-backed inline mode value with two named constants, 0 and 1.
 */
package io.obdavia

@JvmInline
public value class ModeValue(private val value: Int) {
    public companion object {
        public val first: ModeValue = ModeValue(0)

        public val second: ModeValue = ModeValue(1)
    }
}
