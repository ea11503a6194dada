/*
 * Hosts the calibration flow in Compose. createIntent packs an id, an optional session key and a
 * flow flag into the extras, and onCreate reads them back and passes them, with the view model, to
 * CalibrationScreenContent. While the view model's dismissFlow is true, a test calibration bottom
 * sheet is drawn over the screen, and its dismiss and recalibrate callbacks go back to the same
 * view model.
 */
package io.obdavia.calibration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import io.obdavia.BaseActivity.TransitionAnimation
import io.obdavia.AppTheme
import io.obdavia.BaseActivity
import io.obdavia.SessionKey
import io.obdavia.TestCalibrationBottomSheet
import io.obdavia.getParcelableCompat

class CalibrationActivity : BaseActivity() {

    private val viewModel: CalibrationViewModel by viewModels()

    companion object {

        fun createIntent(
            context: Context,
            nukiId: Int,
            pin: SessionKey? = null,
            isPartOfAnotherFlow: Boolean = false,
        ): Intent = Intent(context, CalibrationActivity::class.java)
            .apply {
                // The transition_animation extra is added only when the activity is part of
                // another flow. Otherwise no such extra is set.
                if (isPartOfAnotherFlow) {
                    putExtra("transition_animation", TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT_NO_REVERSE)
                }
            }
            .putExtra("nukiId", nukiId)
            .putExtra("pin", pin)
            .putExtra("isPartOfAnotherFlow", isPartOfAnotherFlow)
    }

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the intent has no extras, nukiId and isPartOfAnotherFlow are null. If the extras
        // exist but lack a key, Bundle's getInt and getBoolean return 0 and false.
        val nukiId = intent.extras?.getInt("nukiId")
        val pin: SessionKey? = intent.extras?.getParcelableCompat("pin", SessionKey::class.java)
        val isPartOfAnotherFlow = intent.extras?.getBoolean("isPartOfAnotherFlow")

        setContent {
            AppTheme {
                CalibrationScreenContent(
                    onBackPressedDispatcher = onBackPressedDispatcher,
                    model = viewModel,
                    nukiId = nukiId,
                    pin = pin,
                    isPartOfAnotherFlow = isPartOfAnotherFlow
                )
                // collectAsState recomposes this block whenever dismissFlow changes, so the sheet
                // is shown only while the value is true.
                val showTestCalibrationBottomSheet by viewModel.dismissFlow.collectAsState()
                if (showTestCalibrationBottomSheet) {
                    TestCalibrationBottomSheet(
                        nukiId = nukiId,
                        onDismiss = {
                            viewModel.dismissBottomSheet()
                        },
                        onRecalibrate = {
                            viewModel.restartCalibrationFlow()
                        }
                    )
                }
            }
        }
    }
}
