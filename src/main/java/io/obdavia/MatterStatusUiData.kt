/*
 * Holds the Matter toggle data, while the remote-access toggle and info box may be null.
 */
package io.obdavia

data class MatterStatusUiData(
    val toggleMatterViewData: ToggleMatterViewData,
    val toggleMatterRemoteAccessViewData: ToggleMatterViewData?,
    val noRemoteAccessCustomInfoBox: ActionLink?,
)
