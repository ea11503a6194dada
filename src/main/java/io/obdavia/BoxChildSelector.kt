/*
 * Immutable record pairing a type with horizontal and vertical alignment values.
 */
package io.obdavia

data class BoxChildSelector(
    val type: GY1,
    val horizontalAlignment: S6.b,
    val verticalAlignment: S6.c
)
