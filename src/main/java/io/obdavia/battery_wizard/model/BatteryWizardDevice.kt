/*
 * Holds three string fields, each defaulting to empty, in a mutable data class.
 */
package io.obdavia.battery_wizard.model

data class BatteryWizardDevice(
    var type: String = "",
    var nuki_id: String = "",
    var fw: String = "")
