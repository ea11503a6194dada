/*
 * Three check states with no extra data: unknown, checked or warning.
 */
package io.obdavia

enum class CheckStatus {
    UNKNOWN,

    CHECKED,

    WARNING
}
