/*
 * Adds StringSource readers that build a LocaleCode and a DeviceType from an offset.
 */
package io.obdavia

fun StringSource.readLocale(offset: Int): LocaleCode =
    LocaleCode.fromString(getPrimaryValue(offset), getSecondaryValue(offset))

fun StringSource.readDeviceType(offset: Int): DeviceType = DeviceType.guessByFirstCharacter(getString(offset))
