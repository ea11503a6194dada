/*
 * Connection priority levels with integer codes; declaration order differs from numeric order.
 */
package io.obdavia

enum class ConnectPriority(val value: Int) {
    OPPORTUNISTIC(-1),
    BALANCED(1),
    LOW_LATENCY(2),
    LOW_POWER(0)
}
