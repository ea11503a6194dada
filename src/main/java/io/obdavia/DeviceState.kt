/*
 * Exposes a device's active and enabled flags, entries, locale and config.
 */
package io.obdavia

interface DeviceState : BaseState {
  val isActive: Boolean

  fun getEntries(): Collection<Entry>

  val info: LocaleCode?

  val isEnabled: Boolean

  val config: DeviceConfig?
}
