/*
 * Immutable display data for an expert-settings screen: an info box, summary texts (some
 * optional), optional auto-unlock action titles, and flags for which sections and toggles are
 * shown or checked.
 */
package io.obdavia

data class ExpertSettingsData(
    val infoBoxData: InfoBoxData,
    val geofenceSizeSummary: String,
    val scanTimeoutSummary: String,
    val exitSummary: String?,
    val enterSummary: String?,
    val beaconSummary: String?,
    val beaconTimeoutSummary: String?,
    val showSettingsOnlyKeyturner: Boolean,
    val listItemAutoUnlockActionConnectedTitle: String?,
    val listItemAutoUnlockActionTimeoutTitle: String?,
    val showLockAndGo: Boolean,
    val isEnableLeaveHomeToggleChecked: Boolean,
)
