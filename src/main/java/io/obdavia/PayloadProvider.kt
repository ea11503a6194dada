package io.obdavia

/**
 * An object that can provide a [DatabaseConfiguration]
 */
interface PayloadProvider {
    /**
     * The configuration this provider supplies.
     */
    val payload: DatabaseConfiguration
}
