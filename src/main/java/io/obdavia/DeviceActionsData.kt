/*
 * Holds a device's name, status, extra info, optional error, settings toggle and two button rows.
 */
package io.obdavia

data class DeviceActionsData(
    val name: String,
    val status: StateLabels,
    val additionalInfo: AdditionalInfo,
    val error: ErrorState?,
    val settingsButtonEnabled: Boolean,
    val topButtons: List<ActionButtonModel>,
    val bottomButtons: List<ActionButtonModel>
)
