/*
 * Two composables render an error dialog with a material3 AlertDialog. One takes ErrorDialogData
 * with string resource ids; the other takes DialogState, whose text values are resolved through
 * the context. Both build the body the same way: the message, a blank line, then the analytics
 * event's counts joined by a slash in parentheses. A button appears only when its text is set.
 */
package io.obdavia

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

/**
 * Shows an error dialog on a Compose screen: title, message with the numbers behind the failure,
 * and the dialog's buttons. Dismissing it runs the data's dismiss action, then [onDismiss].
 */
@Composable
fun DialogHost(dialogData: ErrorDialogData, onDismiss: () -> Unit = {}) {
    // messageText takes precedence over the message resource. With neither of them and no counts,
    // the body text is empty.
    val message = dialogData.messageText ?: dialogData.message?.let { stringResource(it) }
    // For example, counts 3 and 12 give "3/12", shown as "(3/12)". With one count null only the
    // other shows. With both null the string is empty and takeIf drops it, so no parentheses
    // appear.
    val codes = dialogData.analyticsEvent?.let { event ->
        listOfNotNull(event.primaryCount, event.secondaryCount).joinToString("/")
    }
    AlertDialog(
        onDismissRequest = {
            dialogData.dismissAction()
            onDismiss()
        },
        title = dialogData.title?.let { { Text(stringResource(it)) } },
        text = {
            Text(listOfNotNull(message, codes?.takeIf { it.isNotEmpty() }?.let { "($it)" }).joinToString("\n\n"))
        },
        confirmButton = {
            dialogData.positiveButtonText?.let {
                TextButton(onClick = dialogData.positiveAction) { Text(stringResource(it)) }
            }
        },
        dismissButton = dialogData.negativeButtonText?.let {
            { TextButton(onClick = dialogData.negativeAction) { Text(stringResource(it)) } }
        },
    )
}

/** The same dialog for a [DialogState], whose texts are text values. */
@Composable
fun DialogHost(dialogData: DialogState, onDismiss: () -> Unit = {}) {
    val context = LocalContext.current
    val message = dialogData.message?.let { context.getPlainString(it) }
    val codes = dialogData.error?.let { event ->
        listOfNotNull(event.primaryCount, event.secondaryCount).joinToString("/")
    }
    // Unlike the ErrorDialogData version, dismissing this dialog runs only onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = dialogData.title?.let { { Text(context.getPlainString(it)) } },
        text = {
            Text(listOfNotNull(message, codes?.takeIf { it.isNotEmpty() }?.let { "($it)" }).joinToString("\n\n"))
        },
        confirmButton = {
            dialogData.positiveButtonText?.let {
                TextButton(onClick = dialogData.positiveButtonFunction) { Text(context.getPlainString(it)) }
            }
        },
        dismissButton = dialogData.negativeButtonText?.let {
            { TextButton(onClick = dialogData.negativeButtonFunction) { Text(context.getPlainString(it)) } }
        },
    )
}
