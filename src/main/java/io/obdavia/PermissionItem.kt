/*
 * Renders one row of a permission list and runs the runtime request flow for it. The flow is
 * either a single permission, or a group of permissions followed by an optional
 * background-location permission. PermissionItem picks the flow by the PermissionData subtype and
 * keeps saveable flags that record whether a request has already returned. From these it builds a
 * click action that either launches the system request or, once the system would no longer prompt,
 * opens a dialog that leads to the app's settings page. PermissionItemContent only draws the row
 * and its animated state icon, while grant results go back to the caller through data.callback.
 */
package io.obdavia

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun PermissionItem(
    data: PermissionData
) {
    // This context is captured by the settings dialog, which uses it to start the settings
    // activity with this app's package name.
    val context = LocalContext.current
    // Holds the dialog being shown, and null means no dialog. It uses plain remember, so it is
    // lost on recreation while the saveable request flags survive, and the LaunchedEffects below
    // may then rebuild it.
    val alertDialogData = remember { mutableStateOf<AlertDialogData?>(null) }

    // Each dialog's dismiss action sets the state back to null, which removes the dialog on the
    // next composition.
    alertDialogData.value?.let { DataMigrationAlertDialog(it) }

    // Any other PermissionData subtype draws nothing.
    when (data) {
        is SinglePermissionItem -> {
            // Becomes true once the system request has returned at least once. rememberSaveable
            // keeps it across recreation, so a permanently denied permission is sent to settings
            // instead of being re-requested.
            val requested = rememberSaveable { mutableStateOf(false) }
            // This result callback runs after the system prompt closes. Setting requested here
            // retriggers the LaunchedEffect below.
            val permissionState = rememberPermissionState(data.permission) { granted ->
                requested.value = true
                data.callback(granted)
            }

            // Keyed on requested, so this runs on first composition and again when the flag turns
            // true. It opens the settings dialog right after a request comes back denied without a
            // rationale, because the system will not prompt again. While requested is false,
            // nothing happens.
            LaunchedEffect(requested.value) {
                if (
                    requested.value
                    && !permissionState.status.shouldShowRationale
                    && !permissionState.status.isGranted
                ) {
                    // The dialog's positive button clears the state and starts
                    // ACTION_APPLICATION_DETAILS_SETTINGS with "package:" plus this app's package
                    // name. Dismissing the dialog only clears the state.
                    alertDialogData.value = createSettingsDialog(context) {
                        alertDialogData.value = null
                    }
                }
            }

            // A granted permission gets a null action, which disables the row's click in
            // PermissionItemContent.
            val onClick: (() -> Unit)? = if (!permissionState.status.isGranted) {
                {
                    // If the permission was never requested, or a rationale is due after one
                    // denial, the system request is launched. If it was requested before, has no
                    // rationale and is still not granted, a launch would show no prompt, so the
                    // settings dialog opens instead.
                    if (
                        !requested.value
                        || permissionState.status.shouldShowRationale
                    ) {
                        permissionState.launchPermissionRequest()
                    } else {
                        alertDialogData.value = createSettingsDialog(context) {
                            alertDialogData.value = null
                        }
                    }
                }
            } else null

            // Crossfade is keyed on the grant state, so the row animates when the permission
            // flips. The lambda receives the state for the frame being drawn.
            Crossfade(targetState = permissionState.status.isGranted) { isGranted ->
                // Reports the current grant state on every composition of the item
                data.callback(permissionState.status.isGranted)
                PermissionItemContent(
                    title = data.title,
                    description = data.description,
                    imageVector = data.icon,
                    isPermissionGranted = isGranted,
                    isPermissionRequired = data.dangerous,
                    onClick = onClick
                )
            }
        }
        is MultiPermissionItem -> {
            // launched records that the group request has returned at least once. granted records
            // that the background request has returned at least once, whatever its outcome.
            val launched = rememberSaveable { mutableStateOf(false) }
            val granted = rememberSaveable { mutableStateOf(false) }
            // The group's result is reported directly only when no background permission follows.
            // Otherwise the final answer waits for the second request.
            val multiplePermissionState = rememberMultiplePermissionsState(
                permissions = data.permissions,
                onPermissionsResult = { result ->
                    launched.value = true
                    val areAllPermissionsGranted = result.values
                        .any { !it }
                        .not()
                    if (data.backgroundLocationPermission == null) {
                        // areAllPermissionsGranted is true only when no result value is false. For
                        // {A=true, B=false}, any { !it } is true and .not() gives false, and an
                        // empty map gives true.
                        data.callback(areAllPermissionsGranted)
                    }
                }
            )

            // This is a separate state for the background-location permission and is null when the
            // data has none. Its callback reports true only when the whole group and this
            // permission are granted.
            val rationaleState = data.backgroundLocationPermission?.let {
                rememberPermissionState(it) { isGranted ->
                    granted.value = true
                    data.callback(multiplePermissionState.allPermissionsGranted && isGranted)
                }
            }
            // Mirrors the single-permission rule for the group. After the group request has
            // returned with no rationale and not everything granted, the settings dialog opens.
            LaunchedEffect(launched.value) {
                if (launched.value && !multiplePermissionState.shouldShowRationale && !multiplePermissionState.allPermissionsGranted) {
                    alertDialogData.value = createSettingsDialog(context) {
                        alertDialogData.value = null
                    }
                }
            }
            // Applies the same rule to the background permission, and only when one exists.
            LaunchedEffect(granted.value) {
                if (rationaleState != null) {
                    if (granted.value && !rationaleState.status.shouldShowRationale && !rationaleState.status.isGranted) {
                        alertDialogData.value = createSettingsDialog(context) {
                            alertDialogData.value = null
                        }
                    }
                }
            }

            // The row counts as granted only when every group permission is granted and the
            // background permission is absent or granted.
            val isPermissionGranted = multiplePermissionState.allPermissionsGranted &&
                (rationaleState == null || rationaleState.status.isGranted)

            val onClick: (() -> Unit)? = if (!isPermissionGranted) {
                // Requests are staged. While any group permission is missing, a click acts on the
                // group, and the background permission is only requested once the group is fully
                // granted.
                if (!multiplePermissionState.allPermissionsGranted) {
                    {
                        // If the group request has already returned without a rationale, the
                        // system would not prompt again, so the settings dialog opens. On a first
                        // click, or when a rationale is due, the group request is launched.
                        if (launched.value && !multiplePermissionState.shouldShowRationale) {
                            alertDialogData.value = createSettingsDialog(context) {
                                alertDialogData.value = null
                            }
                        } else {
                            multiplePermissionState.launchMultiplePermissionRequest()
                        }
                    }
                } else if (rationaleState != null) {
                    {
                        // Same rule for the background permission, with granted serving as its
                        // flag that a request has returned.
                        if (granted.value && !rationaleState.status.shouldShowRationale) {
                            alertDialogData.value = createSettingsDialog(context) {
                                alertDialogData.value = null
                            }
                        } else {
                            rationaleState.launchPermissionRequest()
                        }
                    }
                } else null
            } else null

            Crossfade(targetState = isPermissionGranted) { isGranted ->
                // Reports the current grant state on every composition of the item
                val allGranted = multiplePermissionState.allPermissionsGranted
                // Without a rationale permission, the group state is the result. With one, the
                // group state combined with the rationale permission's status is reported. Both
                // calls never run in the same pass.
                if (data.backgroundLocationPermission == null) {
                    data.callback(allGranted)
                }
                if (rationaleState != null) {
                    data.callback(allGranted && rationaleState.status.isGranted)
                }
                PermissionItemContent(
                    title = data.title,
                    description = data.description,
                    imageVector = data.icon,
                    isPermissionGranted = isGranted,
                    isPermissionRequired = data.dangerous,
                    onClick = onClick
                )
            }
        }

        else -> Unit
    }
}

/**
 * Stateless row layout in which the caller decides the grant status and the action. The title is
 * resolved once and used both as the visible text and as the leading icon's description.
 */
@Composable
fun PermissionItemContent(
    title: TextResource,
    description: TextResource,
    imageVector: Int,
    isPermissionGranted: Boolean,
    isPermissionRequired: Boolean,
    onClick: (() -> Unit)?
) {
    val context = LocalContext.current
    val titleText = HtmlTextHelper.resolve(
        context = context,
        textResource = title
    )
    // The whole row is the click target. It is disabled when onClick is null, so granted rows do
    // not react to taps.
    Column(
        modifier = Modifier
            .clickable(enabled = onClick != null) { onClick?.invoke() }
    ) {
        Box(
            modifier = Modifier
                .padding(
                    start = dimensionResource(DimensTokens.itemSpacing),
                    end = dimensionResource(DimensTokens.itemPaddingEnd),
                    top = dimensionResource(DimensTokens.itemPaddingTop),
                    bottom = dimensionResource(DimensTokens.itemPaddingBottom)
                )
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {

                // The leading icon is fixed at 24dp square. Its content description is the title,
                // so accessibility services read out the row's name.
                Image(
                    painter = painterResource(imageVector),
                    contentDescription = titleText,
                    modifier = Modifier.width(24.dp).height(24.dp)
                )
                Spacer(modifier = Modifier.width(dimensionResource(DimensTokens.itemSpacing)))

                // weight(1f) gives the text column all the width left after the icon and the state
                // column, which keeps the state icons at the end. The title is cut to one line.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = titleText,
                        color = colorResource(ColorTokens.permissionTitle),
                        maxLines = 1,
                        style = MaterialTheme.typography.subtitle1
                    )
                    Text(text = HtmlTextHelper.resolve(context, description))
                }
                Spacer(modifier = Modifier.width(dimensionResource(DimensTokens.itemSpacing)))
                Column {
                    // fadeIn waits 90ms and both fades run for 300ms, so the outgoing icon starts
                    // fading before the incoming one ramps up.
                    AnimatedContent(
                        targetState = isPermissionGranted,
                        transitionSpec = {
                            fadeIn(animationSpec = tween(300, delayMillis = 90))
                                .togetherWith(fadeOut(animationSpec = tween(300)))
                        },
                        label = "Permission State"
                    ) { isGranted ->
                        if (!isGranted) {
                            // When not granted, a required or optional marker is chosen from
                            // isPermissionRequired (data.dangerous) and followed by the tinted
                            // action icon. Both icons are decorative, so they have null
                            // descriptions.
                            Row {
                                Image(
                                    painter = painterResource(
                                        if (isPermissionRequired) {
                                            ResourceIds3.icPermissionRequired
                                        } else {
                                            ResourceIds3.icPermissionOptional
                                        }
                                    ),
                                    contentDescription = null
                                )
                                Spacer(modifier = Modifier.width(dimensionResource(DimensTokens.stateIconSpacing)))
                                Icon(
                                    painter = painterResource(ResourceIds3.icPermissionAction),
                                    contentDescription = null,
                                    tint = colorResource(ColorTokens.permissionActionTint)
                                )
                            }
                        } else {
                            // A granted row shows only the single granted icon, which is also
                            // decorative.
                            Row {
                                Image(
                                    painter = painterResource(ResourceIds3.icPermissionGranted),
                                    contentDescription = null
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

// Dialog that sends the user to the app's system settings page
private fun createSettingsDialog(context: Context, onDismiss: () -> Unit): AlertDialogData =
    AlertDialogData(
        title = ResourceIds14.settingsDialogTitle,
        description = ResourceIds14.settingsDialogMessage,
        positiveButtonText = ResourceIds14.openSettings,
        positiveButtonFunction = {
            onDismiss.invoke()
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.parse("package:${context.packageName}"))
            )
        },
        onDismissFunction = { onDismiss.invoke() },
        negativeButtonFunction = { }
    )
