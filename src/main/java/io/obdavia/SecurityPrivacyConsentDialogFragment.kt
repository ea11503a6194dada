/*
 * Shows the security and privacy consent screen as a full-screen dialog backed by a view model
 * scoped to this fragment. When the Compose content enters composition, two coroutines start
 * collecting the view model's streams. URL events go to a help launcher. A consent confirmation
 * invokes the optional dismiss callback and then dismisses the dialog. The host must assign the
 * callback before confirmation arrives, or only the dismissal happens.
 */
package io.obdavia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import io.obdavia.security_privacy_consent.viewmodel.SecurityPrivacyEvent
import io.obdavia.security_privacy_consent.viewmodel.SecurityPrivacyConsentViewModel

class SecurityPrivacyConsentDialogFragment : DialogFragment() {
    private val viewModel by viewModels<SecurityPrivacyConsentViewModel>()

    var dismissCallback: (() -> Unit)? = null

    companion object {
        fun createFragment() = SecurityPrivacyConsentDialogFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed with the view tree's lifecycle, so both collectors stop
            // when the fragment's view is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    LaunchedEffect(Unit) {
                        viewModel.openUrl.collect {
                            handleNavigation(it)
                        }
                    }

                    LaunchedEffect(Unit) {
                        viewModel.consentConfirmed.collect { confirmedConsent ->
                            dismissCallback?.invoke()
                            // Allowing state loss lets the dismissal go ahead even after the host
                            // has saved its state.
                            dismissAllowingStateLoss()
                        }
                    }

                    SecurityPrivacyConsentScreen(viewModel)
                }
            }
        }
    }

    private fun handleNavigation(it: SecurityPrivacyEvent) {
        when (it) {
            is SecurityPrivacyEvent.OpenURL ->
                HelpLauncher().launch(requireContext(), it.urlSting)
        }
    }
}
