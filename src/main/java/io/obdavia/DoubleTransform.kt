/*
 * Functional interface that maps one double to another, callable as a lambda.
 */
package io.obdavia

internal fun interface DoubleTransform {
    fun applyAsDouble(value: Double): Double
}
