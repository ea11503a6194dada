package io.obdavia

/**
 * What the auto unlock expert settings screen shows for one device: the warning, the device name
 * and activation count, the summaries of each event's action and of the fence size and scan
 * timeout, the two event titles, the lock'n'go state and which settings groups are offered.
 */
data class ExpertSettingsState(
    val postWarning: ExpertSettingsWarning,
    val nukiName: String,
    val totalActivation: String,
    val singleTapAction: String,
    val unlockGeofence: String,
    val lockGeofence: String,
    val activeNotificationsSetting: String,
    val isConfigurable: Boolean,
    val confirmationText: String,
    val toastConfirmationText: String,
    val isProductionLocked: Boolean,
    val showHardwarePairingNeeded: Boolean,
    val geofenceSizeSummary: String,
    val scanTimeoutSummary: String,
    val deviceFoundTitle: String,
    val deviceNotFoundTitle: String,
    val isLockAndGoEnabled: Boolean,
    val showKeyturnerOnlySettings: Boolean,
    val showLockAndGoToggle: Boolean,
)
