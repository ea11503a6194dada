/*
 * Carries the text, optional link and callback, permission items and button state for a
 * permissions-list screen.
 */
package io.obdavia

public data class AutoUnlockActivationPermissionsListScreenData(
    val title: TextResource,
    val subtitle: TextResource,
    val linkText: TextResource?,
    val linkClickAction: (() -> Unit)?,
    val permissionItems: List<PermissionData>,
    val buttonText: TextResource,
    val buttonEnabled: Boolean,
    val buttonAction: () -> Unit,
) : ScreenData3
