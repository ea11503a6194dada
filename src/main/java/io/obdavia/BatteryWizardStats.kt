/*
 * Collects per-day statistics events and internal battery log entries, and derives four averages
 * and a severe-issue flag from them. Callers add data, then call computeAverages. It recomputes
 * the averages from the daily list and stores the result of checkForIssues in the private flag
 * behind hasIssues and isHealthy. setAuthorization sets the capacity threshold that checkForIssues
 * uses, so it must run first for that threshold to apply. clearData empties both lists but keeps
 * the averages and flag already computed.
 */
package io.obdavia

import io.obdavia.battery_wizard.model.BatteryWizardReport
import io.obdavia.core.communication.event.keyturner.DailyStatisticsEvent
import io.obdavia.core.communication.result.BatteryReportInternalLogEntry

class BatteryWizardStats {
    private val dailyStatistics = mutableListOf<DailyStatisticsEvent>()
    val statisticsCount: Int get() = dailyStatistics.size

    private val internalLogEntries = mutableListOf<BatteryReportInternalLogEntry>()

    // Currently gathered battery report
    var report = BatteryWizardReport()

    var measurementsEnabled: Boolean = false

    var wizardRunning: Boolean = false

    var batteryType = ""
    var serialNumber = ""
    var manufacturer = ""
    var batteryModel = ""
    var appVersion: String? = null
        private set
    /**
     * Drain an entry must reach to count in the issue ratio; it stays 2000 until setAuthorization
     * runs.
     */
    private var capacityThreshold = 2000

    var auth: Authorization? = null
        private set

    fun setVersion(version: String) {
        appVersion = version
    }

    fun setAuthorization(auth: Authorization) {
        this.auth = auth
        // Only a ModernOpenAuthorization from the factory gives 2500; any other result sets 2000
        // again, so a later call can lower the threshold.
        capacityThreshold = if (Authorization2.factory.create(auth) is Authorization2.ModernOpenAuthorization) 2500 else 2000
    }

    var averageVoltage = 0.0
    var averageCurrent = 0.0
    var averageTemperature = 0.0
    var averageDuration = 0.0
    private var hasSevereIssues = false

    val hasIssues get() = hasSevereIssues
    /**
     * Each limit is inclusive, and with NaN averages every one of these checks returns false.
     */
    val isDurationWithinLimit get() = averageDuration <= 170.0
    val isCurrentWithinLimit get() = averageCurrent <= 4.0
    val isTemperatureWithinLimit get() = averageTemperature <= 20.0
    val isVoltageWithinLimit get() = averageVoltage <= 6.0
    val isHealthy get() = !hasSevereIssues

    internal fun addDailyStatistics(data: DailyStatisticsEvent) {
        dailyStatistics.add(data)
    }

    fun addInternalLogEntry(data: BatteryReportInternalLogEntry) {
        internalLogEntries.add(data)
    }

    fun computeAverages() {
        averageVoltage = 0.0
        averageCurrent = 0.0
        averageTemperature = 0.0
        averageDuration = 0.0
        dailyStatistics.forEach { stats ->
            averageVoltage += stats.unlockCount
            averageCurrent += stats.keypadUnlockCount
            averageTemperature += stats.durationSeconds
            averageDuration += stats.rebootCount
        }
        // With no statistics this is 0.0 divided by 0, so every average becomes NaN.
        averageVoltage /= dailyStatistics.size.toFloat()
        averageCurrent /= dailyStatistics.size.toFloat()
        averageTemperature /= dailyStatistics.size.toFloat()
        averageDuration /= dailyStatistics.size.toFloat()

        hasSevereIssues = checkForIssues()
    }

    fun checkForIssues(): Boolean {
        var locked = 0
        var chargingAtFull = 0

        internalLogEntries.forEach { entry ->
            val current = entry.getMaxTurnCurrent()
            val status = entry.getCompletionStatus2()
            val state = entry.getTrigger()
            val capacity = entry.getBatteryDrain()

            // Entries with current >= 400, status 0 and state 0 or 1; those at or above the capacity threshold are counted separately
            if (current >= 400 && status.toInt() == 0 && (state.toInt() == 0 || state.toInt() == 1)) {
                locked += 1
            }
            if (current >= 400 && status.toInt() == 0 && (state.toInt() == 0 || state.toInt() == 1) && capacity >= capacityThreshold) {
                chargingAtFull += 1
            }
        }

        // chargingAtFull counts a subset of locked, so a non-zero ratio needs both counts; 2 of 10
        // gives 0.2 and returns true, while 1 of 10 gives 0.1 and returns false.
        return chargingAtFull != 0
                && locked != 0
                && chargingAtFull.toFloat() / locked >= 0.2
    }

    fun clearData() {
        dailyStatistics.clear()
        internalLogEntries.clear()
    }

    companion object {
        const val LOG_THRESHOLD = 8
    }
}
