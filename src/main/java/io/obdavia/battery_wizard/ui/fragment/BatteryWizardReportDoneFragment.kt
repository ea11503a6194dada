/*
 * Shows the closing screen of the battery wizard: once the host activity is created, it builds a
 * report through the activity-scoped view model, saves it to a file and picks a title depending on
 * whether the PIN step failed. The view binding is made in onCreateView, which runs before
 * onActivityCreated, so updateTitle can use it. Each of the three buttons finishes the host
 * activity; two first open a help screen.
 */
package io.obdavia.battery_wizard.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import io.obdavia.App
import io.obdavia.BaseFragment
import io.obdavia.R
import io.obdavia.ReportDoneBinding
import io.obdavia.battery_wizard.viewmodel.BatteryWizardActivityViewModel
import io.obdavia.help.ui.activity.CreateServiceTicketActivity
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity

class BatteryWizardReportDoneFragment: BaseFragment() {
    companion object

    private val viewModel by activityViewModels<BatteryWizardActivityViewModel>()

    lateinit var binding: ReportDoneBinding

    fun updateTitle() {
        // The !! throws if the pin-failed LiveData holds no value yet, so the view model must set
        // it before this screen is reached.
        val pinFailed = viewModel.getPinFailedLiveData().value!!
        if (pinFailed) {
            binding.titleText.text = getString(R.string.battery_wizard_report_ready_pin_failed_title)
        } else {
            binding.titleText.text = getString(R.string.battery_wizard_report_ready_title)
        }
    }

    private fun onCreateTicketClicked(view: View) {
        // The help screen starts before the wizard activity finishes, so closing the wizard hands
        // over to it.
        CreateServiceTicketActivity.launch(requireActivity())

        activity?.finish()
    }

    private fun onHelpCenterClicked(view: View) {
        val title = getString(R.string.helpl)
        val subtitle = getString(R.string.help_footer)

        ZendeskHelpCenterActivity.start(requireContext(), title, subtitle)

        activity?.finish()
    }

    private fun onCloseClicked(view: View) {
        activity?.finish()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // LiveData passes its current value to a new observer, so a busy flag that is already true
        // closes the wizard at once.
        viewModel.getBusyLiveData().observe(viewLifecycleOwner) { busy ->
            if (busy) {
                activity?.finish()
            }
        }
        // A null report from buildReport throws here, and the report is saved again on every call
        // of onActivityCreated.
        viewModel.saveReportToFile(viewModel.buildReport(App.getVersionTag())!!)
        updateTitle()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ReportDoneBinding.inflate(inflater, container, false)
        binding.createTicketButton.setOnClickListener(::onCreateTicketClicked)
        binding.helpCenterButton.setOnClickListener(::onHelpCenterClicked)
        binding.closeButton.setOnClickListener(::onCloseClicked)
        return binding.root
    }
}
