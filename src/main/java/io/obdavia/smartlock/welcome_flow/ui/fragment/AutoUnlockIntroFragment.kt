/*
 * Shows the auto-unlock introduction as Compose content inside a bound layout. When it is closed,
 * it reports a finished navigation step to the activity-scoped view model that the rest of the
 * flow shares. The isActivation navigation argument decides which step is reported.
 */
package io.obdavia.smartlock.welcome_flow.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import io.obdavia.ActivationIntro
import io.obdavia.AppTheme
import io.obdavia.AutoUnlockIntroArgs
import io.obdavia.BaseFragment
import io.obdavia.ComposeLayoutBinding
import io.obdavia.ListFactory
import io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel

internal class AutoUnlockIntroFragment : BaseFragment() {

    /**
     * Scoped to the activity, so this fragment reads and drives the same flow state as the other
     * welcome-flow screens.
     */
    private val smartLockViewModel: ManageSmartLockActivityViewModel by activityViewModels()
    private val secondaryViewModel: AutoUnlockIntroArgs by navArgs()
    private var binding: ComposeLayoutBinding? = null
    /**
     * Throws if read before onCreateView sets binding or after onDestroy clears it.
     */
    private val getBinding get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ComposeLayoutBinding.inflate(inflater, container, false)

        // The action is chosen once per view creation. For example, isActivation = false makes the
        // close click report SETUP_FINISHED.
        val onContinue: () -> Unit = when (secondaryViewModel.isActivation) {
            true -> {
                { smartLockViewModel.navigate(ManageSmartLockActivityViewModel.NavAction.AUTO_UNLOCK_INTRO_FINISHED) }
            }
            false -> {
                { smartLockViewModel.navigate(ManageSmartLockActivityViewModel.NavAction.SETUP_FINISHED) }
            }
        }

        getBinding.composeView.setContent {
            AppTheme {
                // The intro items depend on the device type held by the shared view model, so they
                // follow the lock chosen earlier in the flow.
                ActivationIntro(items = ListFactory.build(deviceType = smartLockViewModel.getDeviceType()), onCloseClick = onContinue)
            }
        }

        return getBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }
}
