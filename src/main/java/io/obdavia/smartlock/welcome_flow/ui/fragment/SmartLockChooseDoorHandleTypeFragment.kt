/*
 * Lets the user pick the door handle type (knob, lever or lift-up handle) during smart lock setup
 * and then save it or move on. onCreateView inflates one of two layouts, depending on the
 * navigation argument liftUpHandleSupported. onViewCreated routes save-state events from
 * SmartLockSetupConfigViewModel to handleViewData, copies authorization and device data into that
 * view model, and only then builds the UnlatchHelper. Button clicks record the chosen KnobState in
 * both the config view model and the helper. The done button either navigates to the lift-up step
 * or saves the settings. After a successful save, the done animation fires onDoneShownListener,
 * which navigates on.
 */
package io.obdavia.smartlock.welcome_flow.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import io.obdavia.AnalyticsLogger
import io.obdavia.Authorization
import io.obdavia.ChooseDoorHandleTypeBinding
import io.obdavia.ChooseDoorHandleTypeLiftUpBinding
import io.obdavia.DateFormats
import io.obdavia.DialogBuilder
import io.obdavia.KnobState
import io.obdavia.OneTimeEvent
import io.obdavia.PinHelper
import io.obdavia.R
import io.obdavia.ScreenViewTracker
import io.obdavia.ScreenViewTracker.ScreenViewEventData
import io.obdavia.SmartLockChooseDoorHandleTypeFragmentArgs
import io.obdavia.UnlatchHelper
import androidx.viewbinding.ViewBinding
import io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel.NavAction
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockSetupConfigViewModel
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockSetupConfigViewModel.ViewData
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockSetupConfigViewModel.ViewState
import io.obdavia.ui.view.ProgressButton
import javax.inject.Inject

class SmartLockChooseDoorHandleTypeFragment : SmartLockChooseDoorHandleTypeFragmentBase(),
    View.OnClickListener, ProgressButton.OnDoneListener {

    /**
     * Typed as plain ViewBinding because either of two generated bindings can be assigned; only
     * its root is used here.
     */
    lateinit var binding : ViewBinding
    /**
     * Holds the navigation arguments, not a view model; liftUpHandleSupported picks the layout and
     * is also passed to UnlatchHelper.
     */
    val hostViewModel by navArgs<SmartLockChooseDoorHandleTypeFragmentArgs> ()
    private val configViewModel by viewModels<SmartLockSetupConfigViewModel>()

    /**
     * Assigned in onViewCreated, so any call that reaches it before the view exists would throw;
     * onSaveInstanceState guards for this.
     */
    private lateinit var setUnlatchHelper : UnlatchHelper
    @Inject
    lateinit var analyticsLogger : AnalyticsLogger

    private fun handleViewData(viewDataWrapper: OneTimeEvent<ViewData>) {
        // An event whose content is null ends handling with no UI change.
        val viewData = viewDataWrapper.content ?: return

        when (viewData.viewState) {

            ViewState.SAVING -> {
                showLoading()
            }
            ViewState.SUCCESS -> {
                onSettingsSaved()
            }
            ViewState.ERROR -> {
                val error = viewData.error
                // When no error object is attached, the dialog shows both codes as 0.
                showErrorDialog(error?.detailedCode ?: 0, error?.internalCode ?: 0)
            }
            ViewState.WRONG_PIN -> {
                onWrongPin()
            }
            else -> {
            }
        }
    }

    private fun onSettingsSaved() {
        // Only starts the done animation; navigation waits for onDoneShownListener, because this
        // fragment is registered as the button's OnDoneListener.
        setUnlatchHelper.doneButton.showDone()
    }

    /**
     * Kept so that the next onResume can detach the previous observer before adding a new one.
     */
    private var screenViewObserver : Observer<Authorization?>? = null

    private fun observeDoorHandleEvents() {

        // Registered from onResume; the observer from an earlier resume is removed first, so each
        // authorization update logs the screen view once.
        screenViewObserver?.let { viewModel.getAuthorizationState().removeObserver(it) }
        screenViewObserver = Observer<Authorization?> { auth ->

            ScreenViewTracker(analyticsLogger).logScreenViewEvent(
                ScreenViewEventData.WelcomeFlowSetSmartLockDoorHandle(
                    auth?.deviceType, auth?.isPinStored?.toInt(), auth?.rotationIndex?.toInt(),
                    auth?.typeByte?.toInt()
                )
            )
        }.also { viewModel.getAuthorizationState().observe(viewLifecycleOwner, it) }
    }

    /**
     * Hides the spinner before the PIN prompt. On entry, the new PIN goes to both view models and
     * the save is retried with it; cancelling leaves nothing saved.
     */
    fun onWrongPin() {
        setUnlatchHelper.hideLoading()
        PinHelper.askForNewPinLegacy(requireActivity(), false, true, configViewModel.batteryLevel, object : PinHelper.LegacyPinCallback {
            override fun onPinEntered(oldPin : Int, newPin : Int, remember : Boolean) {
                viewModel.updatePinValue(newPin)
                configViewModel.securityPin = newPin
                configViewModel.isRememberSecurityPin = remember
                configViewModel.saveSettings()
            }

            override fun onCanceled() {

            }
        })
    }

    fun showErrorDialog(detailed : Int, internal : Int) {
        setUnlatchHelper.hideLoading()
        // Retry re-runs saveSettings with the configuration as it stands; cancel only closes the
        // dialog.
        DialogBuilder(activity)
            .setTitle(R.string.msg_unable_to_save_lever_speed_settings)
            .setCounts(detailed, internal)
            .setPositiveButton(R.string.retry) {
                    _, _ -> configViewModel.saveSettings()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    fun showLoading() {
        setUnlatchHelper.showLoading()
    }

    override fun onClick(v : View) {
        // Done is ignored until a handle type is chosen. Analytics are sent first, then a lift-up
        // handle goes to its own step without saving here, while knob or lever is saved at once.
        if(v == setUnlatchHelper.doneButton && setUnlatchHelper.knobState != KnobState.UNKNOWN) {
            configViewModel.sendAnalytics()
            if (setUnlatchHelper.knobState == KnobState.LIFT_UP_HANDLE_KNOB) {
                viewModel.navigate(NavAction.LIFT_UP_HANDLE_SELECTED)
            } else {
                configViewModel.saveSettings()
            }
        } else if(v == setUnlatchHelper.knobButton) {
            // Each handle button stores its choice in the config view model, which saveSettings
            // uses, and in the helper, which drives the done-button check and the selection UI.
            val state = KnobState.KNOB
            configViewModel.knobState = state
            setUnlatchHelper.selectKnobState(state)
        } else if(v == setUnlatchHelper.leverButton) {
            val state = KnobState.LEVER
            configViewModel.knobState = state
            setUnlatchHelper.selectKnobState(state)
        } else if(v == setUnlatchHelper.liftUpHandleButton) {
            val state = KnobState.LIFT_UP_HANDLE_KNOB
            configViewModel.knobState = state
            setUnlatchHelper.selectKnobState(state)
        }
    }

    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View? {
        // For example, liftUpHandleSupported = true inflates the layout that has the lift-up
        // handle option.
        binding = if(hostViewModel.liftUpHandleSupported) {
            ChooseDoorHandleTypeLiftUpBinding.inflate(inflater, container, false)
        } else {
            ChooseDoorHandleTypeBinding.inflate(inflater, container, false)
        }
        return binding.root
    }

    override fun onDoneShownListener(view : View) {
        viewModel.navigate(NavAction.DOOR_HANDLE_TYPE_CONFIGURED)
    }

    override fun onResume() {
        super.onResume()
        observeDoorHandleEvents()
    }

    override fun onSaveInstanceState(outState : Bundle) {
        super.onSaveInstanceState(outState)
        // State can be saved before onViewCreated has run, so the selection is written only once
        // the helper exists.
        if(::setUnlatchHelper.isInitialized) {
            outState.putSerializable("selection", setUnlatchHelper.knobState)
        }
    }

    override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are bound to viewLifecycleOwner, so they are dropped when the view is
        // destroyed.
        configViewModel.viewStateLiveData
                .observe(viewLifecycleOwner) { viewData : OneTimeEvent<ViewData> ->
                    handleViewData(
                        viewData
                    )
                }
        viewModel.getAuthorizationState()
                .observe(viewLifecycleOwner) { auth ->
                    configViewModel.authorization = auth!!
                    configViewModel.smartLockName = viewModel.getDeviceName()
                    configViewModel.securityPin = viewModel.getPinValue()
                    configViewModel.location = viewModel.getLocation()
                }
        configViewModel.defaultValue = DateFormats.getTimezone(context)
        // Built after the observers, with the saved state bundle, this fragment and the lift-up
        // flag.
        setUnlatchHelper = UnlatchHelper(context, view, this, savedInstanceState, hostViewModel.liftUpHandleSupported)
        setUnlatchHelper.doneButton.setOnDoneListener(this)
    }
}
