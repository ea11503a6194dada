/*
 * Runs the screen that adds a keypad code to a device. On view creation it picks a view model that
 * matches the device's authorization kind and seeds it from the activity-scoped view model with
 * the device id, the pending entry and the user id. It also embeds the time-limited access child
 * fragment that checks the entry's time range. Saving asks for a name if none is set, then calls
 * createKeypadCode only when the range check passes. The view model reports progress and results
 * as one-time events: success hands the entry back to the activity view model and opens the share
 * screen, and errors reset the save button and show a dialog.
 */
package io.obdavia.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import io.obdavia.AddKeypadCodeBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.AnimRes
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.DialogBuilder
import io.obdavia.EmbeddedTimeLimitedAccessFragment
import io.obdavia.ErrorHandler
import io.obdavia.Event2
import io.obdavia.FragmentHelpers
import io.obdavia.AccessViewState
import io.obdavia.InviteHost
import io.obdavia.LabelRes
import io.obdavia.LayoutIds
import io.obdavia.NavBaseFragment
import io.obdavia.RowFactory
import io.obdavia.ShareKeypadCodeFragmentArgs
import io.obdavia.TitleSetter
import io.obdavia.ViewIds
import io.obdavia.core.communication.result.AuthEntry
import io.obdavia.core.communication.result.KeypadAuthEntry
import io.obdavia.ui.view.settings.TextInputSettingView
import io.obdavia.ui.viewmodel.DoorAddKeypadCodeViewModel
import io.obdavia.ui.viewmodel.KeypadCodeViewModel
import io.obdavia.ui.viewmodel.OpenerAddKeypadCodeViewModel
import io.obdavia.ui.viewmodel.SmartLockAddKeypadCodeViewModel
import io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel

class AddKeypadCodeFragment : NavBaseFragment(), TextInputSettingView.OnTextEnteredListener,
    View.OnClickListener, InviteHost {

    companion object {
        /**
         * Back-stack key under which another screen returns a chosen code as a string; it is
         * removed once read so the code is applied a single time.
         */
        private const val CHOSEN_KEY_CODE = "chosenKeyCode"
    }

    /**
     * Scoped to the activity, so it outlives this screen: it supplies the lock, device id, user id
     * and starting entry, and receives the finished entry on success.
     */
    private val deviceAuthorizationsViewModel by activityViewModels<DeviceAuthorizationsActivityViewModel>()
    private lateinit var binding: AddKeypadCodeBinding
    private lateinit var viewModel: KeypadCodeViewModel
    /**
     * Assigned in onViewCreated, either to a new child or to the one the child fragment manager
     * restored; onClick and the name dialog both call validateRange on it.
     */
    private lateinit var limitedTimeAccessFragment: EmbeddedTimeLimitedAccessFragment

    /**
     * Shows the entry's name and numeric code as the two setting summaries; called at setup and
     * again after a chosen code arrives.
     */
    private fun dispatchKeypadEntry(keypadEntry: KeypadAuthEntry) = with(binding) {
        nameSetting.setSummary(keypadEntry.getName())
        codeSetting.setSummary(keypadEntry.getCode().toString())
    }

    /**
     * Receives the view model's state wrapped in a one-shot event so that a result is acted on by
     * only one view.
     */
    private fun handleViewModelEvent(event: Event2<KeypadCodeViewModel.ViewData>) {
        // A save still running shows its progress again on a view made anew (a rotation, or back
        // on this page); any other state is taken once, so it does not navigate or show an error again.
        val data = event.peekContent().takeIf { it.viewState == KeypadCodeViewModel.ViewState.ADDING }
                ?: event.getContentIfNotHandled() ?: return

        when (data.viewState) {
            KeypadCodeViewModel.ViewState.ADDING -> binding.saveButton.showProgress()
            KeypadCodeViewModel.ViewState.SUCCESS -> {
                binding.saveButton.showDone()
                // Storing the entry before navigating lets the next screen read it from the shared
                // view model; the arguments carry the code as a decimal string.
                deviceAuthorizationsViewModel.keypadAuthEntry = viewModel.keypadCodeAuthEntry
                val arguments = ShareKeypadCodeFragmentArgs(
                    viewModel.keypadCodeAuthEntry.code.toString(),
                    viewModel.authorizationId,
                    viewModel.authorization.deviceType
                ).toBundle()
                deviceAuthorizationsViewModel.navigate(DeviceAuthorizationsActivityViewModel.NavigationDestination.KEYPAD_CODE_CREATED, arguments)
            }
            KeypadCodeViewModel.ViewState.ERROR_TOO_MANY_CODES -> {
                binding.saveButton.reset()
                showTooManyCodesError()
            }
            KeypadCodeViewModel.ViewState.ERROR_CODE_ALREADY_TAKEN -> {
                binding.saveButton.reset()
                showCodeAlreadyTaken()
            }
            KeypadCodeViewModel.ViewState.ERROR_GENERAL -> {
                binding.saveButton.reset()
                // With an error payload, ErrorHandler handles it when it can; otherwise showError
                // opens the retry dialog. With no payload, showError gets zero for both counts.
                data.error?.let {
                    if (ErrorHandler.canHandle(it.detailedError)) {
                        ErrorHandler.handle(activity, viewModel.authorization, it.detailedError)
                    } else {
                        showError(it.detailedError, it.internalError)
                    }
                } ?: run {
                    showError(0, 0)
                }
            }

            else -> {}
        }
    }

    override fun onClick(v: View) {
        if (v === binding.saveButton) {
            // A name is required before the code can be added
            if (getAuthEntry().name.isNullOrEmpty()) {
                showCodeInputDialog()
            } else {
                // If validateRange rejects the entry, nothing is sent and the button stays as it
                // is.
                if (limitedTimeAccessFragment.validateRange(getAuthEntry())) {
                    viewModel.createKeypadCode()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AddKeypadCodeBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onTextEntered(view: TextInputSettingView, text: String) {
        viewModel.setName(text)
        binding.nameSetting.setSummary(text)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first matching branch wins: a TimedBaseAuthorization gets the door model, a
        // LockAuthorization the opener model, and anything else the smart lock model.
        // ViewModelProvider(this) scopes it to this fragment, so the same instance returns after a
        // rotation.
        deviceAuthorizationsViewModel.lock?.let { device ->
            viewModel = when (Authorization2.create(device)) {
                is Authorization2.TimedBaseAuthorization -> ViewModelProvider(this).get(DoorAddKeypadCodeViewModel::class.java)
                is Authorization2.LockAuthorization -> ViewModelProvider(this).get(OpenerAddKeypadCodeViewModel::class.java)
                else -> ViewModelProvider(this).get(SmartLockAddKeypadCodeViewModel::class.java)
            }
        }
        viewModel.authorizationId = deviceAuthorizationsViewModel.deviceId
        // Requires the activity view model to hold an entry before this screen opens; a null here
        // throws.
        viewModel.keypadCodeAuthEntry = deviceAuthorizationsViewModel.keypadAuthEntry!!
        viewModel.securityPin = deviceAuthorizationsViewModel.userId
        // Bound to the view lifecycle, so the observer is dropped with the view and the latest
        // event is delivered again to a new view; handleViewModelEvent relies on that to restore
        // the ADDING progress.
        viewModel.viewState.observe(viewLifecycleOwner, ::handleViewModelEvent)
        setupCodeGeneratedListener()

        binding.nameSetting.setLayout(LayoutIds.textInputDialog)
        binding.nameSetting.setOnTextEnteredListener(this)
        binding.saveButton.setOnClickListener(this)
        // After recreation the child fragment manager has already restored the child, so it is
        // reused rather than added a second time into the same container.
        val existingFragment = childFragmentManager.findFragmentById(ViewIds.limitedTimeAccessContainer)
        if (existingFragment == null) {
            limitedTimeAccessFragment = Fragment.instantiate(
                requireActivity(),
                EmbeddedTimeLimitedAccessFragment::class.java.name,
                savedInstanceState
            ) as EmbeddedTimeLimitedAccessFragment
            // Only the enter animation is set; exit and pop animations are 0, meaning none.
            childFragmentManager.beginTransaction().setCustomAnimations(AnimRes.fragmentEnter, 0, 0, 0)
.add(ViewIds.limitedTimeAccessContainer, limitedTimeAccessFragment).commit()
        } else if (existingFragment is EmbeddedTimeLimitedAccessFragment) {
            limitedTimeAccessFragment = existingFragment
        }
        setLimitedEntry()
    }

    /**
     * The error dialog title depends on whether the authorization has a valid PIN.
     */
    private val codeDialogTitleRes: Int
        get() = if (viewModel.authorization.isValidPin) LabelRes.pinErrorTitle else LabelRes.keypadCodeErrorTitle

    private fun showCodeAlreadyTaken() {
        activity?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(LabelRes.codeAlreadyTaken)
                .setNegativeButton(android.R.string.ok, null)
                .show()
        }
    }

    private fun showCodeInputDialog() {
        val builder = MaterialAlertDialogBuilder(requireContext())
        val dialogView = LayoutInflater.from(activity).inflate(LayoutIds.textInputDialog, null)
        val input = dialogView.findViewById<EditText>(ViewIds.textInput)
        if (!TextUtils.isEmpty(getAuthEntry().name)) {
            input.setText(getAuthEntry().name)
            input.setSelection(input.text.length)
        }
        builder.setView(dialogView)
            .setPositiveButton(
                android.R.string.ok,
                DialogInterface.OnClickListener { _: DialogInterface?, _: Int -> })
            .setNegativeButton(
                android.R.string.cancel,
                DialogInterface.OnClickListener { d: DialogInterface, _: Int -> d.cancel() })
            .setCancelable(false)
        val dialog = builder.create()
        // Keeps the keyboard open as soon as the dialog appears so the name can be typed at once.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        dialog.setOnShowListener { d: DialogInterface? ->
            // Replaces the default positive handler so the dialog stays open on empty input
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { v: View? ->
                val newName = input.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(newName)) {
                    Toast.makeText(
                        context,
                        LabelRes.nameRequired,
                        Toast.LENGTH_LONG
                    ).show()
                    return@setOnClickListener
                }


                binding.nameSetting.setSummary(newName)
                viewModel.setName(newName)
                // The dialog closes and the name is kept even if the range check below then fails.
                dialog.cancel()
                if (limitedTimeAccessFragment.validateRange(getAuthEntry())) {
                    viewModel.createKeypadCode()
                }
            }
        }
        dialog.show()
    }

    private fun setupCodeGeneratedListener() {
        // The returned value must be a decimal digit string; "482913" becomes the code 482913 in
        // the view model before the summaries are refreshed.
        FragmentHelpers.getStackString(this, CHOSEN_KEY_CODE) { keyCode ->
            viewModel.setCode((keyCode as String).toInt())
            // Removing the key stops the same code from being applied again when this listener
            // next fires.
            FragmentHelpers.removeStackString(this, CHOSEN_KEY_CODE)
            dispatchKeypadEntry(viewModel.keypadCodeAuthEntry)
        }
    }

    private fun setLimitedEntry() {
        val authEntry = viewModel.keypadCodeAuthEntry
        dispatchKeypadEntry(authEntry)
    }

    private fun showError(detailedError: Int, internalError: Int) {
        if (ErrorHandler.canHandle(detailedError)) {
            ErrorHandler.handle(activity, viewModel.authorization, detailedError)
            return
        }

        // Shown only for errors that ErrorHandler does not take. Retry resends the unchanged entry
        // through createKeypadCode.
        DialogBuilder(activity)
            .setTitle(codeDialogTitleRes)
            .setCounts(detailedError, internalError)
            .setPositiveButton(LabelRes.retry) { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
                viewModel.createKeypadCode()
            }
            .setNegativeButton(android.R.string.ok, null)
            .show()
    }

    private fun showTooManyCodesError() {
        activity?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(LabelRes.tooManyCodes)
                .setNegativeButton(
                    android.R.string.ok
                ) { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                    // Leaving the screen is the only way out, since no further code can be added.
                    NavHostFragment.findNavController(this).popBackStack()
                }
                .show()
        }
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as TitleSetter).setTitleText(getString(LabelRes.addKeypadCodeTitle))
    }

    override fun shouldShowTitle() = true
    /**
     * Returns the view model's live entry, so validateRange and the name checks see the latest
     * name and code.
     */
    override fun getAuthEntry(): AuthEntry = viewModel.keypadCodeAuthEntry
    override fun isHomeUpHidden() = false
    /**
     * Builds a new row on each call from the current authorization.
     */
    override fun getTimeConverter(): AccessViewState = RowFactory().createRow(
        requireActivity(),
        viewModel.authorization
    )
}
