/*
 * Groups optional UI texts and a color; only noInternetText cannot be reassigned.
 */
package io.obdavia

data class BridgeState(
    var stateText: UiText? = null,
    var stateColor: Int? = null,
    val noInternetText: UiText? = null,
    var descriptionText: UiText? = null
)
