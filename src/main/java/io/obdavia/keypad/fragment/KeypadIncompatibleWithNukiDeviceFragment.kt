/*
 * Shows a Compose screen explaining why the keypad cannot be used, based on an incompatibility
 * type passed in the fragment arguments. onViewCreated reads that type and gives it to the
 * screen's view model. That view model's state drives what is drawn, and its event flows open a
 * help URL, open a help article, or restart the keypad through the activity-shared view model.
 */
package io.obdavia.keypad.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.obdavia.AppTheme
import io.obdavia.BaseFragment
import io.obdavia.HelpLauncher
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel
import io.obdavia.keypad.viewmodel.KeypadIncompatibleWithNukiDeviceViewModel
import io.obdavia.keypad.viewmodel.KeypadIncompatibleWithNukiDeviceViewModel.IncompatibilityType
import io.obdavia.TitlesImageButtonsScreen

class KeypadIncompatibleWithNukiDeviceFragment : BaseFragment() {

    companion object {
        /**
         * The key written here must match the key read in onViewCreated, or the type falls back to
         * the default.
         */
        fun createArguments(incompatibilityType: IncompatibilityType) = Bundle().apply {
            putSerializable("incompatibility_type", incompatibilityType)
        }
    }

    private val incompatibleViewModel: KeypadIncompatibleWithNukiDeviceViewModel by viewModels()

    /**
     * Shared with the hosting activity, so rebootKeypad from the back press or the button flow
     * acts on the activity's state.
     */
    private val activityViewModel: KeypadActivityViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {

            setContent {
                AppTheme {
                    BackHandler { activityViewModel.rebootKeypad() }

                    // A Unit key starts each collector once for the life of the composition, so
                    // recomposition does not restart it.
                    LaunchedEffect(key1 = Unit) {
                        incompatibleViewModel.messageEventsFlow.collect { eventMessage ->
                            openUrl(eventMessage.resId)
                        }
                    }
                    LaunchedEffect(key1 = Unit) {
                        incompatibleViewModel.buttonEnabledFlow.collect { enabled ->
                            if (enabled) {
                                activityViewModel.rebootKeypad()
                            }
                        }
                    }
                    LaunchedEffect(key1 = Unit) {
                        incompatibleViewModel.longEventsFlow.collect { eventMessage ->
                            openArticle(eventMessage)
                        }
                    }

                    // While uiState is null, nothing is drawn, so the screen stays blank until
                    // init produces a model.
                    incompatibleViewModel.uiState.collectAsState().value?.let { uiModel ->
                        TitlesImageButtonsScreen(uiModel)
                    }
                }
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the arguments are missing or hold another type, the type falls back to
        // KEYPAD_NFC_REQUIRES_MATTER.
        incompatibleViewModel.init(
            arguments?.let {
                // API 33 and later use the typed lookup; older versions cast with as?, which gives
                // null on a mismatch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getSerializable("incompatibility_type", IncompatibilityType::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getSerializable("incompatibility_type") as? IncompatibilityType
                }
            } ?: IncompatibilityType.KEYPAD_NFC_REQUIRES_MATTER
        )
    }

    private fun openUrl(@StringRes urlResId: Int) {
        // If the fragment is detached, context is null and the launch is skipped.
        context?.let {
            HelpLauncher().launchUrl(it, urlResId)
        }
    }

    private fun openArticle(articleId: Long) {
        context?.let {
            ZendeskHelpCenterActivity.launchArticle(it, articleId)
        }
    }
}
