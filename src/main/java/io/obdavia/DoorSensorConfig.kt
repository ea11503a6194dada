package io.obdavia

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Flags are stored as Int fields under their JSON names and kept private.
 */
data class DoorSensorConfig(
    @JsonField("enabled")
    private val enabled: Int,
    @JsonField("door_ajar_timeout")
    private val doorAjarTimeout: Int,
    @JsonField("door_ajar_logging")
    private val doorAjarLogging: Int,
    @JsonField("door_status_mismatch_logging")
    private val doorStatusMismatchLogging: Int,
)
