/*
 * Lists the product kinds and maps each one through getName to a fixed lowercase snake-case
 * string.
 */
package io.obdavia

enum class ProductType {
    DOOR,
    OPENER,
    SMART_LOCK,
    SMART_LOCK_GEMINI_PRO_OR_ULTRA,
    ENERGY_MODE;

    fun getName() = when (this) {
        DOOR ->
            "door"
        OPENER ->
            "opener"
        SMART_LOCK ->
            "smart_lock"
        SMART_LOCK_GEMINI_PRO_OR_ULTRA ->
            "smart_lock_gemini_pro_ultra"
        ENERGY_MODE ->
            "energy_mode"
    }
}
