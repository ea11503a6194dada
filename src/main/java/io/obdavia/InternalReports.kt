package io.obdavia

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * The internal part of a device's data report: its internal log entries, its daily statistics and
 * its general statistics, as the data collector read them from the device.
 */
data class InternalReports internal constructor(
    @field:JsonFieldName("internal_logs")
    private val internalLogs: List<InternalLogEntry>,

    @field:JsonFieldName("daily_statistics")
    private val dailyStatistics: List<DailyStatistic>,

    @field:JsonFieldName("general_statistics")
    private val generalStatistics: GeneralStatistics,
)
