package io.obdavia

/**
 * Adds a scope property to Ri2.b.
 */
interface StateScopeProvider : Ri2.b {
    val scope: kr3
}
