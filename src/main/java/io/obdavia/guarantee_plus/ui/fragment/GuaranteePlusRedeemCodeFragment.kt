/*
 * Runs the activation-code step of the guarantee flow. On start it copies the lock id and any code
 * already held by the activity-scoped view model into its own view model, observes that view
 * model's results and prefills the input. When a code is submitted it shows progress and asks the
 * view model to redeem. Each result either navigates to the success screen or restores the button
 * and opens a dialog that depends on the error number.
 */
package io.obdavia.guarantee_plus.ui.fragment

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import io.obdavia.DialogBuilder
import io.obdavia.GuaranteePlusRedeemCodeFragmentBase
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds9
import io.obdavia.guarantee_plus.viewmodel.GuaranteePlusActivityViewModel
import io.obdavia.guarantee_plus.viewmodel.GuaranteePlusRedeemCodeViewModel
import io.obdavia.help.ui.activity.CreateServiceTicketActivity
import org.apache.log4j.Logger

class GuaranteePlusRedeemCodeFragment : GuaranteePlusRedeemCodeFragmentBase() {
    private val logger = Logger.getLogger(GuaranteePlusRedeemCodeFragment::class.java)

    private val activityViewModel: GuaranteePlusActivityViewModel by activityViewModels()
    private val redeemViewModel: GuaranteePlusRedeemCodeViewModel by viewModels()

    /**
     * The code is stored on the view model and the progress indicator shown before redeem()
     * starts; the outcome arrives through the results observer set up in onActivityCreated.
     */
    override fun submitActivationCode(activationCode: String) {
        redeemViewModel.redeemCode = activationCode
        binding.progress.showProgress()
        redeemViewModel.redeem()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The fragment-scoped view model starts empty, so values from earlier screens, such as the
        // nukiId set when a device is picked, must be copied in here before any redeem.
        redeemViewModel.nukiId = activityViewModel.nukiId
        redeemViewModel.redeemCode = activityViewModel.redeemCode

        // The observer is bound to the view lifecycle, so results stop being delivered once this
        // fragment's view is destroyed.
        redeemViewModel.results.observe(viewLifecycleOwner) { onRedeemResult(it) }

        prefillCode(redeemViewModel.redeemCode)
    }

    /**
     * Any error value other than 1 or 2 only brings back the button, with no log entry and no
     * dialog.
     */
    private fun onRedeemResult(result: GuaranteePlusRedeemCodeViewModel.Result) {
        if (result.success) {
            binding.progress.showDone()
            findNavController().navigate(ResourceIds9.action_gp_redeem_code_to_gp_success)
        } else {
            binding.progress.showButton()
            when (result.error) {
                1 -> {
                    logger.error("Invalid activation code")
                    showInvalidCodeDialog()
                }
                2 -> {
                    logger.error("Failed redeeming activation code due to wrong or no server response")
                    showServerErrorDialog()
                }
            }
        }
    }

    /**
     * The positive button opens the support ticket screen in a new activity, and the negative
     * button passes no listener.
     */
    private fun showInvalidCodeDialog() {
        DialogBuilder(activity)
                .setMessage(ResourceIds14.gp_invalid_activation_code_hint)
                .setPositiveButton(ResourceIds14.gp_create_support_ticket) { _, _ ->
                    requireContext().startActivity(Intent(requireContext(), CreateServiceTicketActivity::class.java))
                }
                .setNegativeButton(ResourceIds14.gp_cancel, null)
                .show()
    }

    private fun showServerErrorDialog() {
        DialogBuilder(activity)
                .setMessage(ResourceIds14.gp_activation_code_server_error_hint)
                .setPositiveButton(ResourceIds14.generic_ok) { dialog, _ -> dialog.dismiss() }
                .show()
    }
}
