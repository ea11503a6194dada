/*
 * Four constants, with ordinals running from ULTRA at 0 to NONE at 3.
 */
package io.obdavia

enum class ServiceTier {
    ULTRA,
    PRO,
    GO,
    NONE
}
