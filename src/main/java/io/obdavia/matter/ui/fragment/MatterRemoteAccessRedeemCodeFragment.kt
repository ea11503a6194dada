/*
 * A screen for entering an activation code to redeem for remote access. A submitted code is stored
 * in the fragment's redeem view model, which then redeems it. That view model reports progress and
 * errors back as one-time events, which this fragment shows as a progress indicator or an error
 * dialog. The activity-scoped configuration view model supplies the initial label and lock state,
 * and it receives the navigation request once the progress view reports done.
 */
package io.obdavia.matter.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import io.obdavia.DialogBuilder
import io.obdavia.ErrorDialogData
import io.obdavia.ActivationCodeFragment
import io.obdavia.OneTimeEvent
import io.obdavia.ProgressState
import io.obdavia.ProgressStatus
import io.obdavia.help.ui.activity.CreateServiceTicketActivity
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel
import io.obdavia.matter.viewmodel.MatterRemoteAccessRedeemCodeViewModel

class MatterRemoteAccessRedeemCodeFragment : ActivationCodeFragment() {

    /**
     * Shared with the host activity, so the label, the state updates and the navigation events all
     * pass through the same instance.
     */
    private val configViewModel: MatterConfigurationActivityViewModel by activityViewModels()
    val redeemCodeViewModel: MatterRemoteAccessRedeemCodeViewModel by viewModels()

    private fun handleErrorDialog(event: OneTimeEvent<ErrorDialogData>) {
        // When contentIfNotHandled yields null, nothing is shown, so an event that was already
        // handled does not open a second dialog.
        val errorData = event.contentIfNotHandled ?: return
        val bldr = DialogBuilder(requireContext())
            .setPrimaryCount(errorData.analyticsEvent?.primaryCount)
            .setSecondaryCount(errorData.analyticsEvent?.secondaryCount)
        errorData.title?.let { bldr.setTitle(it) }
        errorData.message?.let { bldr.setMessage(it) }
        // Each button is added only when its text is set; the positive button always opens a
        // service ticket, whatever the error was.
        errorData.positiveButtonText?.let { bldr.setPositiveButton(it) { di, _ -> openServiceTicket(di) } }
        errorData.negativeButtonText?.let { bldr.setNegativeButton(it) { di, _ -> invokeDialogAction(errorData, di) } }
        bldr.show()
    }

    private fun openServiceTicket(di: DialogInterface) {
        di.dismiss()
        CreateServiceTicketActivity.start(requireContext(), true)
    }

    private fun invokeDialogAction(data: ErrorDialogData, di: DialogInterface) {
        di.dismiss()
        data.negativeAction.invoke()
    }

    private fun handleProgressDialog(event: OneTimeEvent<ProgressState>) {
        val state = event.contentIfNotHandled ?: return
        // Any status other than a progress or done step resets the indicator.
        when (state.status) {
            is ProgressStatus.ProgressStep -> binding.progress.showProgress()
            is ProgressStatus.DoneStep -> binding.progress.showDone()
            else -> binding.progress.reset()
        }
    }

    private fun navigateRemoteAccessDone(v: View) {
        configViewModel.navigationEvents.post(
            MatterConfigurationActivityViewModel.NavigationTarget.NAVIGATE_REMOTE_ACCESS_DONE
        )
    }

    /**
     * The spinner starts before redeemCode runs, so feedback does not wait for the first
     * stateEvent.
     */
    override fun submitActivationCode(activationCode: String) {
        redeemCodeViewModel.activationCode = activationCode
        binding.progress.showProgress()
        redeemCodeViewModel.redeemCode()
    }

    override fun onActivityCreated(saveInstanceState: Bundle?) {
        super.onActivityCreated(saveInstanceState)

        // The label seeds the activation code (and prefills the code field); submitActivationCode
        // overwrites it when a code is submitted.
        redeemCodeViewModel.activationCode = configViewModel.getLabel()

        // Each lock state update is passed on to the redeem view model.
        configViewModel.matterStateLiveData.observe(viewLifecycleOwner) {
            redeemCodeViewModel.updateKeyturnerState(it)
        }
        redeemCodeViewModel.stateEvent.observe(viewLifecycleOwner, Observer(::handleProgressDialog))
        redeemCodeViewModel.dialogEvent.observe(viewLifecycleOwner, Observer(::handleErrorDialog))

        prefillCode(configViewModel.getLabel())
    }

    override fun onViewCreated(v: View, instanceState: Bundle?) {
        super.onViewCreated(v, instanceState)

        // Finishing the done state of the progress view is what leads to the remote access done
        // screen.
        binding.progress.setOnDoneListener(::navigateRemoteAccessDone)
    }

}
