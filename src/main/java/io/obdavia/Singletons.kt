/*
 * Exposes the single Holder object through the holder property.
 */
package io.obdavia

object Singletons {
    object Holder

    val holder: Holder = Holder
}
