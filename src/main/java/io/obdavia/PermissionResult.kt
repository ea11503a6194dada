/*
 * Closed set of three permission outcomes, so a when over them can be exhaustive.
 */
package io.obdavia

sealed class PermissionResult {
    object FirstChoice : PermissionResult()
    object SecondChoice : PermissionResult()
    object PermissionGranted : PermissionResult()
}
