/*
 * Pairs report metadata with nested device and result objects, which are nullable but default to
 * new instances.
 */
package io.obdavia.battery_wizard.model

data class BatteryWizardReport(
    var report_version: Byte = 0,
    var generated: String = "",
    var app_version: String = "",
    var device: BatteryWizardDevice? = BatteryWizardDevice(),
    var report_result: BatteryWizardReportResult? = BatteryWizardReportResult())
