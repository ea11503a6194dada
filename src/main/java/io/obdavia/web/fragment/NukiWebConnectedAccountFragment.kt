/*
 * Shows which web account the device is connected to and lets the user disconnect it.
 * onViewCreated fills the fixed title and button. onActivityCreated runs after it: it reads the
 * selected account and authorization from the shared activity view model and hands the
 * authorization to this screen's own view model. It also observes that view model's loading and
 * error events. A disconnect click asks the view model to log the account out, and a loading event
 * of true finishes the activity.
 */
package io.obdavia.web.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.viewModels
import io.obdavia.Event2
import io.obdavia.LabelRes
import io.obdavia.R
import io.obdavia.web.viewmodel.NukiWebActivityViewModel
import io.obdavia.web.viewmodel.NukiWebConnectedAccountViewModel

/**
 * Account connected: shows the web account the device is connected to; the button closes the flow,
 * disconnect logs the account out (NukiWebConnectedAccountViewModel) and closes it once done.
 */
class NukiWebConnectedAccountFragment : NukiWebConnectedAccountFragmentBase() {
    private val viewModel: NukiWebConnectedAccountViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_nuki_web_connected_account, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<TextView>(R.id.screen_title).setText(R.string.nuki_web_connected_account_title)
        view.requireViewById<Button>(R.id.screen_button).apply {
            setText(R.string.done)
            setOnClickListener { requireActivity().finish() }
        }
    }

    /** The registration's outcome led here; this screen acts on none of its states (the last one is delivered again). */
    override fun handleChangeViewData(event: Event2<NukiWebActivityViewModel.ActivityState>?) {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val account = activityViewModel.selectedWebAccount
        // With no selected account, the email argument is null and the disconnect button is hidden
        // below.
        requireView().requireViewById<TextView>(R.id.screen_text).text =
            getString(R.string.nuki_web_connected_account_text, account?.email)
        viewModel.setAuthorization(activityViewModel.authorization.value)
        // Each event is consumed once, so a redelivery to a new view does not finish or show the
        // error again; the observers stop with the view's lifecycle.
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { if (it.contentIfNotHandled == true) requireActivity().finish() }
        viewModel.errorLiveData.observe(viewLifecycleOwner) { if (it.contentIfNotHandled != null) showErrorMessage(LabelRes.error_general) }
        requireView().requireViewById<Button>(R.id.disconnect_button).apply {
            // Hidden when there is no account, so the click handler only runs with an account set.
            visibility = if (account == null) View.GONE else View.VISIBLE
            setOnClickListener {
                viewModel.selectedWebAccount = account!!
                viewModel.disconnectAccount()
            }
        }
    }
}
