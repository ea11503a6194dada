/*
 * Shows data-migration alert dialogs in Compose, driven by nullable state holders. Both
 * composables draw nothing while their state is null. Otherwise each optional field fills one
 * dialog slot, and a button, the title or the body is left out when its value is null.
 * DataMigrationAlertDialog turns string resource ids into text, while DataMigrationTextAlertDialog
 * passes each value through HtmlTextHelper.getText with the current context. Clicks and dismiss
 * requests call functions held by the state, so the dialog stays on screen until the caller clears
 * that state.
 */
package io.obdavia

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties

@Composable
fun DataMigrationAlertDialog(alertDialogData: AlertDialogData?) {
    // apply makes the AlertDialogData members the receiver, so the callbacks and texts below are
    // read from it, and a null argument skips the whole dialog.
    alertDialogData?.apply {
        // onDismissRequest fires on back press or a tap outside the dialog and is only forwarded
        // to the state's function; nothing here hides the dialog.
        AlertDialog(
            onDismissRequest = {
                onDismissFunction()
            },
            confirmButton =
                {
                    positiveButtonText?.let {
                        // With no positiveButtonText the confirm slot stays empty rather than
                        // showing a blank button.
                        TextButton(onClick = { positiveButtonFunction() }) {
                            Text(text = stringResource(id = it), color = DialogButtonTextColor)
                        }
                    }
                },
            modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen.dialog)),
            dismissButton = {
                negativeButtonText.takeIf { it != null }?.let {
                    // takeIf with a non-null test acts as a plain null check, so no negative text
                    // means no dismiss button.
                    TextButton(onClick = { negativeButtonFunction() }) {
                        Text(text = stringResource(id = it), color = DialogButtonTextColor)
                    }
                }
            },
            title = {
                title?.let {
                    // Title and description use onSurface, while button labels use
                    // DialogButtonTextColor over DialogContainerColor.
                    Text(text = stringResource(id = it), color = MaterialTheme.colorScheme.onSurface)
                }
            },
            text = {
                description?.let {
                    Text(text = stringResource(id = it), color = MaterialTheme.colorScheme.onSurface)
                }
            },
            containerColor = DialogContainerColor,
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        )
    }
}

@Composable
fun DataMigrationTextAlertDialog(state: ErrorDialogState?) {
    state?.apply {
        // The context is read once here and reused by every getText call in the slots below.
        val context = LocalContext.current
        // usePlatformDefaultWidth = false lifts the platform width limit, so the width is set by
        // the R.dimen.dialog horizontal padding on each side.
        AlertDialog(
            onDismissRequest = {
                onDismissRequest()
            },
            confirmButton =
                {
                    confirmText?.let {
                        TextButton(onClick = { confirmFunction() }) {
                            // toString() hands Text a plain String built from whatever getText
                            // returns.
                            Text(text = HtmlTextHelper.getText(context, it).toString(), color = DialogButtonTextColor)
                        }
                    }
                },
            modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen.dialog)),
            dismissButton = {
                dismissButtonText.takeIf { it != null }?.let {
                    // This follows the same null rule as the resource-id dialog: a null
                    // dismissButtonText leaves no dismiss button.
                    TextButton(onClick = { dismissButtonFunction() }) {
                        Text(text = HtmlTextHelper.getText(context, it).toString(), color = DialogButtonTextColor)
                    }
                }
            },
            title = {
                title?.let {
                    Text(
                        text = HtmlTextHelper.getText(context, it).toString(),
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }
            },
            text = {
                description?.let {
                    Text(
                        text = HtmlTextHelper.getText(context, it).toString(),
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }
            },
            containerColor = DialogContainerColor,
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        )
    }
}
