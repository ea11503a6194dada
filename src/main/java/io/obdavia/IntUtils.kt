/*
 * Exposes firstValue and secondValue as companion getters that read IntUtilsDefaults on every
 * access.
 */
package io.obdavia

@JvmInline
value class IntUtils(val value: Int) {
    companion object {
        val firstValue: Int
            get() = IntUtilsDefaults.firstValue

        val secondValue: Int
            get() = IntUtilsDefaults.secondValue
    }
}
