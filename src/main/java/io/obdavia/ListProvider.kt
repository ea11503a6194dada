/*
 * Declares a lookup that returns the device states for a locale code.
 */
package io.obdavia

interface ListProvider {
    fun listFor(locale: LocaleCode): List<DeviceState>
}
