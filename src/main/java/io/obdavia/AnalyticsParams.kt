package io.obdavia

/** Names of analytics parameters and their values. */
object AnalyticsParams {

    /** The device types as they stand in parameter names (total_number_sl, …). */
    enum class DeviceType(val deviceTypeRaw: String) {
        SL("sl"),
        SD("sd"),
        OP("op"),
        VSL("vsl"),
        BX("bx")
    }
}
