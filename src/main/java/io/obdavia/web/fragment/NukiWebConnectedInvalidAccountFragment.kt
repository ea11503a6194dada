/*
 * Shows the currently selected web account, with an icon chosen by its origin and its email, and
 * lets the user restart authorization from a button. A WebLoginViewModel, seeded with the activity
 * view model's authorization, reports back through one-time events: an intent to launch, a login
 * result, or one of three kinds of error. Each handler consumes its event and then starts the
 * authorization activity, registers the device, or hides loading and shows a dialog. New
 * authorization state and the selected account are copied back into the activity view model.
 * Pressing back finishes the whole activity.
 */
package io.obdavia.web.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.activity.OnBackPressedCallback
import io.obdavia.DialogBuilder
import io.obdavia.OneTimeEvent
import io.obdavia.ProgressLayoutBinding
import io.obdavia.R
import io.obdavia.web.viewmodel.WebLoginViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class NukiWebConnectedInvalidAccountFragment : NukiWebConnectedInvalidAccountFragmentBase(), View.OnClickListener {

    lateinit var binding: ProgressLayoutBinding
    private val loginViewModel by viewModels<WebLoginViewModel>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The authorization is copied only once, here; later changes reach the activity view model
        // through the authorizationState observer below.
        loginViewModel.let {
            it.authorization = activityViewModel.authorization.value
            it.authIntent.observe(viewLifecycleOwner, this::onAuthorizationIntent)
            it.loginSuccess.observe(viewLifecycleOwner, this::onLoginSuccess)
            it.networkError.observe(viewLifecycleOwner, this::onShowNoInternet)
            it.apiErrorCode.observe(viewLifecycleOwner, this::onShowApiError)
            it.genericError.observe(viewLifecycleOwner, this::onShowGeneralError)
            it.authorizationState.observe(viewLifecycleOwner) { authorization ->
                activityViewModel.setAuthorization(authorization!!)
            }
            it.selectedAccount.observe(viewLifecycleOwner) { account ->
                activityViewModel.selectedWebAccount = account!!
            }
        }

        // A null account or origin maps to the empty string and gets the default icon, so "GOOGLE"
        // shows the Google icon while "FACEBOOK" or null shows the default one.
        when (activityViewModel.selectedWebAccount?.origin ?: "") {
            "GOOGLE" -> binding.imageView.setImageResource(R.drawable.web_login_google_icon)
            "APPLE" -> binding.imageView.setImageResource(R.drawable.web_login_apple_icon)
            else -> binding.imageView.setImageResource(R.drawable.web_login_default_icon)
        }
        binding.statusView.text = activityViewModel.selectedWebAccount?.email
        binding.progressButton.setOnClickListener(this)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100 is the request code used when starting the authorization activity
        if (requestCode == 100) {
            // The view model reports the outcome of this response through the events observed in
            // onActivityCreated.
            loginViewModel.handleAuthResponse(data!!)
        }
    }

    override fun onClick(v: View) {
        if (v == binding.progressButton) {
            stopProgressButton()
            // Nothing is returned here; the result arrives later through the authIntent,
            // loginSuccess or error observers.
            loginViewModel.requestAuthorization()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireActivity().finish()
            }
        }

        // With the fragment as lifecycle owner, the callback is active only while this fragment's
        // lifecycle allows it.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ProgressLayoutBinding.inflate(inflater, container, false)
        progressButton = binding.progressButton
        return binding.root
    }

    private fun onAuthorizationIntent(intentEvent: OneTimeEvent<Intent?>) {
        val intent = intentEvent.consume()
        // A null intent ends the loading state instead of launching anything.
        if (intent != null) {
            @Suppress("DEPRECATION")
            startActivityForResult(intent, 100)
        } else {
            hideLoading()
        }
    }

    private fun onLoginSuccess(event: OneTimeEvent<Boolean>) {
        // Only true goes on to device registration; false stops loading, and null does nothing.
        event.consume()?.also {
            if (it) {
                activityViewModel.registerDevice()
            } else {
                hideLoading()
            }
        }
    }

    private fun onShowApiError(event: OneTimeEvent<Int>) {
        val apiErrorCode = event.consume()
        if (apiErrorCode != null) {
            hideLoading()

            // Unlike the other errors, this dialog also passes the numeric API code through
            // setCounts.
            DialogBuilder(activity)
                .setMessage(getString(R.string.general_error))
                .setCounts(apiErrorCode, 0)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    private fun onShowGeneralError(event: OneTimeEvent<Boolean>) {
        // consume yields a nullable Boolean, so false and null are both ignored.
        if (event.consume() == true) {
            hideLoading()
            showErrorDialog(R.string.general_error)
        }
    }

    private fun onShowNoInternet(event: OneTimeEvent<Boolean>) {
        if (event.consume() == true) {
            hideLoading()
            showErrorDialog(R.string.misc_internet_connection_required)
        }
    }

    /**
     * Shared by the generic and no-internet handlers, which differ only in the message resource.
     */
    private fun showErrorDialog(message: Int) {
        DialogBuilder(activity)
            .setMessage(getString(message))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    companion object {
        private val LOG: Logger = TaggedLogger.getLogger(NukiWebConnectedInvalidAccountFragment::class.java, "ui")
    }
}
