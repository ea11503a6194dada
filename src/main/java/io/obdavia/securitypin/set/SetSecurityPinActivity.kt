/*
 * Hosts a Compose screen where the user sets a numeric security PIN for a lock identified by an
 * id, and hands the new PIN back to the caller as the activity result. Callers build the launch
 * intent with newIntent, and onCreate reads those extras back and passes them to the view model.
 * onCreate also wires the view model's one-shot events (help links, dialogs) and its confirmed-PIN
 * LiveData to the activity. The body and bottom button are drawn from the view model's state
 * flows, and a help dialog appears while the privacy-sheet flag is true.
 */
package io.obdavia.securitypin.set

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import io.obdavia.BaseActivity.TransitionAnimation
import io.obdavia.BaseActivity
import io.obdavia.DialogData
import io.obdavia.HelpLauncher
import io.obdavia.HelpDialog
import io.obdavia.ProgressButton
import io.obdavia.ProgressStatus
import io.obdavia.R
import io.obdavia.SecureCodeBody
import io.obdavia.TextResource
import io.obdavia.Toolbar
import io.obdavia.resolveTestTag
import io.obdavia.securitypin.set.viewmodel.SetSecurityPinActivityViewModel
import io.obdavia.showDialog

class SetSecurityPinActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun newIntent(
            context: Context,
            nukiId: Int,
            securityPin: Int,
            transitionAnimation: TransitionAnimation?,
            callAction: SetSecurityPinActivityViewModel.PinOrigin
        ): Intent = Intent(context, SetSecurityPinActivity::class.java).apply {
            // These extra keys must match the ones onCreate reads; "pin" is also the key of the
            // result intent built in finishWithPin.
            putExtra("nuki_id", nukiId)
            putExtra("pin", securityPin)
            // PinOrigin goes in as a Serializable extra, which is why onCreate reads it back with
            // getSerializableExtra.
            putExtra("call_action", callAction)
            putExtra("transition_animation", transitionAnimation)
        }
    }
    /**
     * viewModels() scopes the view model to this activity, so its state outlives configuration
     * changes.
     */
    private val viewModel: SetSecurityPinActivityViewModel by viewModels()

    @OptIn(ExperimentalComposeUiApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.helpLinkEvent.observe(this) {
            // The Int carried by the event is a string resource id, resolved with getString before
            // opening the help link.
            it.getContentIfNotHandled()?.let { messageRes: Int ->
                HelpLauncher().open(this, getString(messageRes))
            }
        }

        viewModel.dialogLiveData.observe(this) {
            it.getContentIfNotHandled()?.let { dialog: DialogData ->
                showDialog(context = this, data = dialog, cancelable = true)
            }
        }

        // Every emission finishes the screen, including a value LiveData redelivers to a new
        // observer after the activity is recreated.
        viewModel.securityCodeLiveData.observe(this) {
            finishWithPin(newSecurityPin = it)
        }

        // The typed getSerializableExtra overload exists only from API 33. Older versions use the
        // untyped call with a safe cast, which yields null on a wrong type.
        val action = if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra(
                "call_action",
                SetSecurityPinActivityViewModel.PinOrigin::class.java
            )
        } else {
            intent.getSerializableExtra("call_action")
                    as? SetSecurityPinActivityViewModel.PinOrigin
        }

        // Without a PinOrigin the view model cannot be initialized, so the screen closes with no
        // result set, leaving the default RESULT_CANCELED.
        if (action == null) {
            finish()
            return
        }

        // Missing id or pin extras fall back to 0.
        viewModel.initialize(
            nukiId = intent.getIntExtra("nuki_id", 0),
            securityCode = intent.getIntExtra("pin", 0),
            pinOrigin = action
        )

        setContent {
            val secureCodeViewData by viewModel.data.collectAsState()
            val bottomButtonViewData by viewModel.bottomButton.collectAsState()
            val showErrorViewData by viewModel.message.collectAsState()
            val horizontalPadding = dimensionResource(id = R.dimen.screen_horizontal_padding)
            val showError by viewModel.dataPrivacySheet.collectAsState()

            Scaffold(
                topBar = {
                    Toolbar(
                        titleRes = R.string.set_security_pin_title,
                        actions = {
                            IconButton(onClick = { viewModel.showDataAndPrivacyBottomSheet(true) }) {
                                // The close icon does not finish the activity; clicking it sets
                                // the privacy-sheet flag to true, which shows the HelpDialog
                                // below.
                                Icon(
                                    imageVector = Icons.Default.Close,
                                    contentDescription = null
                                )
                            }
                        }
                    )
                },
                bottomBar = {
                    Column(
                        modifier = Modifier.padding(dimensionResource(id = R.dimen.bottom_bar_padding))
                    ) {
                        val button = secureCodeViewData?.bottomButton
                        if (button != null) {
                            // The button is enabled when either source allows it. Its status
                            // prefers the bottomButton flow, then the button's own status, then
                            // ErrorStep; with both null the button shows ErrorStep.
                            ProgressButton(
                                textRes = (button.text as TextResource).resId,
                                onClick = { button.onClick.invoke() },
                                modifier = Modifier
                                    .testTag(resolveTestTag(this@SetSecurityPinActivity, button.testTagId))
                                    .semantics { testTagsAsResourceId = true },
                                enabled = button.isEnabled || bottomButtonViewData?.isEnabled == true,
                                status = bottomButtonViewData?.status ?: button.status
                                    ?: ProgressStatus.ErrorStep
                            )
                        }
                    }
                }
            ) { paddingValues: PaddingValues ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(
                            start = horizontalPadding,
                            top = paddingValues.calculateTopPadding(),
                            end = horizontalPadding,
                            bottom = paddingValues.calculateBottomPadding()
                        )
                ) {
                    if (secureCodeViewData != null) {
                        // The !! is needed because a delegated property cannot be smart-cast after
                        // the null check.
                        SecureCodeBody(secureCodeViewData!!, showErrorViewData)
                    }
                }

                // The dialog's dismiss callback resets the flag to false, which removes the dialog
                // on the next recomposition.
                if (showError) {
                    HelpDialog(
                        TextResource(R.string.security_pin_info_message, isHtml = true),
                        TextResource(R.string.security_pin_info_button),
                        {
                            HelpLauncher().open(
                                this@SetSecurityPinActivity,
                                getString(R.string.security_pin_help_link)
                            )
                        },
                        { viewModel.showDataAndPrivacyBottomSheet(false) }
                    )
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar Up action closes the screen without setting a result.
            android.R.id.home -> {
                finish()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun finishWithPin(newSecurityPin: Int) {
        // The result must be set before finish() for the caller to receive the new PIN.
        setResult(
            RESULT_OK,
            Intent().putExtra("pin", newSecurityPin)
        )
        // In the welcome flow the exit animation is overridden before finish() so that it is in
        // place when the activity closes.
        if (viewModel.isWelcomeFlow()) {
            transitionAnimation = TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT_NO_REVERSE
        }
        finish()
    }
}
