package io.obdavia

/**
 * How a device's id is written in the names of its report and log files.
 */
enum class BdFormat(val pattern: String) {
    /** Eight upper-case hex digits, e.g. 2A0B00FF. */
    bdAsciiHq("%08X"),
}
