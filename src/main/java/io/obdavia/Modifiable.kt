/*
 * Declares a type that exposes its modifiers as a single integer.
 */
package io.obdavia

internal interface Modifiable : ModifierBase {
    val modifiers: Int
}
