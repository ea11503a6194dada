/*
 * Drives the delivery window step around a child IHDTimeLimitedAccessFragment held in
 * fragmentContainer. The fragment registers itself as the child's host and, through its overrides,
 * hands it a time converter and the current auth entry from the shared activity view model and
 * lets it toggle the confirm button. Pressing that button calls confirm on the view model, whose
 * one-shot dialog and loading events are then shown here and forwarded to the child as a loading
 * flag.
 */
package io.obdavia.in_home_delivery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import io.obdavia.AppContext
import io.obdavia.BaseWindowFragment
import io.obdavia.InviteHost
import io.obdavia.ResourceIds14
import io.obdavia.ResultHost
import io.obdavia.WindowFragmentBinding
import io.obdavia.WindowState
import io.obdavia.in_home_delivery.viewmodels.InHomeDeliveryActivityViewModel
import io.obdavia.showDialog

class InHomeDeliveryDeliveryWindowFragment : BaseWindowFragment(), InviteHost, ResultHost {

    /**
     * Set in onCreateView and cleared in onDestroy; getBinding throws outside that span.
     */
    private var binding: WindowFragmentBinding? = null

    private val viewModel: InHomeDeliveryActivityViewModel by activityViewModels()

    fun getBinding() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = WindowFragmentBinding
        .inflate(inflater, container, false)
        .also { binding = it }
        .root

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = getString(ResourceIds14.ih_delivery_window_title)
        // The posted block runs after onViewCreated returns, so refreshViews comes after setHost
        // below.
        getBinding().fragmentContainer.post {
            (getBinding().fragmentContainer.getFragment() as IHDTimeLimitedAccessFragment).refreshViews()
        }
        getBinding().progressButton.setOnClickListener { viewModel.confirm() }
        (getBinding().fragmentContainer.getFragment() as IHDTimeLimitedAccessFragment).setHost(this)
        // An event already handled gives null from contentIfNotHandled, so the same dialog is not
        // shown twice.
        viewModel.dialogEvents().observe(viewLifecycleOwner) { dialogData ->
            dialogData.contentIfNotHandled()?.let { context?.showDialog(it, true) }
        }
        viewModel.loadingEvents().observe(viewLifecycleOwner) { state ->
            when (state.contentIfNotHandled()) {
                WindowState.LOADING -> {
                    getBinding().progressButton.showProgress()
                    (getBinding().fragmentContainer.getFragment() as IHDTimeLimitedAccessFragment).setLoading(true)
                }
                WindowState.HIDE -> {
                    getBinding().progressButton.showButton()
                    (getBinding().fragmentContainer.getFragment() as IHDTimeLimitedAccessFragment).setLoading(false)
                }
                else -> Unit
            }
        }
        // The first default text is read through AppContext rather than this fragment's context.
        viewModel.setDefaultTexts(
            AppContext.get().getString(ResourceIds14.tomorrow),
            getString(ResourceIds14.deliver_between_ex),
            getString(ResourceIds14.ih_delivery_additional_info_ex)
        )
    }

    /**
     * Fixed at false: this flow never edits an existing entry.
     */
    fun isEditMode() = false

    /**
     * Builds new time limits on each call, and requireContext throws if the fragment is detached.
     */
    override fun getTimeConverter() = viewModel.createTimeLimits(requireContext())

    fun isRecurring() = false

    override fun setActionEnabled(activate: Boolean) {
        // Called by the child to allow or block confirming.
        getBinding().progressButton.isEnabled = activate
    }

    override fun getAuthEntry() = viewModel.currentAuthEntry()
}
