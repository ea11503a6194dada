package io.obdavia

import com.google.gson.annotations.SerializedName as ts3
import java.util.Date

/**
 * All fields are private, and only internalReports may be null.
 */
data class DeviceDataReport(
    @ts3("date_created")
    private val dateCreated: Date,
    @ts3("access_logs")
    private val activityLogEntries: List<ActivityLogEntry>,
    @ts3("internal_reports")
    private val internalReports: InternalReports?,
    @ts3("configuration")
    private val configuration: DeviceConfiguration,
    @ts3("status")
    private val status: DeviceStatus2,
)
