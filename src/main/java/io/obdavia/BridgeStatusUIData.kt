/*
 * Mutable display state for a bridge status screen: element visibility flags and the text
 * resources shown.
 */
package io.obdavia

data class BridgeStatusUIData(
    var titleVisible: Boolean = false,
    var descriptionText: TextResource = TextResource(ResourceIds.bridgeStatusDescription),
    var buyBridgeVisible: Boolean = true,
    var markAsCompletedVisible: Boolean = false,
    var nextButtonText: TextResource = TextResource(ResourceIds.bridgeStatusNextButton),
)
