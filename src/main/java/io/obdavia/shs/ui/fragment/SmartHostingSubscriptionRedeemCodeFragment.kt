/*
 * Collects an activation code and redeems it for the subscription flow whose shared state sits in
 * the activity-scoped view model. On view creation it turns on the activity's loading state,
 * copies the ids into this fragment's own view model and prefills the code field. Submitting shows
 * progress and asks the view model to redeem, and the redeemResult observer then calls
 * handleRedeemResult. Success moves the activity to the SUCCESS step, while failures bring back
 * the button and open a dialog.
 */
package io.obdavia.shs.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import io.obdavia.ActivationCodeFragment
import io.obdavia.DialogBuilder
import io.obdavia.R
import io.obdavia.RedeemResult
import io.obdavia.SmartHostingSubscriptionRedeemCodeFragmentArgs
import io.obdavia.help.ui.activity.CreateServiceTicketActivity
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionActivityViewModel
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionRedeemCodeViewModel

class SmartHostingSubscriptionRedeemCodeFragment : ActivationCodeFragment() {

    private val activityViewModel by activityViewModels<SmartHostingSubscriptionActivityViewModel>()
    val viewModel by viewModels<SmartHostingSubscriptionRedeemCodeViewModel>()
    val args by navArgs<SmartHostingSubscriptionRedeemCodeFragmentArgs>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activityViewModel.setLoading(true)
        // The ids are copied here, before any code can be submitted, so they are already set when
        // submitActivationCode calls redeemCode.
        viewModel.nukiId = activityViewModel.getNukiId()
        viewModel.userId = activityViewModel.getUserId()
        // The observer is bound to viewLifecycleOwner, so it is removed when the view is destroyed
        // rather than when the fragment is.
        viewModel.redeemResult.observe(viewLifecycleOwner, ::handleRedeemResult)
        // Without a code in the navigation arguments, fall back to the one held by the activity
        if (args.activationCode.isEmpty()) {
            prefillCode(activityViewModel.getActivationCode())
        } else {
            prefillCode(args.activationCode)
        }
    }

    override fun submitActivationCode(activationCode: String) {
        // Progress stays shown until handleRedeemResult receives SUCCESS, INVALID_CODE or
        // GENERAL_ERROR.
        binding.progress.showProgress()
        viewModel.redeemCode(activationCode)
    }

    fun handleRedeemResult(redeemResult: RedeemResult) {
        // Both failure branches restore the submit button so the user can retry, and SUCCESS shows
        // the done state before navigating. Any other result leaves the progress view as it is.
        when (redeemResult) {
            RedeemResult.SUCCESS -> {
                binding.progress.showDone()
                activityViewModel.navigate(SmartHostingSubscriptionActivityViewModel.Step.SUCCESS)
            }
            RedeemResult.INVALID_CODE -> {
                binding.progress.showButton()
                showInvalidCodeDialog()
            }
            RedeemResult.GENERAL_ERROR -> {
                binding.progress.showButton()
                showGeneralErrorDialog()
            }
            else -> {

            }
        }
    }

    private fun showGeneralErrorDialog() {
        DialogBuilder(activity)
            .setTitle(R.string.Shs_GeneralErrorMessage)
            .setPositiveButton(R.string.General_Ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * The positive button opens a service ticket tagged with the Shs_Name string, and the null
     * negative listener only closes the dialog.
     */
    private fun showInvalidCodeDialog() {
        DialogBuilder(activity)
            .setTitle(R.string.Shs_InvalidCode)
            .setPositiveButton(R.string.Shs_Contact) { _, _ ->
                CreateServiceTicketActivity.start(requireContext(), tags = listOf(getString(R.string.Shs_Name)))
            }
            .setNegativeButton(R.string.General_Cancel, null)
            .show()
    }
}
