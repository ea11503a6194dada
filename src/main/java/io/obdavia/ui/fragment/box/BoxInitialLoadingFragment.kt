/*
 * Runs the PIN-gated loading step of the box admin screen. It shares the activity-scoped admin
 * view model, which supplies the authorization, the PIN and the navigation target, and it drives
 * its own loading view model. Loading starts on every resume and after each PIN entry. Success
 * navigates to the destination the activity view model supplies, and a wrong PIN asks for the PIN
 * again. A connection error goes to the shared error handler or a dialog, and both paths end the
 * activity.
 */
package io.obdavia.ui.fragment.box

import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import io.obdavia.Authorization
import io.obdavia.BasePinFragment
import io.obdavia.DialogBuilder
import io.obdavia.ErrorHandler
import io.obdavia.OneTimeEvent
import io.obdavia.R
import io.obdavia.viewmodel.BoxAdminSettingsActivityViewModel

class BoxInitialLoadingFragment : BasePinFragment() {
    private val adminViewModel: BoxAdminSettingsActivityViewModel by activityViewModels()

    private val viewModel: BoxInitialLoadingViewModel by viewModels()

    override fun showErrorMessage() {
        showPinError(getString(R.string.error_message))
    }

    override fun closeScreen() {
        requireActivity().finish()
    }

    /**
     * The entered PIN is set for this attempt in the loading view model and stored as pending in
     * the activity view model, then loading is retried.
     */
    override fun onPinEntered(pin: Int) {
        viewModel.pin = pin
        adminViewModel.setPendingSecurityPin(pin)
        startLoading()
    }

    private fun startLoading() {
        showLoading()
        viewModel.loadAdminConfiguration()
    }

    fun onError(event: OneTimeEvent<BoxInitialLoadingViewModel.Error>) {
        event.getContentIfNotHandled()?.let { error ->
            hideLoading()
            if (error.type == BoxInitialLoadingViewModel.Error.ErrorType.CONNECTION_ERROR) {
                if (ErrorHandler.canHandle(error.detailedError)) {
                    ErrorHandler.handle(requireActivity(), viewModel.authorization, error.detailedError) {
                        requireActivity().finish()
                    }
                } else {
                    DialogBuilder(requireActivity())
                        .setTitle(R.string.connection_error_title)
                        .setCounts(error.detailedError, error.internalError)
                        .setPositiveButton(R.string.button_close) { dialog: DialogInterface, _: Int ->
                            dialog.dismiss()
                            requireActivity().finish()
                        }
                        .show()
                }
            } else {
                // The only other error type is WRONG_PIN, so the user is asked for the PIN again
                // with the current authorization.
                requestPin(viewModel.authorization)
            }
        }
    }

    fun onSuccess(event: OneTimeEvent<Any>) {
        event.getContentIfNotHandled()?.let {
            // The first element of the pair is cast to the destination id and the second to the
            // argument bundle, so any other types throw ClassCastException.
            findNavController().navigate(adminViewModel.getFragmentArgs().first as Int, adminViewModel.getFragmentArgs().second as Bundle)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adminViewModel.getAuthLiveData().observe(viewLifecycleOwner) { authorization: Authorization? ->
            viewModel.apply {
                // The shared authorization must not be null here, because the !! throws on null.
                this.authorization = authorization!!
                pin = adminViewModel.getEffectivePin()
            }
        }

        viewModel.apply {
            successEvents.observe(viewLifecycleOwner, this@BoxInitialLoadingFragment::onSuccess)
            errorEvents.observe(viewLifecycleOwner, this@BoxInitialLoadingFragment::onError)
        }
    }

    override fun onResume() {
        super.onResume()
        // Because loading starts on every resume, returning to this screen repeats the PIN check
        // and the config read.
        startLoading()
    }
}
