/*
 * Reads an id and a pin from the launching intent, asks the view model to export with them, and
 * draws the view model's state as a progress screen or an error dialog. Three effects start on
 * first composition: one begins the export, one hands each share intent to a system chooser, and
 * one closes the activity when the finish flow emits true. The companion's createIntent writes the
 * same extra keys that onCreate reads, so the two must stay in sync.
 */
package io.obdavia.data_report.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import io.obdavia.App
import io.obdavia.AppTheme
import io.obdavia.BaseDataReportActivity
import io.obdavia.DialogHost
import io.obdavia.DimenIds
import io.obdavia.LoadingIndicator
import io.obdavia.ResourceIds
import kotlinx.coroutines.flow.StateFlow

class DataReportActivity : BaseDataReportActivity() {
    private val viewModel: DataReportViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra falls back to 0, so starting this activity without createIntent still
        // exports, using id 0 and pin 0.
        val nukiId = intent.getIntExtra("nuki_id", 0)
        val smartPin = intent.getIntExtra("security_pin", 0)

        setContent {
            AppTheme {
                // Keyed on Unit, so recomposition does not restart the export; after recreation
                // such as rotation, setContent runs again and this calls startExport again on the
                // retained view model.
                LaunchedEffect(Unit) {
                    viewModel.startExport(nukiId, smartPin, this@DataReportActivity, App.getPreferences())
                }
                LaunchedEffect(Unit) {
                    // Collection lasts only while this composition is active, so share intents
                    // emitted after it leaves are not shown here.
                    viewModel.shareFlow.collect { intent ->
                        startActivity(
                            Intent.createChooser(
                                intent,
                                getString(ResourceIds.shareChooserTitle)
                            )
                        )
                    }
                }
                LaunchedEffect(Unit) {
                    // A false emission is ignored and the activity stays open.
                    viewModel.finishFlow.collect { finish ->
                        if (finish) {
                            finish()
                        }
                    }
                }

                DataReportScreen(viewModel.uiState)
            }
        }
    }

    @Composable
    fun DataReportScreen(uiStateFlow: StateFlow<DataReportViewModel.UiState>) {
        // Each new value from the flow recomposes the screen below.
        val state by uiStateFlow.collectAsState()
        Scaffold(topBar = {}) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(it),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // state is a delegated property, so Kotlin cannot smart-cast it, which is why each
                // branch casts it explicitly.
                when (state) {
                    is DataReportViewModel.ErrorState -> {
                        DialogHost((state as DataReportViewModel.ErrorState).errorDialogData)
                    }

                    is DataReportViewModel.InProgress -> {
                        LoadingIndicator(progress = { (state as DataReportViewModel.InProgress).progress })
                        Spacer(Modifier.height(dimensionResource(DimenIds.spacerHeight)))
                        Text(text = stringResource(ResourceIds.progressMessage))
                    }

                    // Shows an indicator with no progress value, with the same message as
                    // InProgress.
                    DataReportViewModel.IdleState -> {
                        LoadingIndicator()
                        Spacer(Modifier.height(dimensionResource(DimenIds.spacerHeight)))
                        Text(text = stringResource(ResourceIds.progressMessage))
                    }
                }
            }
        }
    }

    companion object {
        /**
         * These keys must match the ones onCreate reads; a mismatch silently yields the 0
         * defaults.
         */
        fun createIntent(context: Context, nukiId: Int, securityPin: Int): Intent {
            val intent = Intent(context, DataReportActivity::class.java)
            intent.putExtra("nuki_id", nukiId)
            intent.putExtra("security_pin", securityPin)
            return intent
        }
    }
}
