/*
 * AtomicInteger whose toByte and toShort narrow the current int value, and which exposes addAndGet
 * as addAndGetValue.
 */
package io.obdavia

import java.util.concurrent.atomic.AtomicInteger

class CounterInteger : AtomicInteger {
    constructor(value: Int) : super(value)

    fun addAndGetValue(amount: Int): Int {
        return addAndGet(amount)
    }

    override fun toByte(): Byte = toInt().toByte()

    override fun toShort(): Short = toInt().toShort()
}
