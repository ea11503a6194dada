/*
 * Holds one integer inset per edge with data-class value equality.
 */
package io.obdavia

data class InsetsValues(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
)
