/*
 * Lets the user choose how a lock's handle is set up (knob, lever or lift-up handle) and writes
 * that choice to the device through KnobStateViewModel. onCreate reads the navigation arguments,
 * and onCreateView uses them to pick a layout. onActivityCreated then wires up the view model,
 * seeds the selection and builds the UnlatchHelper that onClick, onSaveInstanceState and
 * setUserVisibleHint all depend on, so it must run before any of them. Each apply reports back as
 * a one-shot result event, which drives the progress button, a PIN re-prompt or an error dialog; a
 * retry or a new PIN repeats the same apply step.
 */
package io.obdavia.ui.fragment.keyturner

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import io.obdavia.Authorization2
import androidx.activity.OnBackPressedCallback
import io.obdavia.ui.fragment.BaseSettingsFragment
import io.obdavia.DialogBuilder
import io.obdavia.ErrorHandler
import io.obdavia.Event2
import io.obdavia.KnobState
import io.obdavia.AuthorizationStore
import androidx.lifecycle.Observer
import io.obdavia.PinHelper
import io.obdavia.R
import io.obdavia.TitleSetter
import io.obdavia.UnlatchHelper
import io.obdavia.service.adapter.exceptions.BadPinResultException
import io.obdavia.service.adapter.exceptions.ResultException
import io.obdavia.ui.view.ProgressButton

class KnobStateSettingFragment : BaseSettingsFragment(), View.OnClickListener {
    private val viewModel by viewModels<KnobStateViewModel>()
    private lateinit var navController: NavController
    private lateinit var nextButton: ProgressButton
    private lateinit var unlatchHelper: UnlatchHelper

    /**
     * Takes the nukiId argument and becomes viewModel.lockId in onActivityCreated; it stays 0 when
     * the fragment has no arguments.
     */
    private var initialSelection = 0
    /**
     * Set in onCreate from liftupSupported, which runs before onCreateView, where it selects the
     * short layout.
     */
    private var compactLayout = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            initialSelection = KnobStateSettingFragmentArgs.fromBundle(arguments as Bundle).nukiId
            compactLayout = KnobStateSettingFragmentArgs.fromBundle(arguments as Bundle).liftupSupported
        }

        // While the title layout inside nextButton is visible, back presses are consumed and
        // ignored; otherwise back closes the whole activity instead of popping the navigation
        // stack.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val titleLayout = nextButton.findViewById<View>(R.id.title_layout_include)
                if (titleLayout.visibility == View.VISIBLE) {
                    return
                }

                finishActivity()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layoutId = if (compactLayout) R.layout.fragment_beam_width_setting_short else R.layout.fragment_beam_width_setting

        val rootView = inflater.inflate(layoutId, container, false)
        nextButton = rootView.findViewById(R.id.button)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        navController = NavHostFragment.findNavController(this)
        // Fires after the event observer calls showDone on a successful apply, ending the flow.
        nextButton.setOnDoneListener {
            requireActivity().finish()
        }
    }

    override fun onResume() {
        super.onResume()

        updateTitle()
    }

    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)

        if (visible) {
            unlatchHelper.onVisible()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The helper is constructed with this bundle, and onActivityCreated skips selectKnobState
        // when a bundle exists, so the saved selection is not overwritten.
        outState.putSerializable("selection", unlatchHelper.knobState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel.lockId = initialSelection
        // Falls back to 0 when the intent has no security_pin extra.
        viewModel.pinCode = requireActivity().intent.getIntExtra("security_pin", 0)

        // Observing with viewLifecycleOwner ties delivery to the current view, which nextButton
        // belongs to.
        viewModel.result.observe(viewLifecycleOwner, eventObserver)

        val device = AuthorizationStore.getById(viewModel.lockId)

        // Set initial state
        if (viewModel.knobState == KnobState.UNKNOWN) {
            // Only an UNKNOWN value is replaced by the stored device state, so a selection the
            // view model already holds survives recreation.
            viewModel.knobState = device.knobState
        }

        val auth = Authorization2.factory.create(device)
        // The final flag is true only for a TimedAuthorization whose wasOpened is set.
        unlatchHelper = UnlatchHelper(context, view, this, savedInstanceState, auth is Authorization2.TimedAuthorization && auth.wasOpened)
        if (savedInstanceState == null) {
            unlatchHelper.selectKnobState(viewModel.knobState)
        }
    }

    override fun onClick(view: View) {
        // Done with KNOB or LEVER applies immediately. Done with either lift-up variant records
        // LIFT_UP_HANDLE_KNOB and opens the how-to screen without applying. Done while UNKNOWN
        // matches no branch and does nothing.
        if (view === unlatchHelper.doneButton && unlatchHelper.knobState !== KnobState.UNKNOWN && unlatchHelper.knobState !== KnobState.LIFT_UP_HANDLE_KNOB && unlatchHelper.knobState !== KnobState.LIFT_UP_HANDLE_LEVER) {
            nextButton.showProgress()
            viewModel.knobState = unlatchHelper.knobState
            viewModel.applyKnobState()
        } else if (view === unlatchHelper.doneButton && unlatchHelper.knobState !== KnobState.UNKNOWN) {
            viewModel.knobState = KnobState.LIFT_UP_HANDLE_KNOB
            navController.navigate(R.id.action_knobStateSetting_to_knobStateConfigurationHowTo)
        } else if (view === unlatchHelper.knobButton) {
            unlatchHelper.selectKnobState(KnobState.KNOB)
        } else if (view === unlatchHelper.leverButton) {
            unlatchHelper.selectKnobState(KnobState.LEVER)
        } else if (view === unlatchHelper.liftUpHandleButton) {
            // The lift-up button always selects the KNOB variant.
            unlatchHelper.selectKnobState(KnobState.LIFT_UP_HANDLE_KNOB)
        }
    }

    /** The screen is titled with the device's name, as updateTitle shows it. */
    override fun getTitle(): CharSequence = viewModel.device?.name ?: ""

    private fun updateTitle() {
        val activity = activity
        // The title is pushed only when the hosting activity implements TitleSetter.
        if (activity is TitleSetter) {
            val deviceInfo = viewModel.device!!
            activity.onTextChanged2(deviceInfo.name)
        }
    }

    private fun finishActivity() {
        requireActivity().finish()
    }

    // region PIN Code handling

    private val pinCallback: PinHelper.LegacyPinCallback = object : PinHelper.LegacyPinCallback {
        override fun onPinEntered(oldPin: Int, newPin: Int, rememberPin: Boolean) {
            // After the new PIN is stored, the apply sequence from onClick is repeated with the
            // helper's current selection.
            viewModel.setPin(newPin, rememberPin)

            nextButton.showProgress()
            viewModel.knobState = unlatchHelper.knobState
            viewModel.applyKnobState()
        }

        // Cancelling leaves the button as the observer set it before the dialog, so the user can
        // tap Done again.
        override fun onCanceled() {
        }
    }

    private fun showBadPinDialog() {
        // Without a device, or when the authorization is not a BaseAuthorization, no PIN prompt
        // appears and the error goes unreported.
        val device = viewModel.device ?: return
        val authorization = Authorization2.factory.create(device)
        if (authorization is Authorization2.BaseAuthorization) {
            PinHelper.askForNewPinLegacy(context, false, true, authorization.keyInfo.length, pinCallback)
        }
    }

    // endregion

    // region Error handling

    private val errorMessageRes: Int
        get() {
            // The Bluetooth-specific message is used only for ModernOpenAuthorization; a missing
            // device falls back to the generic one.
            val device = viewModel.device ?: return R.string.failed_to_update_lock
            val authorization = Authorization2.factory.create(device)
            return if (authorization is Authorization2.ModernOpenAuthorization) R.string.failed_to_update_lock_with_bluetooth else R.string.failed_to_update_lock
        }

    private fun showErrorDialog(
        @StringRes errorResId: Int,
        @StringRes errorCodeResId: Int? = null,
        @StringRes internalErrorCodeResId: Int? = null,
        retryClickListener: DialogInterface.OnClickListener? = null,
    ) {
        DialogBuilder(activity)
            .setMessage(errorResId)
            .setCounts(errorCodeResId, internalErrorCodeResId)
            .apply {
                // Without a retry listener the dialog offers only OK; with one it offers Cancel
                // and Retry.
                if (retryClickListener == null) {
                    setPositiveButton(android.R.string.ok, null)
                } else {
                    setNegativeButton(R.string.action_cancel, null)
                    setPositiveButton(R.string.retry, retryClickListener)
                }
            }
            .show()
    }

    // endregion

    // region ViewModel

    private val eventObserver = Observer<Event2<KnobStateViewModel.Result>> {
        // Event2 yields its content once, so a result that was already handled is not replayed as
        // a second dialog when observation restarts.
        if (it.hasBeenHandled) return@Observer
        val result = it.contentIfNotHandled() ?: return@Observer

        if (result.success) {
            nextButton.showDone()
        } else {
            // The button is restored before any dialog opens, so every failure path leaves Done
            // usable.
            nextButton.showButton()

            val e = result.error
            when {
                // A bad PIN opens the PIN prompt; a successful entry reapplies the state through
                // pinCallback.
                e is BadPinResultException -> {
                    showBadPinDialog()
                }
                e is ResultException -> {
                    // Codes that ErrorHandler recognises are passed to it; any other code gets a
                    // dialog whose Retry reapplies the helper's current selection.
                    if (ErrorHandler.canHandle(e.code)) {
                        ErrorHandler.handle(activity, viewModel.device, e.code)
                    } else {
                        showErrorDialog(errorMessageRes, retryClickListener = { dialog, _ ->
                            dialog.dismiss()
                            nextButton.showProgress()
                            viewModel.knobState = unlatchHelper.knobState
                            viewModel.applyKnobState()
                        })
                    }
                }
                else -> {
                    // Any other error, including a null one, gets a dialog with only an OK button.
                    showErrorDialog(errorMessageRes)
                }
            }
        }
    }

    // endregion
}
