/*
 * Gets, replaces and copies a held SettingsBuilder.
 */
package io.obdavia

interface ValueHolder4 {
    fun getValue(): SettingsBuilder

    fun setValue(value: SettingsBuilder)

    fun copy(): ValueHolder4
}
