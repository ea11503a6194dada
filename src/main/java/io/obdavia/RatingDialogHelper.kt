/*
 * Shows or dismisses a Compose rating dialog for a smart lock, using the handler's activity,
 * viewModel and dialog.
 */
package io.obdavia

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import androidx.compose.ui.platform.ComposeView
import io.obdavia.warnings.WarningActionHandler

fun WarningActionHandler.showRateSmartLockDialog(showDialog: Boolean, lockId: Int) {
    // This returns before either branch, so dismissal is also skipped for other activity types.
    if (activity !is BaseActivity) return

    if (showDialog) {
        val view = ComposeView(activity).apply {
            setContent {
                AppTheme {
                    // Both callbacks close the dialog by calling this function again with false,
                    // and a rating first goes to the view model with lockId.
                    RateDialog(ConfirmDialogFactory.createConfirmDialog(
                        { rating -> viewModel.onSmartLockRate(rating, lockId)
                                    showRateSmartLockDialog(false, lockId)
                        },
                        {
                            showRateSmartLockDialog(false, lockId)
                        }
                    ))
                }
            }
        }

        val builder = MaterialAlertDialogBuilder(activity).setView(view)

        // The dialog is stored so that a later call with false can dismiss it.
        dialog = builder.create().apply {
            show()
        }
    } else {
        dialog?.dismiss()
    }
}
