/*
 * Three kinds of outcome: app update, error, or none.
 */
package io.obdavia

enum class AppUpdateErrorType(
) {
    APP_UPDATE,
    ERROR,
    NONE
}
