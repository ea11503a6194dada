/*
 * Wraps an Int without boxing. The value is private, so only the two constants 0 and 1 can be told
 * apart outside.
 */
package io.obdavia

import kotlin.jvm.JvmInline

@JvmInline
internal value class ModeConstants(private val value: Int) {
    companion object {
        val Zero = ModeConstants(0)

        val One = ModeConstants(1)
    }
}
