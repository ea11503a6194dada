/*
 * Runs the last step of the auto-unlock wizard. It shows a success or mismatch message and sends
 * the user to a help page, a support ticket or out of the wizard. When the activity is created, it
 * copies the authorization and any report from the activity-scoped view model into its own view
 * model. Reports it produces are copied back. Message and navigation results come back through
 * LiveData as Event2 values that are read with consume(). Each resume asks for a fresh problem
 * check, so the message is rebuilt whenever the screen returns.
 */
package io.obdavia.autounlock.auto_unlock_wizard.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.obdavia.AutoUnlockViewModel
import io.obdavia.BaseFragment
import io.obdavia.Event2
import io.obdavia.FractionScrollBinding
import io.obdavia.R
import io.obdavia.TextChangeListener
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardDoneViewModel
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardDoneViewModel.ActionEvent as DoneNavigationEvent
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardDoneViewModel.ActionType as DoneNavigationTarget
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardDoneViewModel.ProblemState as DoneStatus
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardDoneViewModel.ViewState as DoneStatusMessage
import io.obdavia.help.ui.activity.CreateServiceTicketActivity
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class AutoUnlockWizardDoneFragment : BaseFragment() {

    private val logger: Logger = TaggedLogger.getLogger(AutoUnlockWizardDoneFragment::class.java, "ui")

    private val viewModel: AutoUnlockWizardDoneViewModel by viewModels()
    private val activityViewModel: AutoUnlockViewModel by activityViewModels()

    private lateinit var binding: FractionScrollBinding
    private var flowType = 0

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and so flowType, across configuration changes instead of creating a
        // new fragment.
        retainInstance = true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The !! requires that an earlier step has already set an authorization on the activity
        // view model; this screen throws if none is set.
        viewModel.authorization = activityViewModel.authEvents.value!!
        // The report is copied only when one exists; otherwise the fragment view model keeps its
        // own default.
        activityViewModel.reportEvents.value?.let { viewModel.setReportModel(it) }

        viewModel
            .reportLiveData
            .observe(viewLifecycleOwner) {
                // Reports from this screen are copied back to the activity-scoped view model, so
                // the other wizard screens see the same report; a null report throws here.
                activityViewModel.setReport(it!!)
            }

        viewModel
            .stateLiveData
            .observe(viewLifecycleOwner) {
                onChangeViewDataEvent(it)
            }

        viewModel
            .actionLiveData
            .observe(viewLifecycleOwner) {
                onNavigationEvent(it)
            }

        // Only the value 0 lets the FAQ action open the help center; any other index just closes
        // the wizard.
        flowType = activityViewModel.selectedIndex

        // The buttons only tell the view model what the user wants; the navigation itself happens
        // in onNavigationEvent once actionLiveData delivers the result.
        binding.primaryButton.setOnClickListener {
            viewModel.showContactSupport()
        }
        binding.secondaryButton.setOnClickListener {
            viewModel.showFinish()
        }
        binding.underlinedText.setOnClickListener {
            viewModel.showFaq()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FractionScrollBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen re-checks problems; the result
        // arrives through stateLiveData.
        viewModel.checkProblems()
        (activity as TextChangeListener?)!!.onTextChanged2(getString(R.string.screen_big_header_auto_unlock_summary))
    }

    private fun onChangeViewDataEvent(event: Event2<DoneStatusMessage>) {
        val data = event.consume()
        if (logger.isDebugEnabled) {
            logger.debug("handleChangeViewData, data = $data")
        }
        // A null from consume() leaves the current message as it is.
        if (data != null) {
            // Any other state also leaves the text unchanged.
            if (data.state == DoneStatus.SHOW_HAS_PROBLEMS) {
                binding.messageText.text = resources.getString(R.string.auto_unlock_wizard_summary_mismatch_description)
            } else if (data.state == DoneStatus.SHOW_HAS_NO_PROBLEMS) {
                binding.messageText.text = resources.getString(R.string.auto_unlock_wizard_summary_success_description)
            }
        }
    }

    private fun onNavigationEvent(event: Event2<DoneNavigationEvent>) {
        val action = event.consume()
        if (logger.isDebugEnabled) {
            logger.debug("navigation action = $action")
        }
        // Every handled action ends by closing the activity; unhandled targets fall into the empty
        // else and do nothing.
        if (action != null) {
            when (action.state) {
                DoneNavigationTarget.SHOW_FAQ -> {
                    // With flowType 0 the FAQ page opens in the help center before the wizard
                    // closes; with any other value the wizard simply closes.
                    if (flowType == 0) {
                        val title = resources.getString(R.string.auto_unlock_wizard_summary_auto_unlock)
                        val url = resources.getString(R.string.auto_unlock_wizard_summary_faq_lnk)
                        ZendeskHelpCenterActivity.start(requireActivity(), title, url)
                    }

                    requireActivity().finish()
                }

                DoneNavigationTarget.SHOW_CONTACT_SUPPORT -> {
                    CreateServiceTicketActivity.start(requireContext())
                    requireActivity().finish()
                }

                DoneNavigationTarget.SHOW_FINISH -> {
                    requireActivity().finish()
                }

                else -> {}
            }
        }
    }
}
