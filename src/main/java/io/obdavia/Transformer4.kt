/*
 * A functional interface that derives a settings builder from its receiver builder.
 */
package io.obdavia

fun interface Transformer4 {
    fun SettingsBuilder.transform(): SettingsBuilder
}
