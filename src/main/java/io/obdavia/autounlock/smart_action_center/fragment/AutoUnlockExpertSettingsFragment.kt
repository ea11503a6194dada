/*
 * Shows the auto-unlock expert settings for the lock whose id the activity-scoped view model
 * holds. The fragment owns a view binding between onCreateView and onDestroyView. A LiveData
 * observer tied to the view lifecycle fills six setting rows, an info box and a toggle from each
 * emitted state, and shows or hides sections by state flags. Row clicks navigate to one shared
 * selection destination, passing an enum that names the setting. The toggle and the delete button
 * send changes to the fragment-scoped view model.
 */
package io.obdavia.autounlock.smart_action_center.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import io.obdavia.AutoUnlockExpertSettingsBinding
import io.obdavia.BaseFragment
import io.obdavia.R
import io.obdavia.autounlock.smart_action_center.data_classes.ExpertSettingsSelectionType
import io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockExpertSettingsViewModel
import io.obdavia.autounlock.smart_action_center.viewmodel.SmartActionCenterActivityViewModel
import io.obdavia.gone
import io.obdavia.visible

class AutoUnlockExpertSettingsFragment : BaseFragment() {
    /**
     * Non-null only from onCreateView to onDestroyView; every binding!! below relies on running
     * inside that window.
     */
    private var binding: AutoUnlockExpertSettingsBinding? = null
    /**
     * Activity-scoped, so nukiId is shared with the host activity, while viewModel below lives and
     * dies with this fragment.
     */
    private val activityViewModel: SmartActionCenterActivityViewModel by activityViewModels()
    private val viewModel: AutoUnlockExpertSettingsViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity?.title = getString(R.string.smart_action_center)

        binding = AutoUnlockExpertSettingsBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not kept alive while the fragment instance
        // survives, for example on the back stack.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including on return from a selection screen opened by
        // navigateToSelection.
        context?.let { viewModel.onViewResume(it, activityViewModel.nukiId) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fragment lifecycle order puts this call before the first onResume, so init always
        // precedes the first onViewResume.
        viewModel.init(activityViewModel.nukiId, requireContext())

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and never reach
        // the nulled binding.
        this.viewModel.expertSettingsLiveData.observe(viewLifecycleOwner) { expertSettingsState ->
            binding!!.infoBox.setData(expertSettingsState.postWarning.toInfoBox())
            binding!!.firstSetting.setSummary(expertSettingsState.geofenceSizeSummary)
            binding!!.secondSetting.setSummary(expertSettingsState.scanTimeoutSummary)
            binding!!.thirdSetting.setSummary(expertSettingsState.lockGeofence)
            binding!!.fourthSetting.setSummary(expertSettingsState.unlockGeofence)
            binding!!.fifthSetting.setSummary(expertSettingsState.singleTapAction)
            binding!!.sixthSetting.setSummary(expertSettingsState.activeNotificationsSetting)
            // The fifth and sixth rows take their titles, not just their summaries, from the
            // state.
            binding!!.fifthSetting.setTitle(expertSettingsState.deviceFoundTitle)
            binding!!.sixthSetting.setTitle(expertSettingsState.deviceNotFoundTitle)
            binding!!.toggleSetting.isToggleChecked = expertSettingsState.isLockAndGoEnabled

            // Visibility is recomputed on every emission, so a later state can show again what an
            // earlier one hid.
            if (expertSettingsState.showKeyturnerOnlySettings) {
                binding!!.contentLayout.visible()
            } else {
                binding!!.contentLayout.gone()
            }

            if (expertSettingsState.showLockAndGoToggle) {
                binding!!.toggleSetting.visible()
            } else {
                binding!!.toggleSetting.gone()
            }
        }

        // Passes the toggle's own context rather than the fragment's.
        this.binding!!.toggleSetting.setOnToggleCheckedListener { toggleView, isChecked ->
            viewModel.changeAutoUnlockLockAndGoState(isChecked, toggleView.context)
        }

        // Each row maps to exactly one enum value, and all of them share the same navigation
        // action.
        this.binding!!.firstSetting.setOnClickListener {
            navigateToSelection(ExpertSettingsSelectionType.GEOFENCE_SIZE)
        }

        this.binding!!.secondSetting.setOnClickListener {
            navigateToSelection(ExpertSettingsSelectionType.SCAN_TIMEOUT)
        }

        this.binding!!.thirdSetting.setOnClickListener {
            navigateToSelection(ExpertSettingsSelectionType.LEAVE_GEOFENCE)
        }

        this.binding!!.fourthSetting.setOnClickListener {
            navigateToSelection(ExpertSettingsSelectionType.ENTER_GEOFENCE)
        }

        this.binding!!.fifthSetting.setOnClickListener {
            navigateToSelection(ExpertSettingsSelectionType.DEVICE_FOUND)
        }

        this.binding!!.sixthSetting.setOnClickListener {
            navigateToSelection(ExpertSettingsSelectionType.DEVICE_NOT_FOUND)
        }

        this.binding!!.deleteButton.setOnClickListener {
            viewModel.resetExpertSettings(requireContext())
        }
    }

    private fun navigateToSelection(type: ExpertSettingsSelectionType) {
        // The destination must read the value under this same key; enum classes are Serializable,
        // which putSerializable requires.
        NavHostFragment.findNavController(this).navigate(R.id.action_to_settings_selection, Bundle().apply {
            putSerializable("settings_selections_type", type)
        })
    }
}
