/*
 * Gson-mapped device report with creation date, access logs, optional internal reports,
 * configuration and status, each read from and written to the JSON key named in @SerializedName.
 */
package io.obdavia

import com.google.gson.annotations.SerializedName
import java.util.Date

data class DeviceDataReport(
    @SerializedName("date_created")
    private val dateCreated: Date,
    @SerializedName("access_logs")
    private val activityLogEntries: List<ActivityLogEntry>,
    @SerializedName("internal_reports")
    private val internalReports: InternalReports?,
    @SerializedName("configuration")
    private val configuration: DeviceConfiguration,
    @SerializedName("status")
    private val status: DeviceStatus2,
)
