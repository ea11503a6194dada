package io.obdavia

/**
 * id is marked transient, so serializers that honour the modifier omit it.
 */
data class KeypadCode(
    @Transient val id: Int,
    val code: Int,
    val name: String,
    val enabled: Boolean,
    val timeLimitedAccessInfo: TimeLimitedAccessInfo?,
    var fingerPrints: List<FingerPrint>?
)
