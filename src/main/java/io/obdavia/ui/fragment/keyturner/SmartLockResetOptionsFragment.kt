/*
 * Shows a screen of smart-lock reset choices by linking an activity-scoped admin view model with a
 * fragment-scoped reset view model. When the view is created, it asks the admin model to post its
 * selection and forwards each selection pair into the reset model. It then observes the reset
 * model's outputs to render a Compose info box, open the data-migration or restore-config
 * activity, or navigate to factory reset. Item clicks only call the reset model, so every action
 * comes back through these observers.
 */
package io.obdavia.ui.fragment.keyturner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.obdavia.Authorization
import io.obdavia.BaseActivity
import io.obdavia.FragmentSmartLockResetOptionsBinding
import io.obdavia.ui.view.compose.ButtonInfoBox
import io.obdavia.LabelRes
import io.obdavia.data_migration.ui.DataMigrationActivity
import io.obdavia.ui.activity.smartlock.SmartlockRestoreConfigActivity
import io.obdavia.viewmodel.SmartLockResetOptionsViewModel
import io.obdavia.viewmodel.SmartlockAdminSettingsActivityViewModel

class SmartLockResetOptionsFragment : SmartLockResetOptionsFragmentBase() {

    var settings: Authorization? = null

    private var _binding: FragmentSmartLockResetOptionsBinding? = null
    /**
     * Throws IllegalStateException if used before onCreateView or after onDestroyView.
     */
    private val binding get() = checkNotNull(_binding)

    private val resetViewModel by viewModels<SmartLockResetOptionsViewModel>()

    private val adminViewModel by activityViewModels<SmartlockAdminSettingsActivityViewModel>()

    override fun getTitle(): CharSequence =
        getString(LabelRes.reset_options_title)

    /**
     * Null settings or a false isValidPin both fall back to the plain dialog title.
     */
    val dialogTitleRes: Int
        get() = if (settings?.isValidPin() == true) LabelRes.dialog_title_valid_pin else LabelRes.dialog_title

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentSmartLockResetOptionsBinding.inflate(inflater, container, false)
        return binding.root.also {
            // Disposes the composition when the view tree's lifecycle is destroyed, so the content
            // set later in the infoBoxData observer does not outlive this view.
            binding.composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, any binding access throws, so observers must stay tied to
        // viewLifecycleOwner.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Triggers the selection post that the selectionPair observer below passes to the reset
        // model.
        adminViewModel.postSelection()
        adminViewModel.selectionPair.observe(viewLifecycleOwner) { event ->
            event?.let(resetViewModel::setSelectedPair)
        }

        resetViewModel.infoBoxData.observe(viewLifecycleOwner) { event ->
            binding.composeView.setContent {
                event?.let { ButtonInfoBox(it) }
            }
        }

        resetViewModel.resetOptions.observe(viewLifecycleOwner) { event ->
            event?.let { resetOptions ->
                startActivity(
                    DataMigrationActivity.createIntent(
                        requireContext(),
                        resetOptions.first,
                        resetOptions.second,
                        BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT,
                    )
                )
            }
        }

        resetViewModel.pendingOptions.observe(viewLifecycleOwner) { event ->
            event?.let { restoreConfigOptions ->
                startActivity(
                    SmartlockRestoreConfigActivity.createIntent(requireContext(), restoreConfigOptions.first, restoreConfigOptions.second)
                )
            }
        }

        resetViewModel.infoBoxVisible.observe(viewLifecycleOwner) {
            // The emitted value is ignored, so any emission navigates to factory reset.
            adminViewModel.navigate(SmartlockAdminSettingsActivityViewModel.Destination.FACTORY_RESET)
        }

        binding.pendingOptionsItem.setSummary(LabelRes.pending_options_summary)
        binding.infoBoxItem.setSummary(LabelRes.info_box_summary)
        // Clicks start no activity here; the observers above launch them when the model emits.
        binding.pendingOptionsItem.setOnClickListener { resetViewModel.postPendingOptions() }
        binding.infoBoxItem.setOnClickListener { resetViewModel.showInfoBox() }
    }
}
