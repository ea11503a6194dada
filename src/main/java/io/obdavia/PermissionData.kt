package io.obdavia

import androidx.annotation.DrawableRes

/**
 * One entry of a permission list: its texts and icon, whether the flow needs it ([dangerous]) and
 * where the grant result goes.
 */
sealed class PermissionData {
    abstract val title: TextResource
    abstract val description: TextResource
    abstract val icon: Int
    abstract val dangerous: Boolean
    abstract val callback: (Boolean) -> Unit
}

/** A single runtime permission. */
data class SinglePermissionItem(
    override val title: TextResource,
    override val description: TextResource,
    @DrawableRes override val icon: Int,
    val permission: String,
    override val dangerous: Boolean,
    override val callback: (Boolean) -> Unit,
) : PermissionData()

/**
 * Permissions asked for together; [backgroundLocationPermission], where given, is asked for only
 * once the group is granted.
 */
data class MultiPermissionItem(
    override val title: TextResource,
    override val description: TextResource,
    @DrawableRes override val icon: Int,
    val permissions: List<String>,
    val backgroundLocationPermission: String?,
    override val dangerous: Boolean,
    override val callback: (Boolean) -> Unit,
) : PermissionData()

/** The permission list page of the auto unlock activation. */
data class AutoUnlockPermissionsState(
    val title: TextResource,
    val text: TextResource,
    val skipText: TextResource?,
    val onSkip: (() -> Unit)?,
    val permissionItems: List<PermissionData>,
    val finishText: TextResource,
    val allGranted: Boolean,
    val onFinish: () -> Unit,
) : ScreenData
