/*
 * Runs the keypad pairing screen and turns pairing events from its view model into screen changes,
 * dialogs and navigation. When the activity is created, the fragment copies the keypad
 * authorization, id and type from the activity's view model into its own view model. It then
 * observes that view model and calls initialize(). Each resume shows a loading state and starts
 * pairing after a short delay; each pause cancels that delayed start and stops pairing. Most error
 * dialogs end by rebooting the keypad through the activity's view model, and the connection-error
 * dialog also offers another pairing attempt.
 */
package io.obdavia.keypad.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback
import io.obdavia.DialogBuilder
import io.obdavia.Event2
import io.obdavia.FractionLayoutBinding
import io.obdavia.FragmentHelpers
import io.obdavia.PinHelper
import io.obdavia.R
import io.obdavia.keypad.viewmodel.DevicePairingViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Its view-bound state (binding, last handled state, delayed-start handler) is reset or cancelled
 * across the view and pause lifecycle below.
 */
class KeypadSetupDevicePairingFragment : DevicePairingFragmentBase() {

    companion object {

        private val logger: Logger = TaggedLogger.getLogger(KeypadSetupDevicePairingFragment::class.java, "ui")
    }

    val viewModel by viewModels<DevicePairingViewModel>()

    private var _binding: FractionLayoutBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView; readers run from view-lifecycle
     * observers, which only fire while the view exists.
     */
    val binding: FractionLayoutBinding get() = _binding!!

    /**
     * Remembers the last handled state so the same state arriving twice in a row is ignored, e.g.
     * a second KEYPAD_CONNECTION_ERROR right after the first shows no new dialog until some other
     * state comes in between.
     */
    private var lastViewState: DevicePairingViewModel.UiErrorState? = null

    /**
     * Bound to the main looper, so the delayed startPairing call runs on the UI thread and can be
     * cancelled in onPause.
     */
    private val pairingHandler = Handler(Looper.getMainLooper())

    override fun getTitle(): String = getString(R.string.pl)

    /**
     * Going back reboots the keypad instead of popping this screen directly.
     */
    override fun navigateBack() {
        activityViewModel.rebootKeypad()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (logger.isDebugEnabled) {
            logger.debug("onActivityCreated")
        }

        // When the activity has no keypad authorization, nothing is observed or initialized and
        // the activity is finished instead.
        activityViewModel.keypadAuthLiveData.value?.let {
            viewModel.setAuthorization(it)
            viewModel.setNukiId(activityViewModel.nukiIdLiveData.value)
            viewModel.setNukiType(activityViewModel.nukiTypeLiveData.value)

            // Observers use viewLifecycleOwner, so they are removed with the view and never touch
            // a cleared binding.
            viewModel.apply {
                getDeviceTypeLiveData().observe(viewLifecycleOwner, ::handleDeviceType)
                getUiStateLiveData().observe(viewLifecycleOwner, ::handleViewData)
                getEffectLiveData().observe(viewLifecycleOwner) {
                    handleNavigationState(it!!)
                }
                // Authorization changes made during pairing are copied back to the activity's view
                // model; null values are skipped.
                getAuthLiveData().observe(viewLifecycleOwner) {
                    it?.let { activityViewModel.setKeypadAuth(it) }
                }
                getPinLiveData().observe(viewLifecycleOwner) {
                    activityViewModel.securityPin = it!!
                }
            }

            // The pairing name and the inputs above are all set before initialize() is called.
            viewModel.setPairingName(getString(R.string.sq))
            viewModel.initialize()
        } ?: requireActivity().finish()
    }

    private fun handleNavigationState(event: Event2<DevicePairingViewModel.Effect>) {
        // consume() gives null when there is nothing to handle, and then nothing happens.
        event.consume()?.let { state ->
            if (logger.isDebugEnabled) {
                logger.debug("handleChangeNavigationState, state = $state")
            }
            // Singleton effects are matched by equality, while the incompatibility effect is
            // matched by type because it carries navigation arguments; any other effect is
            // ignored.
            if (state == DevicePairingViewModel.PairingDone) {
                navController.navigate(R.id.em)
            } else if (state == DevicePairingViewModel.PairingUpdateRequired) {
                navController.navigate(R.id.Ru)
            } else if (state == DevicePairingViewModel.GoBack) {
                navController.navigateUp()
            } else if (state is DevicePairingViewModel.KeypadIncompatibleWithNukiDevice) {
                navController.navigate(R.id.R0, state.args)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FractionLayoutBinding.inflate(inflater, container, false)

        // create can return null, so every later use of the drawable is null-guarded and the badge
        // is then left without an image.
        val drawable = AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.o3)
        // Restart the animation whenever it ends so it loops
        drawable?.registerAnimationCallback(object : AnimationCallback() {
            override fun onAnimationEnd(animatedDrawable: Drawable) {
                super.onAnimationEnd(animatedDrawable)
                drawable.start()
            }
        })
        binding.badgeView.setImageDrawable(drawable)
        drawable?.start()

        return binding.root
    }

    /**
     * The binding is cleared when the view is destroyed, so it never refers to an old view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The binding is cleared here as well, so it is null again even when onDestroy follows without
     * onDestroyView clearing it.
     */
    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    private fun handleViewData(event: Event2<DevicePairingViewModel.UiState>?) {
        if (event != null) {
            val data = event.consume()
            if (logger.isDebugEnabled) {
                logger.debug("handleChangeViewData, data = $data")
            }

            data?.let {
                if (it.state != lastViewState) {
                    lastViewState = it.state
                    // Only PAIRING_PROGRESS keeps the screen awake; the error and finished states
                    // release it before any dialog is shown. Unlisted states only update
                    // lastViewState.
                    when (it.state) {
                        DevicePairingViewModel.UiErrorState.PAIRING_PROGRESS -> {
                            keepScreenOn()
                        }
                        DevicePairingViewModel.UiErrorState.ASK_FOR_SECURITY_PIN_DOOR, DevicePairingViewModel.UiErrorState.ASK_FOR_SECURITY_PIN_KEYTURNER_OPENER -> {
                            showPinDialog(it.state == DevicePairingViewModel.UiErrorState.ASK_FOR_SECURITY_PIN_DOOR)
                        }
                        DevicePairingViewModel.UiErrorState.KEYPAD_CONNECTION_ERROR, DevicePairingViewModel.UiErrorState.DEVICE_CONNECTION_ERROR -> {
                            allowScreenOff()
                            showConnectionErrorDialog(it.detailedError, it.internalError)
                        }
                        DevicePairingViewModel.UiErrorState.KEYTURNER_TOO_MANY_USERS, DevicePairingViewModel.UiErrorState.OPENER_TOO_MANY_USERS, DevicePairingViewModel.UiErrorState.DOOR_TOO_MANY_USERS -> {
                            allowScreenOff()
                            showTooManyUsersDialog(it.state)
                        }
                        DevicePairingViewModel.UiErrorState.KEYPAD_FIRMWARE_TOO_OLD -> {
                            allowScreenOff()
                            showKeypadFirmwareTooOldDialog()
                        }
                        DevicePairingViewModel.UiErrorState.NUKI_DEVICE_FIRMWARE_TOO_OLD -> {
                            allowScreenOff()
                            showDeviceFirmwareTooOldDialog()
                        }
                        DevicePairingViewModel.UiErrorState.PAIRING_FINISHED -> {
                            allowScreenOff()
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * The door flag is accepted but not read; the same PIN prompt is shown for both PIN states.
     */
    fun showPinDialog(door: Boolean) {
        PinHelper.askForNewPinLegacy(
            activity,
            false,
            true,
            viewModel.getKeypadFirmwareLevel(),
            object : PinHelper.LegacyPinCallback {
                // The new PIN is saved before pairing restarts, so the retry uses it; oldPin is
                // not used.
                override fun onPinEntered(oldPin: Int, newPin: Int, remember: Boolean) {
                    viewModel.saveAdminPin(newPin, remember)
                    viewModel.startPairing()
                }

                // Cancelling the prompt asks the view model for the admin PIN again rather than
                // leaving the flow.
                override fun onCanceled() {
                    viewModel.requestAdminPin()
                }
            }
        )
    }

    fun showTooManyUsersDialog(viewState: DevicePairingViewModel.UiErrorState) {
        // Chooses the message from the state: DOOR_TOO_MANY_USERS gives mq, OPENER_TOO_MANY_USERS
        // gives qq, and the remaining caller state, KEYTURNER_TOO_MANY_USERS, falls to pq.
        val resource = when (viewState) {
            DevicePairingViewModel.UiErrorState.DOOR_TOO_MANY_USERS -> {
                R.string.mq
            }
            DevicePairingViewModel.UiErrorState.OPENER_TOO_MANY_USERS -> {
                R.string.qq
            }
            else -> {
                R.string.pq
            }
        }

        // With no attached context no dialog is shown. The dialog cannot be cancelled, so the only
        // exit is OK, which reboots the keypad.
        context?.let { context ->
            MaterialAlertDialogBuilder(context)
                .setMessage(resource)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    activityViewModel.rebootKeypad()
                }
                .show()
        }
    }

    /**
     * Shows the detailed and internal error codes; the positive button reboots the keypad and the
     * negative one starts another pairing attempt on the same screen.
     */
    private fun showConnectionErrorDialog(detailedError: Int?, internalError: Int?) {
        context?.let { context ->
            DialogBuilder(context)
                .setTitle(R.string.Ol)
                .setMessage(R.string.nq)
                .setCounts(detailedError, internalError)
                .setCancelable(false)
                .setPositiveButton(R.string.bN) { _, _ ->
                    activityViewModel.rebootKeypad()
                }
                .setNegativeButton(R.string.oN) { _, _ ->
                    viewModel.startPairing()
                }.show()
        }
    }

    fun showKeypadFirmwareTooOldDialog() {
        context?.let { context ->
            MaterialAlertDialogBuilder(context)
                .setMessage(R.string.oq)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    activityViewModel.rebootKeypad()
                }
                .show()
        }
    }

    /**
     * Unlike the other dialogs this one stays cancellable, so dismissing it without the button
     * does not reboot the keypad.
     */
    fun showDeviceFirmwareTooOldDialog() {
        context?.let { context ->
            MaterialAlertDialogBuilder(context)
                .setTitle(R.string.zq)
                .setMessage(R.string.yq)
                .setPositiveButton(R.string.pi) { _, _ ->
                    activityViewModel.rebootKeypad()
                }
                .show()
        }
    }

    fun handleDeviceType(deviceType: DevicePairingViewModel.DeviceType) {
        if (logger.isDebugEnabled) {
            logger.debug("handleDeviceType, deviceType = $deviceType")
        }
        // DOOR and OPENER get their own subtitles; every other device type shares tq.
        when (deviceType) {
            DevicePairingViewModel.DeviceType.DOOR -> {
                binding.subtitleView.setText(R.string.lq)
            }
            DevicePairingViewModel.DeviceType.OPENER -> {
                binding.subtitleView.setText(R.string.uq)
            }
            else -> {
                binding.subtitleView.setText(R.string.tq)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        FragmentHelpers.hideLoading(this)
        // Dropping the pending start first keeps a pause within 300 ms of resume from starting
        // pairing after it was stopped.
        pairingHandler.removeCallbacksAndMessages(null)
        viewModel.stopPairing()
    }

    override fun onResume() {
        super.onResume()
        FragmentHelpers.setLoading(this)
        // Pairing is restarted on every resume, 300 ms after the loading state is shown.
        pairingHandler.postDelayed(
            {
                viewModel.startPairing()
            },
            300
        )
    }
}
