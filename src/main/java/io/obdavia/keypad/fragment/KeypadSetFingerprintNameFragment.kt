/*
 * Lets the user name a new keypad fingerprint and then asks the view model to add it. Before
 * anything else, onActivityCreated copies the authorization, keypad id, challenge and security pin
 * from the shared activity view model into this fragment's view model. Text typed into appName
 * flows into the view model. Its fingerprintName value enables Next. Next, or Retry in the error
 * dialog, starts addFingerprint. Results come back through two LiveData streams: activity actions
 * are forwarded to the activity view model, and the two add-error states open a dialog.
 */
package io.obdavia.keypad.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import io.obdavia.DialogBuilder
import io.obdavia.Event2
import io.obdavia.FragmentKeypadSetFingerprintNameBinding
import io.obdavia.KeyboardHandler
import android.app.ProgressDialog
import io.obdavia.R
import io.obdavia.TitleSetter
import io.obdavia.keypad.ManageKeypadActivity
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel
import io.obdavia.keypad.viewmodel.KeypadSetFingerprintNameViewModel
import io.obdavia.FragmentHelpers

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class KeypadSetFingerprintNameFragment : FingerprintNameFragmentBase() {

    lateinit var binding: FragmentKeypadSetFingerprintNameBinding

    private val activityViewModel: KeypadActivityViewModel by activityViewModels()

    private val viewModel: KeypadSetFingerprintNameViewModel by viewModels()
    private val logger: Logger = TaggedLogger.getLogger(KeypadSetFingerprintNameFragment::class.java, "ui")

    private lateinit var keyboardHandler: KeyboardHandler

    /**
     * Set by showMessage and cleared in onDestroyView. That is the only place it is dismissed,
     * because the user cannot cancel it.
     */
    private var dialog : ProgressDialog? = null

    /**
     * Inside the setup or checklist flow this does nothing. Otherwise it blocks the screen with a
     * please-wait dialog while the keypad reboots.
     */
    override fun navigateBack() {
        if (!activityViewModel.isSetupOrChecklist)
        {
            showMessage(R.string.nuki_please_wait);
            activityViewModel.rebootKeypad()
        }
    }

    /**
     * Content that was already handled or is null is dropped; anything else goes straight to the
     * activity view model.
     */
    private fun dispatchActivityEvent(event: Event2<KeypadActivityViewModel.ViewAction>) {
        event.getContentIfNotHandled()?.let {
            activityViewModel.postAction(it)
        }
    }

    /**
     * Only the two add-error states react: Next is switched back from progress to a button and the
     * error dialog opens. Every other state is ignored.
     */
    private fun dispatchNameEvent(event: Event2<KeypadSetFingerprintNameViewModel.FingerprintViewData>) {
        event.getContentIfNotHandled()?.let {
            when (it.viewState) {
                KeypadSetFingerprintNameViewModel.FingerprintViewState.ADD_FINGERPRINT_ERROR,
                KeypadSetFingerprintNameViewModel.FingerprintViewState.MAX_FINGERPRINTS_ERROR -> {
                    binding.next.showButton()
                    showErrorDialog(it.error) }
                else -> {}
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.binding = FragmentKeypadSetFingerprintNameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupKeyboardHandler()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes what setupKeyboardHandler installed in onViewCreated, so the two calls must stay
        // paired.
        keyboardHandler.restore()
        dialog?.dismiss()
        dialog = null
    }

    private fun setupKeyboardHandler() {
        keyboardHandler = KeyboardHandler(binding.root, binding.next)
        keyboardHandler.install()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The double-bang on both keypadAuthLiveData and its value throws unless the activity view
        // model already holds an authorization when this runs.
        viewModel.setAuthorizationId(activityViewModel.keypadAuthLiveData!!.value!!.pairedNukiId);
        viewModel.keypadAuthorization = activityViewModel.keypadAuthLiveData!!.value!!;
        viewModel.keypadCodeId = activityViewModel.selectedKeypadId;
        // The activity's challenge becomes the fingerprint id.
        viewModel.fingerprintId = activityViewModel.challenge;
        viewModel.securityPin = activityViewModel.securityPin;


        // Each emission is wrapped in a fresh Event2 just before it is dispatched.
        viewModel.activityStateLiveData.observe(viewLifecycleOwner, Observer { dispatchActivityEvent(Event2(it)) })
        viewModel.viewDataLiveData.observe(viewLifecycleOwner, Observer { dispatchNameEvent(Event2(it)) })

        with(binding) {
            // Posted with a 200 ms delay so focus and the soft keyboard are requested after the
            // view has been laid out.
            appName.postDelayed({ requestNameFocus(this, this@KeypadSetFingerprintNameFragment) }, 200)
            appName.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Every edit pushes the whole current text, which updates the fingerprintName
                    // observed below.
                    viewModel.setFingerprintName(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })

            viewModel.fingerprintName.observe(viewLifecycleOwner, Observer {
                // An empty or whitespace-only name disables Next. For example, a name of three
                // spaces keeps it disabled. A null value would throw.
                this.next.setEnabled(!it!!.isBlank())
            })

            next.setOnClickListener {
                onNextClicked(this, this@KeypadSetFingerprintNameFragment, it)
            }
        }

        // The host must be a ManageKeypadActivity, otherwise the cast throws.
        if (activityViewModel.isSetupOrChecklist)
            (requireActivity() as ManageKeypadActivity).resetUiState()
        else
            (requireActivity() as ManageKeypadActivity).resetDialogs()
    }

    private fun showMessage(messageResourceId: Int ) {
        // Indeterminate and not cancelable, so it stays until onDestroyView dismisses it.
        dialog = ProgressDialog.show(
                getActivity(),
                null,
                getResources().getString(messageResourceId),
                true,
                false
        )
    }

    /**
     * When error is null, both counts are passed as null.
     */
    private fun showErrorDialog(error: KeypadSetFingerprintNameViewModel.ErrorInfo?) {
        DialogBuilder(requireContext())
            .setTitle(R.string.error)
            .setMessage(R.string.error_add_fingerprint)
            .setSecondaryCount(error?.internal)
            .setPrimaryCount(error?.detailed)
            .setPositiveButton(R.string.yes) { d, _ -> onErrorRetry(d) }
            .setNegativeButton(R.string.no) { d, _ -> onErrorSkip(d) }
            .create()
            .show()
    }

    /**
     * Retry follows the same path as a Next click: progress on the button, then addFingerprint
     * again.
     */
    private fun onErrorRetry(d: DialogInterface) {
        d.dismiss()
        binding.next.showProgress()
        viewModel.addFingerprint()
    }

    private fun onErrorSkip(d: DialogInterface) {
        d.dismiss()
        // On the ENROLL_FINGERPRINT step, skipping closes the whole activity. On any other step,
        // SKIP_FINGERPRINT is posted so the activity can move on.
        if (activityViewModel.currentStep == KeypadActivityViewModel.Screen.ENROLL_FINGERPRINT)
        {
            requireActivity().finish()
        }
        else
            activityViewModel.postAction(KeypadActivityViewModel.ViewAction.SKIP_FINGERPRINT)
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as TitleSetter).setToolbarTitle(getString(R.string.finger_print))
    }

    companion object {

        private fun requestNameFocus(
            binding: FragmentKeypadSetFingerprintNameBinding,
            fragment: KeypadSetFingerprintNameFragment
        ) {
            binding.appName.requestFocus()
            FragmentHelpers.showKeyboard(fragment, binding.appName)
        }

        /**
         * Kept static and given the binding and fragment explicitly, so the click listener reaches
         * the view model only through the fragment it was passed.
         */
        private fun onNextClicked(
            binding: FragmentKeypadSetFingerprintNameBinding,
            fragment: KeypadSetFingerprintNameFragment,
            view: View
        ) {
            binding.next.showProgress()
            fragment.viewModel.addFingerprint()
        }
    }

}
