package io.obdavia

import java.util.Date

/**
 * One log record; action and error may be null.
 */
data class ActivityLogEntry(
   @field:JsonName("timestamp") val timestamp: Date,
   @field:JsonName("name") val name: String,
   @field:JsonName("action") val action: String?,
   @field:JsonName("error") val error: String?,
)
