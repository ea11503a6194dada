package io.obdavia

/**
 * What the auto unlock overview screen shows for one device: the status line, the explanation
 * steps, the toggle states with whether their rows are offered, the delay summary and the help
 * center section that the help button opens.
 */
data class OverviewData(
    val statusText: String,
    val autoUnlockState: DemoModel,
    val autoUnlockEnabled: Boolean,
    val considerDevicesNearby: Boolean,
    val considerDevicesNearbyHidden: Boolean,
    val increasedAccuracy: Boolean,
    val increasedAccuracyAvailable: Boolean,
    val autoUnlockCheckAvailable: Boolean,
    val delaySummary: String,
    val helpCenterCategories: Long,
    val helpCenterSections: Long,
    val helpCenterLabels: String,
    val helpCenterTitle: String,
)
