package io.obdavia

enum class ScanErrorCode(val value: Int) {
    /**
     * Scan was already started previously
     */
    ALREADY_STARTED(0X01),

    /**
     * Cannot register scan callback
     */
    APPLICATION_REGISTRATION_FAILED(0X02),

    /**
     * Internal error
     */
    INTERNAL_ERROR(0X03),

    /**
     * Feature is not supported
     */
    FEATURE_UNSUPPORTED(0X04),

    /**
     * Out of hardware resources
     */
    OUT_OF_HARDWARE_RESOURCES(0X05),

    /**
     * Scanning too frequently
     */
    SCANNING_TOO_FREQUENTLY(0X06),

    /**
     * Fallback returned by fromValue for any code not listed above; its value of -1 matches none
     * of the defined codes.
     */
    UNKNOWN(-1),
    ;

    companion object {
        /**
         * Linear scan over all entries; returns the first whose value matches, so values must stay
         * unique.
         */
        fun fromValue(value: Int): ScanErrorCode {
            ScanErrorCode.values().forEach {
                if (it.value == value) {
                    return it
                }
            }
            return UNKNOWN
        }
    }

}
