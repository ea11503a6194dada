package io.obdavia

import androidx.lifecycle.MutableLiveData

/**
 * The summary of a battery wizard run: one ok/warning result per checked value of the collected
 * statistics, plus the Wi-Fi quality the lock last reported. [setStats] gives the statistics,
 * [loadReport] computes the rows from them.
 */
class BatteryReportViewModel : BaseViewModel() {

    private var stats: BatteryWizardStats? = null

    /** The average action duration is within its limit. */
    val toggleStatusLiveData = MutableLiveData<Boolean>()

    /** The average current is within its limit; null hides the row (no statistics collected). */
    val doorLatchLiveData = MutableLiveData<Boolean?>()

    /** The average temperature is within its limit; null hides the row (no statistics collected). */
    val doorSensorChangesLiveData = MutableLiveData<Boolean?>()

    /** The average voltage is within its limit. */
    val alertLiveData = MutableLiveData<Boolean>()

    /** The internal battery logs show no severe issue. */
    val warningLiveData = MutableLiveData<Boolean>()

    /** The Wi-Fi quality the lock reported; the screen sets it before [loadReport] when it has one. */
    val batteryLevelLiveData = MutableLiveData<Int>()

    /** True when any check failed, so the wizard continues as with a failed check. */
    val toggleLiveData = MutableLiveData<Boolean>()

    fun setStats(stats: BatteryWizardStats) {
        this.stats = stats
    }

    fun loadReport() {
        val stats = stats ?: return
        stats.computeAverages()
        val hasStatistics = stats.statisticsCount > 0
        toggleStatusLiveData.value = stats.isDurationWithinLimit
        doorLatchLiveData.value = if (hasStatistics) stats.isCurrentWithinLimit else null
        doorSensorChangesLiveData.value = if (hasStatistics) stats.isTemperatureWithinLimit else null
        alertLiveData.value = stats.isVoltageWithinLimit
        warningLiveData.value = stats.isHealthy
        toggleLiveData.value = !(stats.isDurationWithinLimit && stats.isCurrentWithinLimit &&
            stats.isTemperatureWithinLimit && stats.isVoltageWithinLimit && stats.isHealthy)
    }
}
