/*
 * Lets the user choose lever or knob for a lift-up handle during lock setup, saves the choice
 * through SmartLockSetupConfigViewModel, and navigates on once the chosen view reports done. A tap
 * stores the matching action in pendingAction and runs it. The config view model's one-time events
 * then lead to a done animation, a PIN prompt that reruns the action, or an error dialog whose
 * retry reruns it. While the fragment is resumed, a main-thread handler restarts the instruction
 * video every three seconds.
 */
package io.obdavia.smartlock.welcome_flow.ui.fragment

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import io.obdavia.DateFormats
import io.obdavia.DialogBuilder
import io.obdavia.KnobState
import io.obdavia.LiftUpHandleAdditionalSettings2Binding
import io.obdavia.OneTimeEvent
import io.obdavia.PinHelper
import io.obdavia.RawResources
import io.obdavia.ResourceIds
import io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockSetupConfigViewModel
import java.util.concurrent.TimeUnit

class LiftUpHandleAdditionalSettings2Fragment : LiftUpHandleAdditionalSettings2FragmentBase() {

    private val configViewModel: SmartLockSetupConfigViewModel by viewModels()

    private lateinit var binding: LiftUpHandleAdditionalSettings2Binding
    /**
     * Runs videoRunner on the UI thread; its callbacks are removed in onPause so the loop stops
     * off screen.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Keeps onResume from posting a second, parallel chain of video runners; cleared in onPause.
     */
    private var videoStarted = false
    // Action of the last selected handle type, repeated after PIN entry or on retry
    private var pendingAction: (() -> Unit)? = null
    /**
     * Assigned in onViewCreated, which the fragment lifecycle runs before onResume and onPause use
     * it.
     */
    private lateinit var videoRunner: Runnable

    /**
     * Disabling the other view marks the choice: playSuccessAnimation reads leverView.isEnabled to
     * decide which view shows done.
     */
    private val leverAction: () -> Unit = { ->
        binding.leverView.showProgress()
        binding.knobView.isEnabled = false
        configViewModel.knobState = KnobState.LIFT_UP_HANDLE_LEVER
        configViewModel.saveSettings()
    }

    private val knobAction: () -> Unit = { ->
        binding.knobView.showProgress()
        binding.leverView.isEnabled = false
        configViewModel.knobState = KnobState.LIFT_UP_HANDLE_KNOB
        configViewModel.saveSettings()
    }

    private fun handleViewData(event: OneTimeEvent<SmartLockSetupConfigViewModel.ViewData>) {
        // Each event is handled once; a redelivered event yields null and is ignored.
        val viewData = event.getContentIfNotHandled() ?:return
        when (viewData.viewState) {
            SmartLockSetupConfigViewModel.ViewState.SUCCESS -> playSuccessAnimation()
            SmartLockSetupConfigViewModel.ViewState.WRONG_PIN -> showPinDialog()
            SmartLockSetupConfigViewModel.ViewState.ERROR -> viewData.error.let {
                // A missing error or missing code is shown as 0.
                showErrorDialog(it?.detailedCode ?:0, it?.internalCode ?:0)
            }
            else -> {}
        }
    }

    private fun startVideo() {
        binding.videoView.start()
        // Reposts itself, so the video restarts every 3000 ms until the callbacks are removed.
        handler.postDelayed(videoRunner, TimeUnit.SECONDS.toMillis(3L))
    }

    private fun onLeverDone(v: View) {
        viewModel.navigate(ManageSmartLockActivityViewModel.NavAction.DOOR_HANDLE_TYPE_CONFIGURED)
    }

    private fun onKnobDone(v: View) {
        viewModel.navigate(ManageSmartLockActivityViewModel.NavAction.DOOR_HANDLE_TYPE_CONFIGURED)
    }

    private fun onLeverSelected(v: View) {
        pendingAction = leverAction
        leverAction.invoke()
    }

    private fun onKnobSelected(v: View) {
        pendingAction = knobAction
        knobAction.invoke()
    }

    private fun onErrorDialogConfirmed(dialog: DialogInterface, which: Int) {
        // Retry reruns the last chosen handle type; it does nothing if none was chosen.
        pendingAction?.invoke()
    }

    fun showPinDialog() {
        // Clears the progress state and enables both views so the user can choose again if the PIN
        // prompt is cancelled.
        binding.leverView.reset()
        binding.knobView.reset()

        binding.leverView.isEnabled = true
        binding.knobView.isEnabled = true

        PinHelper.askForNewPinLegacy(activity, false, true, configViewModel.batteryLevel,
            object: PinHelper.LegacyPinCallback {
                override fun onPinEntered(oldPin: Int, newPin: Int, remember: Boolean) {
                    configViewModel.securityPin = newPin
                    configViewModel.isRememberSecurityPin = remember
                    // The new PIN is set before the action runs, so the repeated saveSettings uses
                    // it.
                    pendingAction?.invoke()
                }
                override fun onCanceled() {
                }
            })
    }

    fun playSuccessAnimation() {
        // knobAction disables leverView, so an enabled leverView means the lever was saved.
        if (binding.leverView.isEnabled) {
            binding.leverView.showDone()
        } else {
            binding.knobView.showDone()
        }
    }

    fun showErrorDialog(detailed: Int?, internal: Int?) {
        // Same reset as for a wrong PIN, so after cancel both choices can be tapped again.
        binding.leverView.reset()
        binding.knobView.reset()

        binding.leverView.isEnabled = true
        binding.knobView.isEnabled = true

        DialogBuilder(activity)
            .setTitle(ResourceIds.setupErrorTitle)
            .setCounts(detailed, internal)
            .setPositiveButton(ResourceIds.retry,
                DialogInterface.OnClickListener(fun (dlg, i) {
                    onErrorDialogConfirmed(dlg, i)})
            )
            .setNegativeButton(ResourceIds.cancel, null)
            .show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LiftUpHandleAdditionalSettings2Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Cancels any pending restart; with the flag cleared, the next onResume starts a new loop.
        handler.removeCallbacks(videoRunner)
        videoStarted = false
    }

    override fun onResume() {
        super.onResume()
        if (!videoStarted) {
            handler.post(videoRunner)
            videoStarted = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observed with the view lifecycle so events stop when the view is destroyed.
        configViewModel.viewStateLiveData.observe(viewLifecycleOwner, Observer(this::handleViewData))

        viewModel.getAuthorizationState().observe(viewLifecycleOwner, Observer {
            // Throws if the authorization state emits null.
            configViewModel.authorization = it!!
            configViewModel.securityPin = viewModel.getPinValue()
            configViewModel.smartLockName = viewModel.getDeviceName()
            configViewModel.location = viewModel.getLocation()
        })

        // Sets defaultValue from the timezone that DateFormats derives from this context.
        configViewModel.defaultValue = DateFormats.getTimezone(context)

        val videoPath = Uri.parse("android.resource://${requireContext().packageName}/${RawResources.liftUpHandleVideo}")
        binding.videoView.setVideoURI(videoPath)

        // Must exist before onResume posts it.
        videoRunner = Runnable { startVideo() }
        binding.leverView.setOnDoneListener(this::onLeverDone)
        binding.knobView.setOnDoneListener(this::onKnobDone)
        binding.leverView.setOnClickListener(this::onLeverSelected)
        binding.knobView.setOnClickListener(this::onKnobSelected)
    }
}
