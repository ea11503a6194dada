/*
 * Shows the user's web accounts in a list and walks through a login-and-connect flow driven by
 * WebLoginViewModel. onActivityCreated copies mode flags from the activity's view model,
 * subscribes to the login view model's LiveData, wires the list and click listeners, and then
 * starts the login. Each observed OneTimeEvent is read through contentIfNotHandled before it is
 * acted on. The authorization intent is launched with request code 100, and its result is passed
 * to handleAuthResponse. A successful login registers the device, and a true finishLogin result
 * closes the activity with RESULT_OK.
 */
package io.obdavia.web.fragment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import io.obdavia.AccountListAdapter
import io.obdavia.AccountSelectListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.AnimRes
import androidx.activity.OnBackPressedCallback
import io.obdavia.DialogBuilder
import io.obdavia.OneTimeEvent
import io.obdavia.ResourceIds
import io.obdavia.SelectAccountBinding
import io.obdavia.web.NukiWebActivity
import io.obdavia.web.viewmodel.WebLoginViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class NukiWebSelectAccountFragment: NukiWebSelectAccountFragmentBase(),
        View.OnClickListener,
        AccountSelectListener {

    companion object {
        private val LOG: Logger = TaggedLogger.getLogger(NukiWebSelectAccountFragment::class.java, "ui")
    }

    private lateinit var binding: SelectAccountBinding
    private val viewModel: WebLoginViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back press finishes the whole host activity instead of popping this fragment, and
        // passing this ties the callback to the fragment's lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireActivity().finish()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SelectAccountBinding.inflate(inflater, container, false)
        // Hands the binding's button to the inherited progressButton field during view creation,
        // before onActivityCreated attaches its click listener.
        progressButton = binding.progressButton
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Request code 2 selects bridge mode and 1 marks web login as done, so any other code
        // leaves both flags false.
        viewModel.isBridgeMode = activityViewModel.requestCode == 2
        viewModel.authorization = activityViewModel.authorization.value
        viewModel.isWebLoginDone = activityViewModel.requestCode == 1

        // Observers use viewLifecycleOwner, so they are dropped when the view is destroyed rather
        // than when the fragment is.
        viewModel.actionEvents.observe(viewLifecycleOwner) { this.handleChangeNavigationState(it) }
        viewModel.authIntent.observe(viewLifecycleOwner) { this.onAuthorizationIntent(it) }
        viewModel.loginSuccess.observe(viewLifecycleOwner) { this.onLoginSuccess(it) }
        viewModel.finishLogin().observe(viewLifecycleOwner) { this.onBoxLoginSuccess(it) }
        // The !! throws if a null authorization or account is ever posted.
        viewModel.authorizationState.observe(viewLifecycleOwner) { activityViewModel.setAuthorization(it!!) }
        viewModel.selectedAccount.observe(viewLifecycleOwner) { activityViewModel.selectedWebAccount = it!! }

        viewModel.networkError.observe(viewLifecycleOwner) { this.onShowNoInternet(it) }
        viewModel.apiErrorCode.observe(viewLifecycleOwner) { this.onShowApiError(it) }
        viewModel.genericError.observe(viewLifecycleOwner) { this.onShowGeneralError(it) }

        binding.accountList.layoutManager = LinearLayoutManager(requireActivity())
        binding.accountList.adapter = AccountListAdapter(activityViewModel.webAccounts, this)
        binding.progressButton.setOnClickListener(this)
        binding.linkMarkAsCompleted.setOnClickListener(this)
        // The mark-as-completed link is shown only when the request code was 1.
        binding.linkMarkAsCompleted.visibility = if (viewModel.isWebLoginDone) View.VISIBLE else View.GONE

        // Login starts last, once every observer, the list and the click listeners are in place.
        viewModel.startLogin()
    }

    private fun handleChangeNavigationState(event: OneTimeEvent<WebLoginViewModel.LoginStep>) {
        val action = event.contentIfNotHandled

        // Only MARK_AS_COMPLETED does anything, and a null content or any other step is ignored.
        action?.also {
            if (action == WebLoginViewModel.LoginStep.MARK_AS_COMPLETED) {
                hideLoading()
                // The cast throws ClassCastException if the host is not a NukiWebActivity.
                val activity = requireActivity() as NukiWebActivity
                activity.activateNukiWeb(true)
            }
        }
    }

    private fun onAuthorizationIntent(event: OneTimeEvent<Intent?>) {
        val intent = event.contentIfNotHandled

        // A null intent means there is nothing to launch, so only the loading state is cleared.
        if (intent != null) {
            startActivityForResult(intent, 100)
        } else {
            hideLoading()
        }
    }

    private fun onLoginSuccess(event: OneTimeEvent<Boolean>) {
        val success = event.contentIfNotHandled

        // A null content is ignored, true moves on to device registration and keeps loading shown,
        // and false clears loading.
        if (success != null) {
            if (success) {
                activityViewModel.registerDevice()
            } else {
                hideLoading()
            }
        }
    }

    private fun onBoxLoginSuccess(event: OneTimeEvent<Boolean>) {
        val success = event.contentIfNotHandled

        // Unlike onLoginSuccess, a null content also reaches the else branch, so a re-read event
        // still hides loading.
        if (success == true) {
            requireActivity().setResult(Activity.RESULT_OK)
            requireActivity().finish()
            requireActivity().overridePendingTransition(AnimRes.enter, AnimRes.exit)
        } else {
            hideLoading()
        }
    }

    private fun onShowGeneralError(event: OneTimeEvent<Boolean>) {
        val error = event.contentIfNotHandled

        if (error == true) {
            hideLoading()
            showMessage(ResourceIds.genericError)
        }
    }

    private fun onShowNoInternet(event: OneTimeEvent<Boolean>) {
        val error = event.contentIfNotHandled

        if (error == true) {
            hideLoading()
            showMessage(ResourceIds.noInternet)
        }
    }

    private fun onShowApiError(event: OneTimeEvent<Int>) {
        val errorCode = event.contentIfNotHandled

        if (errorCode != null) {
            hideLoading()
            // The API error code goes to setCounts with 0 as its second argument, while the
            // message text stays the generic error.
            DialogBuilder(activity)
                .setMessage(getString(ResourceIds.genericError))
                .setCounts(errorCode, 0)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    private fun showMessage(message: Int) {
        DialogBuilder(activity)
            .setMessage(getString(message))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    override fun onAccountSelected(accountId: Int, email: String) {
        // In bridge mode the account is connected without asking for confirmation.
        if (viewModel.isBridgeMode) {
            stopProgressButton()
            viewModel.connectSelectedAccount(accountId)
        } else {
            // The authorization was copied from the activity's view model in onActivityCreated,
            // and !! throws if it was null there.
            val authorization = viewModel.authorization!!
            MaterialAlertDialogBuilder(requireContext())
                .setMessage(
                    getString(
                        ResourceIds.selectAccountMessage,
                        authorization.name, email
                    )
                )
                .setPositiveButton(ResourceIds.selectAccountConfirm) { di: DialogInterface?, i: Int ->
                    stopProgressButton()
                    // Outside bridge mode the account is connected only after confirmation, and
                    // Cancel just dismisses the dialog.
                    viewModel.connectSelectedAccount(accountId)
                }
                .setNegativeButton(ResourceIds.cancel, null)
                .show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 100) {
            // Results for other request codes are ignored, and data!! throws if code 100 comes
            // back without an intent.
            viewModel.handleAuthResponse(data!!)
        }
    }

    override fun onClick(v: View) {
        // Views are matched by identity (===) against the two bound views, and clicks from any
        // other view fall through with no effect.
        when {
            v === binding.progressButton -> {
                stopProgressButton()
                viewModel.requestAuthorization()
            }
            v === binding.linkMarkAsCompleted -> viewModel.markAsCompleted()
        }
    }
}
