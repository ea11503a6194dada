package io.obdavia

/** A request to calibrate the lock with this id, with the security PIN to pair with (if known). */
data class CalibrationRequest(
    val nukiId: Int,
    val securityPin: SessionKey?,
)
