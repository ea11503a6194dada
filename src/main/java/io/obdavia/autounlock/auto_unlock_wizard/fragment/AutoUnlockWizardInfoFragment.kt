/*
 * Acts as the wizard's entry screen. It collects the stored authorizations, leaving out any whose
 * deviceType is 1, and hands the list to the activity-scoped view model. When there is exactly one
 * authorization, Next selects it: it sets the auth and its PIN, starts a new report bound to it
 * and skips ahead to the door-issues list. With no authorizations, or with several, Next opens the
 * device list so the user can choose.
 */
package io.obdavia.autounlock.auto_unlock_wizard.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import io.obdavia.BaseFragment
import io.obdavia.AutoUnlockViewModel
import io.obdavia.AutoUnlockWizardInfoBinding
import io.obdavia.Authorization
import io.obdavia.AuthorizationStore
import io.obdavia.R
import io.obdavia.TextChangeListener
import io.obdavia.autounlock.auto_unlock_wizard.model.AutoUnlockReportModel

class AutoUnlockWizardInfoFragment : BaseFragment() {

    private val viewModel: AutoUnlockViewModel by activityViewModels()
    private lateinit var binding: AutoUnlockWizardInfoBinding
    private var authList = arrayListOf<Authorization>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onActivityCreated can run again on this same instance, so clearing first keeps the list
        // from holding duplicate entries.
        authList.clear()
        AuthorizationStore.getAll(false).forEach {
            // Both sides are compared as bytes, so any deviceType that becomes 1 after toByte() is
            // left out.
            if (it.deviceType.toByte() != 1.toByte()) {
                authList.add(it)
            }
        }
        viewModel.auths = authList
        binding.nextButton.setOnClickListener {
            // The count is checked when Next is clicked, not when the list is built; a count of
            // zero also takes the else branch.
            if (authList.size == 1) {
                val selectedAuth = authList[0]
                viewModel.setAuth(selectedAuth)
                viewModel.setPin(selectedAuth.pinCode)
                // The new report carries the chosen authorization, so later steps start with a
                // report already tied to that device.
                val reportModel = AutoUnlockReportModel()
                reportModel.auth = selectedAuth
                viewModel.setReport(reportModel)
                findNavController().navigate(R.id.action_autoUnlockWizardInfoFragment_to_autoUnlockListDoorIssuesFragment)
            } else {
                findNavController().navigate(R.id.action_autoUnlockWizardInfoFragment_to_autoUnlockWizardNukiDeviceListFragment)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AutoUnlockWizardInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        (activity as TextChangeListener?)!!.onTextChanged2(getString(R.string.screen_big_header_auto_unlock_summary))
    }
}
