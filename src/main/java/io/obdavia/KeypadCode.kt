package io.obdavia

import io.obdavia.core.communication.result.FingerprintEntry

/**
 * id is marked transient, so serializers that honour the modifier omit it.
 */
data class KeypadCode(
    @Transient val id: Int,
    val code: Int,
    val name: String,
    val enabled: Boolean,
    val timeLimitedAccessInfo: TimeLimitedAccessInfo?,
    var fingerprints: List<FingerprintEntry>?
) {
    /** A code just added on a device, known by the id the device gave it. */
    constructor(id: Int) : this(id, 0, "", true, null, null)
}
