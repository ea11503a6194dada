/*
 * Shows a user's subscription state as one step of a flow run by an activity-scoped view model.
 * onViewCreated copies the flow's identifiers and cached status into a fragment-scoped view model,
 * builds the progress dialog and then subscribes to that view model's one-time events.
 * handleViewData turns each event into a blocking progress dialog, a rendered status, a jump to
 * the info step, or an error dialog whose dismissal closes the activity. The content layout stays
 * invisible until a non-null status has been rendered.
 */
package io.obdavia.shs.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.BaseFragment
import io.obdavia.ColorRes
import androidx.core.content.ContextCompat
import io.obdavia.HelpLauncher
import io.obdavia.Analytics
import io.obdavia.AnalyticsEvent2
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import android.app.ProgressDialog
import io.obdavia.OneTimeEvent
import io.obdavia.SmartHostingSubscriptionStatusBinding
import io.obdavia.StringRes
import io.obdavia.ViewVisibility as ViewUtils
import io.obdavia.shs.model.SubscriptionStatus
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionActivityViewModel as SubscriptionFlowViewModel
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionStatusViewModel

class SmartHostingSubscriptionStatusFragment : BaseFragment() {

    /**
     * Shared with the other steps of the flow through activityViewModels(); it supplies the ids
     * and cached status and receives navigation requests.
     */
    private val subscriptionFlowViewModel: SubscriptionFlowViewModel by activityViewModels()

    private lateinit var binding: SmartHostingSubscriptionStatusBinding

    /**
     * Its subscriptionStatus is seeded from the flow view model in onViewCreated and is read back
     * when SHOW_STATUS or SHOW_INFO arrives.
     */
    val viewModel: SmartHostingSubscriptionStatusViewModel by viewModels()

    /**
     * Created in onViewCreated, so no event may be handled before that; it is not cancelable, so
     * only dismissProgress closes it.
     */
    private lateinit var progressDialog: ProgressDialog

    // This provides the logger object which can be used to write all logs that are relevant for this class
    private val logger: Logger = TaggedLogger.getLogger(SmartHostingSubscriptionStatusFragment::class.java, "ui")


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SmartHostingSubscriptionStatusBinding.inflate(inflater, container, false)
        return binding.root
    }

    // trigger an update when the screen gets visible again
    override fun onResume() {
        super.onResume()
        // onResume always follows onViewCreated, so the ids copied there are set before this first
        // refresh, and the status is requested again each time the screen returns.
        viewModel.refresh()
    }

    /**
     * Dispatches each view model event to the matching screen change.
     */
    private fun handleViewData(event: OneTimeEvent<SmartHostingSubscriptionStatusViewModel.ViewData>) {
        // A null result or any unlisted value falls into the empty else branch and changes
        // nothing.
        when (event.getContentIfNotHandled()) {
            SmartHostingSubscriptionStatusViewModel.ViewData.SHOW_STATUS -> {
                if (logger.isDebugEnabled())
                    logger.debug("Displaying SHS status")
                dismissProgress()
                // The status comes from the view model's field, not from the event.
                showSubscriptionStatus(viewModel.subscriptionStatus)
            }
            SmartHostingSubscriptionStatusViewModel.ViewData.LOADING -> {
                showProgress()
            }
            SmartHostingSubscriptionStatusViewModel.ViewData.SHOW_INFO -> {
                if (logger.isDebugEnabled())
                    logger.debug("Navigating to SHS info screen")
                dismissProgress()
                // Copied back onto the flow view model before navigating so the info step reads
                // the latest status.
                subscriptionFlowViewModel.subscriptionStatus = viewModel.subscriptionStatus
                subscriptionFlowViewModel.navigate(SubscriptionFlowViewModel.Step.INFO)
            }
            SmartHostingSubscriptionStatusViewModel.ViewData.ERROR -> {
                if (logger.isDebugEnabled())
                    logger.debug("Displaying error dialog")
                dismissProgress()
                showErrorDialog()
            }
            else -> {
                // nothing to do
            }

        }
    }

    private fun dismissProgress() {
        progressDialog.dismiss()
    }

    private fun showErrorDialog() {
        // With no attached context the dialog is skipped and the activity stays open.
        context?.let { context ->
            MaterialAlertDialogBuilder(context)
                .setMessage(StringRes.shs_status_load_error)
                .setOnDismissListener { dialog -> onErrorDialogDismissed(dialog) }
                .setPositiveButton(StringRes.ok) { dialog, _ -> onErrorDialogConfirmed(dialog) }
                .show()
        }
    }

    /**
     * Any way of closing the dialog, whether back, outside tap or the button, ends here, so a load
     * error always finishes the activity.
     */
    private fun onErrorDialogDismissed(dialog: DialogInterface) {
        requireActivity().finish()
    }

    private fun onErrorDialogConfirmed(dialog: DialogInterface) {
        // Dismissing also fires the dismiss listener set above.
        dialog.dismiss()
        requireActivity().finish()
    }

    private fun onStartFreeTrialClicked(view: View) {
        subscriptionFlowViewModel.navigate(SubscriptionFlowViewModel.NavigationAction.PURCHASE)
    }

    private fun showProgress() {
        progressDialog.show()
    }

    private fun onMoreInfoClicked(view: View) {
        val opener = HelpLauncher()
        // The path is joined to the website string by plain concatenation, with no separator
        // added.
        opener.openUrl(requireContext(), getString(StringRes.website_url) + "mein-account")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These copies must happen before the first refresh, which runs in onResume.
        viewModel.subscriptionStatus = this.subscriptionFlowViewModel.subscriptionStatus
        viewModel.accountId = this.subscriptionFlowViewModel.getUserId()
        viewModel.deviceId = this.subscriptionFlowViewModel.getNukiId()
        viewModel.deviceType = this.subscriptionFlowViewModel.getDeviceType()

        progressDialog = ProgressDialog(context)
        progressDialog.setCancelable(false)
        progressDialog.setMessage(getString(StringRes.shs_status_loading))

        // Observe the view data events of the view model
        val events = viewModel.viewData
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed.
        events.observe(viewLifecycleOwner, ::handleViewData)

        binding.tvMoreInfo.setText(Html.fromHtml(getString(StringRes.shs_status_more_info)))
        // INVISIBLE keeps the layout's space; showSubscriptionStatus makes it visible once a
        // status exists.
        binding.layoutContent.visibility = View.INVISIBLE
    }

    /**
     * Takes a color resource id and resolves it on each pass; only the first compound drawable of
     * each TextView child is tinted, and other child views are skipped.
     */
    fun tintStatusIcons(color: Int) {
        for (i in 0 until binding.llFeatures.childCount) {
            val child = binding.llFeatures.getChildAt(i)
            if (child is TextView) {
                val compoundDrawables = child.compoundDrawables
                compoundDrawables.getOrNull(0)?.setTint(ContextCompat.getColor(requireContext(), color))
            }
        }
    }

    /**
     * Offer view for an inactive subscription: shows the yearly card and start-trial button and
     * hides the status text and help link.
     */
    fun showInactiveStatus(subscriptionStatus: SubscriptionStatus) {
        ViewUtils.show(binding.cvYearly)
        binding.tvYearlyTitle.text = Html.fromHtml(getString(StringRes.shs_yearly_title))
        // trialDays is converted with toInt() and passed as text, so the format string receives a
        // whole number.
        val text = getString(
            StringRes.shs_yearly_price,
            subscriptionStatus.price, subscriptionStatus.trialDays.toInt().toString()
        )
        binding.tvYearlyPrice.text = Html.fromHtml(text)
        ViewUtils.hide(binding.tvStatus)
        ViewUtils.hide(binding.tvMoreInfo)
        ViewUtils.show(binding.btnStartFreeTrial)
        binding.btnStartFreeTrial.setOnClickListener { onStartFreeTrialClicked(it) }
    }

    fun showActiveStatus(subscriptionStatus: SubscriptionStatus) {
        ViewUtils.hide(binding.cvYearly)
        // Matches the raw status string; an unknown value leaves empty text and keeps whatever
        // tint the icons already had.
        when (subscriptionStatus.status) {
            "active" -> {
                binding.tvStatus.setText(StringRes.shs_status_active)
                binding.tvStatus.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.status_positive))
                tintStatusIcons(ColorRes.status_positive)
                // Logged each time this method renders an active or trial status, but not for
                // payment-pending.
                Analytics.logEvent(
                    viewModel.deviceId,
                    AnalyticsEvent2.SMART_HOSTING_SUBSCRIPTION,false
                )
            }

            "payment-pending" -> {
                binding.tvStatus.text = getString(StringRes.shs_status_payment_pending)
                binding.tvStatus.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.status_warning))
                tintStatusIcons(ColorRes.status_warning)
            }

            "trial" -> {
                // trialEndDate is inserted as the format argument of the trial message.
                binding.tvStatus.text = getString(StringRes.shs_status_trial, subscriptionStatus.trialEndDate)
                binding.tvStatus.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.status_positive))
                tintStatusIcons(ColorRes.status_positive)
                Analytics.logEvent(
                    viewModel.deviceId,
                    AnalyticsEvent2.SMART_HOSTING_SUBSCRIPTION,false
                )
            }

            else -> {
                binding.tvStatus.text = ""
            }
        }
        // Runs after every branch, so the status line and help link appear even when the text is
        // empty.
        binding.tvStatus.visibility = View.VISIBLE
        binding.tvMoreInfo.visibility = View.VISIBLE
        binding.tvMoreInfo.setOnClickListener { onMoreInfoClicked(it) }
    }

    /**
     * A null status renders nothing and leaves the content hidden; "inactive" gets the offer view
     * and any other string is passed to showActiveStatus.
     */
    fun showSubscriptionStatus(subscriptionStatus: SubscriptionStatus?) {
        subscriptionStatus?.let { status ->
            if (status.status == "inactive") {
                showInactiveStatus(status)
            } else {
                showActiveStatus(status)
            }
            this.binding.layoutContent.visibility = View.VISIBLE
        }
    }

}
