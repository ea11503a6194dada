/*
 * Shows a security PIN entry screen for one authorization and returns the outcome to the calling
 * activity. createIntent writes the id, the PIN value and the end screen kind as extras, and
 * onCreate reads the id and end screen kind back. onCreate may leave early, then registers
 * LiveData observers for help links, dialogs and the final result, calls viewModel.init, and
 * builds the Compose UI from the view model's StateFlows. While spinnerVisible is true, the screen
 * shows only a centered spinner, with no info action and no bottom bar. When screenResult emits,
 * the activity hands the view model's result code and data back to its caller and finishes.
 */
package io.obdavia.securitypin.verify

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import io.obdavia.AccentColor
import io.obdavia.AppTheme
import io.obdavia.AuthorizationStore
import io.obdavia.BaseActivity
import io.obdavia.HelpLauncher
import io.obdavia.InfoPopup
import io.obdavia.ProgressButton
import io.obdavia.ProgressStatus
import io.obdavia.TextResource
import io.obdavia.R
import io.obdavia.ScreenKind
import io.obdavia.SecondaryTextColor
import io.obdavia.SecureCodeBody
import io.obdavia.Toolbar
import io.obdavia.UiText
import io.obdavia.securitypin.verify.viewmodel.VerifySecurityCodeViewModel
import io.obdavia.showDialog

class VerifySecurityPinActivity : BaseActivity() {

    companion object {

        /**
         * The extra keys written here must match the keys onCreate reads. The "pin" extra holds
         * the authorization's pin value converted to Int.
         */
        fun createIntent(context: Context, nukiId: Int, endScreenType: ScreenKind) = Intent(context, VerifySecurityPinActivity::class.java).apply {
            val keypadType = AuthorizationStore.getById(nukiId).pin
            putExtra("nuki_id", nukiId)
            putExtra("pin", keypadType.value.toInt())
            putExtra("end_spin_screen", endScreenType)
        }
    }

    private val viewModel by viewModels<VerifySecurityCodeViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // From API 33 on, the typed overload is used; older versions use the deprecated call with
        // a safe cast. A missing or mistyped extra yields null in both branches.
        val endScreenType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("end_spin_screen", ScreenKind::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("end_spin_screen") as? ScreenKind
        }
        // Only an explicit NONE is cancelled here. A missing extra gives null, which passes this
        // check and reaches init as NONE through the elvis operator below.
        if (endScreenType == ScreenKind.NONE) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }

        // A missing id also reads as 0. In that case the activity finishes without calling
        // setResult, so the caller receives the default cancelled result.
        val nukiId = intent.getIntExtra("nuki_id", 0)
        // With a zero id the activity closes before the observers, initialize and setContent
        // below run.
        if (nukiId == 0) {
            finish()
            return
        }

        // The event carries a string resource id, which getString resolves before HelpLauncher
        // opens it. When getContentIfNotHandled returns null, the lambda returns and nothing is
        // opened.
        viewModel.messageEvent.observe(this) {
            HelpLauncher().open(
                this@VerifySecurityPinActivity,
                getString(it.getContentIfNotHandled() ?: return@observe)
            )
        }
        viewModel.dialogData.observe(this) { event ->
            showDialog(
                context = this,
                data = event.getContentIfNotHandled() ?: return@observe,
                cancelable = true
            )
        }
        // The returned intent repeats the end screen kind read at start, which may be null. The
        // pin extra is null when the result has no pin.
        viewModel.screenResult.observe(this) { event ->
            val result = event.getContentIfNotHandled() ?: return@observe
            val successIntent = Intent().apply {
                putExtra("end_spin_screen", endScreenType)
                putExtra("nuki_id", result.nukiId)
                putExtra("pin", result.pin?.code)
            }
            // The result code comes from the view model, so the view model alone decides between
            // success and failure.
            setResult(result.resultCode, successIntent)
            finish()
        }

        // The observers above are registered before init runs.
        viewModel.init(nukiId, endScreenType ?: ScreenKind.NONE)

        setContent {
            val horizontalPadding = dimensionResource(R.dimen.screen_horizontal_padding)
            val isInfoDialogVisible by viewModel.showPrivacySheet.collectAsState()
            val isLoading by viewModel.spinnerVisible.collectAsState()

            AppTheme {
                Scaffold(
                    modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
                    topBar = {
                        Toolbar(
                            titleRes = R.string.verify_security_pin_title,
                            actions = {
                                if (!isLoading) {
                                    // This sets showPrivacySheet to true, which makes the
                                    // InfoPopup below appear. The popup's dismiss callback sets it
                                    // back to false.
                                    IconButton(onClick = { viewModel.showDataAndPrivacyBottomSheet(true) }) {
                                        Icon(Icons.Outlined.Info, contentDescription = null)
                                    }
                                }
                            }
                        )
                    },
                    bottomBar = bottomBar@{
                        // While loading, the bottom bar renders nothing at all, not even an empty
                        // Column.
                        if (isLoading) return@bottomBar
                        val buttonState by viewModel.bottomButton.collectAsState()
                        Column(modifier = Modifier.padding(dimensionResource(R.dimen.bottom_bar_padding))) {
                            // The bar collects the view data itself, so it recomposes whenever the
                            // view data, buttonState or isLoading changes.
                            val viewData by viewModel.secureCodeDataFlow.collectAsState()
                            // If there is no view data yet, or it has no bottom button, the bar
                            // stays empty.
                            val button = viewData?.bottomButton ?: return@bottomBar
                            // button.text must be a TextResource; any other type throws
                            // ClassCastException at the cast. Status takes the first non-null
                            // value from the live button state, then the view data button, then
                            // Idle. For example, if buttonState is null and button.status is null,
                            // the status is Idle.
                            ProgressButton(
                                (button.text as TextResource).resId,
                                { button.onClick() },
                                // The live button state can enable a button that the view data keeps disabled
                                enabled = button.isEnabled || buttonState?.isEnabled == true,
                                status = buttonState?.status ?: button.status ?: ProgressStatus.Idle,
                            )
                        }
                    },
                ) { paddingValues ->
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = horizontalPadding,
                                top = paddingValues.calculateTopPadding(),
                                end = horizontalPadding,
                                bottom = paddingValues.calculateBottomPadding(),
                            )
                    ) {
                        // Both the body and the bottom bar read secureCodeDataFlow, so the PIN
                        // entry and its button update from the same state.
                        if (isLoading) {
                            IndeterminateCircularIndicator()
                        } else {
                            val pinCodeData by viewModel.secureCodeDataFlow.collectAsState()
                            val infoText by viewModel.wrongPinMessage.collectAsState()
                            SecureCodeBody(pinCodeData, infoText)
                        }
                    }
                    if (isInfoDialogVisible) {
                        InfoPopup(
                            UiText(R.string.security_pin_info_title, emphasized = true).toTextResource(),
                            UiText(R.string.security_pin_info_message).toTextResource(),
                            {
                                // The first callback opens the help string in HelpLauncher and
                                // leaves the popup open. Only the second callback hides it.
                                HelpLauncher().open(
                                    this@VerifySecurityPinActivity,
                                    getString(R.string.security_pin_help)
                                )
                            },
                            { viewModel.showDataAndPrivacyBottomSheet(false) },
                        )
                    }
                }
            }
        }
    }

    /**
     * Up navigation finishes without calling setResult, so the caller sees a cancelled result, the
     * same as a zero id.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Shown in place of the PIN body while spinnerVisible is true. It stacks the spinner and a
     * loading label, both centered in the whole content area.
     */
    @Composable
    fun IndeterminateCircularIndicator() {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row {
                CircularProgressIndicator(
                    modifier = Modifier.size(dimensionResource(R.dimen.progress_indicator_size)),
                    color = AccentColor,
                    trackColor = Color.Transparent,
                )
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.progress_indicator_spacing)))
            Row {
                Text(
                    text = getString(R.string.loading),
                    modifier = Modifier.fillMaxWidth(),
                    color = SecondaryTextColor,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
