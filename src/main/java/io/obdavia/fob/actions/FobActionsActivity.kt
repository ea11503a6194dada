/*
 * Shows the fob actions screen for one lock. The activity reads a lock number and a SessionKey
 * from its launching intent and hands them to FobActionsViewModel once. It then draws the view
 * model's dialog state and screen data, redrawing as they change. createIntent writes the same
 * extra keys that onCreate reads, so launching through it keeps the two in step.
 */
package io.obdavia.fob.actions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.content.IntentCompat
import io.obdavia.AdminSettingsViewModel
import io.obdavia.AppTheme
import io.obdavia.AppTopBar
import io.obdavia.BaseActivity
import io.obdavia.LabelRes
import io.obdavia.DialogState2
import io.obdavia.ProgressDialog2
import io.obdavia.SelectFobActionDialog
import io.obdavia.SessionKey
import io.obdavia.Screen

internal class FobActionsActivity : BaseActivity() {

    private val viewModel by viewModels<FobActionsViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra gives 0, which is passed on to the view model unchecked.
        val nukiId = intent.getIntExtra("nukiId", 0)
        // Returns null when the extra is absent or of another type, and that null goes to setData
        // as it is.
        val pin = IntentCompat.getParcelableExtra(intent, "pin", SessionKey::class.java)

        setContent {
            AppTheme {
                // The Unit key runs this once when the content enters composition, not on each
                // recomposition. Recreating the activity composes afresh, so setData runs again on
                // the view model that outlived it.
                LaunchedEffect(Unit) {
                    viewModel.setData(nukiId, pin)
                }
                (viewModel.dialogState.collectAsState().value)?.let {
                    // A null state draws no dialog; the progress and selector dialogs are composed
                    // beside the Scaffold, not inside it.
                    when (it) {
                        is AdminSettingsViewModel.DialogState.ProgressDialogState -> ProgressDialog2(
                            DialogState2(message = it.progressMessage)
                        )

                        is AdminSettingsViewModel.DialogState.ExternalSelectorState -> SelectFobActionDialog(
                            onDismiss = viewModel::onDialogDismiss,
                            group = it.selectorGroup
                        )

                        // other states show no dialog
                        else -> {}
                    }
                }
                Scaffold(
                    topBar = {
                        AppTopBar(
                            titleRes = LabelRes.fobActionsTitle,
                            onBackClick = { onBackPressed() }
                        )
                    },
                    content = { paddings ->
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(
                                    top = paddings.calculateTopPadding(),
                                    bottom = paddings.calculateBottomPadding()
                                ),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            (viewModel.screenData.collectAsState().value)?.let {
                                // Nothing is drawn in the column until the view model publishes
                                // non-null screen data.
                                Screen(it)
                            }
                        }
                    }
                )
            }
        }
    }

    companion object {
        fun createIntent(context: Context, nukiId: Int, pin: SessionKey) =
            Intent(context, FobActionsActivity::class.java).apply {
                // These keys must match the strings read in onCreate, or the activity falls back
                // to 0 and null.
                putExtra("nukiId", nukiId)
                putExtra("pin", pin)
            }
    }
}
