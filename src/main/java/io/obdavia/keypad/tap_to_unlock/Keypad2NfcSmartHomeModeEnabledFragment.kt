/*
 * Shows a Compose instruction screen for the keypad's enabled NFC smart-home mode, built from one
 * fixed InstructionsState held in a field. Its two top buttons either open a help article or start
 * the Matter configuration activity, using the device and security PIN from the activity-scoped
 * KeypadActivityViewModel. onCreateView wraps the content in a ComposeView and takes over back
 * presses, so the host activity finishes with result 100 instead of the fragment being popped.
 */
package io.obdavia.keypad.tap_to_unlock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import io.obdavia.BaseFragment
import io.obdavia.ButtonResource
import io.obdavia.ButtonStyle
import io.obdavia.ButtonsData
import io.obdavia.ImageSpec
import io.obdavia.InstructionsState
import io.obdavia.KeypadNfcSmartHomeModeInstructions
import io.obdavia.NukiColors
import io.obdavia.AppTheme
import io.obdavia.R
import io.obdavia.TextResource
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel
import io.obdavia.matter.ui.activity.MatterConfigurationActivity
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel

class Keypad2NfcSmartHomeModeEnabledFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so nukiDevice and securityPin hold whatever earlier steps of
     * the same activity stored there.
     */
    private val viewModel by activityViewModels<KeypadActivityViewModel>()

    /**
     * Built once when the fragment is constructed; the click lambdas read viewModel and
     * requireActivity only when tapped, by which time the fragment is attached.
     */
    private val instructionsStateSetupSmartHome = InstructionsState(
        title = TextResource(R.string.keypad2_nfc_smart_home_mode_enabled_title),
        description = TextResource(R.string.keypad2_nfc_smart_home_mode_enabled_description),
        bottomInstructions = listOf(
            TextResource(R.string.keypad2_nfc_smart_home_mode_enabled_step_1),
            TextResource(R.string.keypad2_nfc_smart_home_mode_enabled_step_2),
        ),
        image = ImageSpec(
            image = R.drawable.ic_tap_to_unlock_location_sketch,
            imageDescription = R.string.keypad2_nfc_smart_home_mode_enabled_image_description,
            plateBackgroundColor = NukiColors.defaultColor(),
            caption = TextResource(R.string.keypad2_nfc_smart_home_mode_enabled_image_description),
            quote = TextResource(R.string.keypad2_nfc_smart_home_mode_enabled_image_quote)
        ),
        topActionsState = ButtonsData(
            primary = ButtonResource(
                text = TextResource(resId = R.string.keypad2_nfc_smart_home_mode_enabled_learn_more),
                style = ButtonStyle.SETUP_BUTTON_YELLOW_TEXT,
                onClick = { openArticle(34963351511057L) }
            ),
            secondary = ButtonResource(
                text = TextResource(resId = R.string.keypad2_nfc_smart_home_mode_enabled_set_up_matter),
                onClick = {
                    viewModel.nukiDevice?.let { device ->
                        val intent = MatterConfigurationActivity.createIntentWithPin(
                            context = requireActivity(),
                            nukiId = device.nukiId,
                            securityPin = viewModel.securityPin,
                            callAction = MatterConfigurationActivityViewModel.FlowOrigin.TAP_TO_UNLOCK
                        )

                        // Runs only when nukiDevice is non-null; with no device the secondary
                        // button click does nothing.
                        requireActivity().startActivity(intent)
                    }
                }
            )
        )
    )

    /**
     * Despite its name, the parameter is the article id itself and is passed through unchanged.
     */
    private fun openArticle(articleIdResource: Long) {
        // context is null once the fragment is detached, in which case no article is opened.
        context?.let {
            ZendeskHelpCenterActivity.launchArticle(
                context = it,
                articleId = articleIdResource
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Clears the activity title, since the Compose screen supplies its own title text.
        requireActivity().setTitle(null)

        return ComposeView(requireContext()).apply {
            setContent {
                // Always enabled, so system back never falls through to the fragment back stack
                // while this screen is composed.
                BackHandler(
                    enabled = true
                ) {
                    // The result is set before finish so the caller receives 100 rather than the
                    // default result.
                    requireActivity().setResult(100)
                    requireActivity().finish()
                }
                AppTheme {
                    KeypadNfcSmartHomeModeInstructions(
                        instructionsState = instructionsStateSetupSmartHome
                    )
                }
            }
        }
    }

}
