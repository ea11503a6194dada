/*
 * Shows one group of auto-unlock expert-setting choices in a list, with a header, a description
 * and dialogs, all driven by a fragment-scoped view model. The selection type comes from the
 * fragment arguments, and the nukiId comes from the activity-scoped view model shared with other
 * screens. Both go into the view model's init before the LiveData observers attach. Each time the
 * fragment resumes, the view model's onReturnFromBatterySettings is called with the context.
 */
package io.obdavia.autounlock.smart_action_center.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import io.obdavia.AutoUnlockExpertSettingsSelectionBinding
import io.obdavia.BaseFragment
import io.obdavia.R
import io.obdavia.SelectionAdapter
import io.obdavia.autounlock.smart_action_center.data_classes.ExpertSettingsSelectionType
import io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockExpertSettingsSelectionViewModel
import io.obdavia.autounlock.smart_action_center.viewmodel.SmartActionCenterActivityViewModel
import io.obdavia.showDialog

class AutoUnlockExpertSettingsSelectionFragment : BaseFragment() {
    lateinit var binding: AutoUnlockExpertSettingsSelectionBinding
    private val activityViewModel: SmartActionCenterActivityViewModel by activityViewModels()

    val viewModel: AutoUnlockExpertSettingsSelectionViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This title only shows until the header LiveData emits and replaces it.
        activity?.title = getString(R.string.auto_unlock_expert_settings_header)
        binding = AutoUnlockExpertSettingsSelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        viewModel.onReturnFromBatterySettings(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = SelectionAdapter()
        // A missing argument, or one of another type, becomes null through the safe cast.
        val type = arguments?.getSerializable("settings_selections_type") as? ExpertSettingsSelectionType
        // On a null type, onViewCreated returns here, so no adapter or observers are attached and
        // the list stays empty.
        viewModel.init(activityViewModel.nukiId, type ?: return, requireContext())

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        viewModel.header_.observe(viewLifecycleOwner) {
            activity?.setTitle(it.title)
            binding.header.text = it.header
            binding.description.text = it.description
        }

        viewModel.choices_.observe(viewLifecycleOwner) {
            adapter.setItems(it)
        }

        viewModel.dialogEvents.observe(viewLifecycleOwner) { event ->
            if (event.hasBeenHandled) {
                return@observe
            }

            event.getContentIfNotHandled()?.let {
                requireContext().showDialog(it, true)
            }
        }
    }
}
