package io.obdavia

/** How much auto unlock waits for the signal to get stronger: not at all, slightly or heavily. */
enum class RssiSelection {
    NONE,
    SLIGHT,
    HEAVY
}
