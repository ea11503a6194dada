/*
 * Maps door sensor settings from JSON through Gson, with each Int field read from its snake_case
 * key and kept private.
 */
package io.obdavia

import com.google.gson.annotations.SerializedName

data class DoorSensorConfig(
    @SerializedName("enabled")
    private val enabled: Int,
    @SerializedName("door_ajar_timeout")
    private val doorAjarTimeout: Int,
    @SerializedName("door_ajar_logging")
    private val doorAjarLogging: Int,
    @SerializedName("door_status_mismatch_logging")
    private val doorStatusMismatchLogging: Int,
)
