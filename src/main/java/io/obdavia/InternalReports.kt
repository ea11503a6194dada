package io.obdavia

import com.google.gson.annotations.SerializedName

/**
 * The internal part of a device's data report: its internal log entries, its daily statistics and
 * its general statistics, as the data collector read them from the device.
 */
data class InternalReports internal constructor(
    @field:SerializedName("internal_logs")
    private val internalLogs: List<InternalLogEntry>,

    @field:SerializedName("daily_statistics")
    private val dailyStatistics: List<DailyStatistic>,

    @field:SerializedName("general_statistics")
    private val generalStatistics: GeneralStatistics,
)
