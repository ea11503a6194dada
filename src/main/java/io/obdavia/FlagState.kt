package io.obdavia

/**
 * Registered under its own companion as key, so lookups by FlagState return this element.
 */
class FlagState : ContextElement(FlagState) {
    companion object: ContextKey<FlagState>

    @JvmField
    var flagged = false
}
