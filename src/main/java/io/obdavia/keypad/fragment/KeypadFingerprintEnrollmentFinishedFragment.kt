/*
 * Final screen after fingerprint enrollment: it copies the keypad auth from the activity-scoped
 * view model into its own, then wires two buttons. Done shows a blocking message, sets the
 * activity result and asks the shared view model to reboot the keypad. The other button navigates
 * to further actions. The message dialog is dismissed when the view is destroyed.
 */
package io.obdavia.keypad.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import io.obdavia.IdResources
import io.obdavia.KeypadFingerprintEnrollmentFinishedBinding
import io.obdavia.BaseFragment
import android.app.ProgressDialog
import io.obdavia.StringResources
import io.obdavia.keypad.ManageKeypadActivity
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel
import io.obdavia.keypad.viewmodel.KeypadFingerprintEnrollmentFinishedViewModel

class KeypadFingerprintEnrollmentFinishedFragment : BaseFragment() {
    /**
     * Scoped to the host activity, so its state is shared with sibling fragments.
     */
    private val activityViewModel: KeypadActivityViewModel by activityViewModels()
    private val finishedViewModel: KeypadFingerprintEnrollmentFinishedViewModel by viewModels()
    /**
     * Set in onCreateView; reading it earlier throws.
     */
    lateinit var binding: KeypadFingerprintEnrollmentFinishedBinding

    /**
     * Kept so onDestroyView can dismiss it; null until showMessage runs.
     */
    private var messageDialog: ProgressDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The third argument is false because the fragment attaches the returned root itself.
        binding = KeypadFingerprintEnrollmentFinishedBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Both non-null assertions throw if the shared auth is unset, so an earlier step must fill
        // it first.
        finishedViewModel.keypadAuth = activityViewModel.keypadAuthLiveData!!.value!!

        binding.doneButton.setOnClickListener(::onDoneClick)
        binding.additionalActionsButton.setOnClickListener(::onNavigateClick)

        (requireActivity() as ManageKeypadActivity).resetDialogs()
    }

    fun onDoneClick(v: View) {
        showMessage(StringResources.keypad_pair_success)
        requireActivity().setResult(100)
        activityViewModel.rebootKeypad()
    }

    fun onNavigateClick(v: View) {
        findNavController().navigate(IdResources.action_keypadEnrollmentFinishedFragment_to_keypadEnrollmentAdditionalActionsFragment)
    }

    private fun showMessage(message: Int) {
        // With indeterminate true and cancelable false, the user cannot dismiss the message while
        // the reboot runs.
        messageDialog = ProgressDialog.show(
            activity, null, getString(message),
            true, false
        )
    }

    override fun onDestroyView() {
        // Dismissing here stops the dialog from outliving this fragment's view.
        messageDialog?.dismiss()
        messageDialog = null
        super.onDestroyView()
    }
}
