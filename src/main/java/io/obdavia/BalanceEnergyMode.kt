/*
 * Defines a singleton setting mode whose label is one text resource.
 */
package io.obdavia

data object BalanceEnergyMode : DeviceSettingMode(TextResource(ResourceIds14.balanceEnergyMode))
