/*
 * Gson-mapped record of one logged activity: a timestamp, a name, and an optional action and
 * error.
 */
package io.obdavia

import com.google.gson.annotations.SerializedName

import java.util.Date

data class ActivityLogEntry(
   @field:SerializedName("timestamp") val timestamp: Date,
   @field:SerializedName("name") val name: String,
   @field:SerializedName("action") val action: String?,
   @field:SerializedName("error") val error: String?,
)
