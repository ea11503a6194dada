/*
 * Runs the keypad firmware install screen: it hands the current authorization and firmware from
 * the activity-scoped view model to a fragment-scoped install view model, starts the install and
 * redraws the screen on each view-state change. While the state is INSTALLING, the screen stays
 * on, a vector animation loops and the subtitle rotates through random messages every ten seconds.
 * On success it plays a short fade sequence and then enables a finish button; on failure it shows
 * a non-cancelable dialog whose buttons retry, leave or cancel. Lifecycle callbacks pause and
 * resume the animation and screen-on flag, and remove the message rotation when the view goes
 * away.
 */
package io.obdavia.keypad.fragment

import android.app.Activity.RESULT_OK
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import io.obdavia.DialogBuilder
import io.obdavia.Event2
import io.obdavia.Ids
import io.obdavia.IconRes
import io.obdavia.KeypadFirmwareUpdateInstallFragmentArgs
import io.obdavia.LabelRes
import io.obdavia.R
import io.obdavia.ScanStatusBinding
import io.obdavia.TextAnimations
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import io.obdavia.keypad.viewmodel.FirmwareUpdateInstallViewModel
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import java.util.Random
import java.util.concurrent.TimeUnit

class KeypadFirmwareUpdateInstallFragment : KeypadFirmwareUpdateInstallFragmentBase(), View.OnClickListener {

    private lateinit var binding: io.obdavia.ScanStatusBinding
    /**
     * Last view state acted on; handleChangeViewData ignores repeats of it, and onResume and
     * messageRotator use it to see whether an install is still running.
     */
    private var installState: FirmwareUpdateInstallViewModel.ViewState? = null
    private var animation: AnimatedVectorDrawableCompat? = null
    /**
     * While true, the end callback restarts the animation, so it loops; clearing it ends the loop
     * at the next end.
     */
    private var animationLooping = false

    private val keypadViewModel by activityViewModels<KeypadActivityViewModel>()
    private val viewModel by viewModels<FirmwareUpdateInstallViewModel>()

    private val args by navArgs<KeypadFirmwareUpdateInstallFragmentArgs>()

    override fun getTitle(): String = getString(LabelRes.title_install_firmware)

    companion object {
        private val LOG: Logger = TaggedLogger.getLogger(KeypadFirmwareUpdateInstallFragment::class.java, "ui")
    }

    private val random = Random()
    /**
     * Pool for pickRandomMessageId; with four entries, each pick after the first chooses among the
     * three not shown last.
     */
    private var messageIds = arrayOf(
        LabelRes.text_installing_message_1,
        LabelRes.text_installing_message_2,
        LabelRes.text_installing_message_3,
        LabelRes.text_installing_message_4,
    )
    /**
     * -1 matches no entry, so the first pick can choose any of the four messages.
     */
    private var lastMessageId: Int = -1
    private val rotateIntervalMillis = TimeUnit.SECONDS.toMillis(10)
    private val fadeDurationMillis = TimeUnit.SECONDS.toMillis(1)

    private val handler = Handler(Looper.getMainLooper())

    // cycles the subtitle through random install messages while installing
    private val messageRotator = object : Runnable {
        override fun run() {
            // Ends the repost chain once the state leaves INSTALLING, so no messages rotate on the
            // success or error screens.
            if (installState != FirmwareUpdateInstallViewModel.ViewState.INSTALLING)
                return

            TextAnimations.animateText(binding.statusText, pickRandomMessageId(), fadeDurationMillis)
            // Reschedules itself, giving a new message every 10 s, each faded in over 1 s.
            handler.postDelayed(this, rotateIntervalMillis)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = io.obdavia.ScanStatusBinding.inflate(inflater, container, false)
        binding.actionButton.setOnClickListener(this)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (LOG.isDebugEnabled) LOG.debug("onActivityCreated")

        // Built here and not in onCreateView; showInstalling places it into fourthImage.
        animation = AnimatedVectorDrawableCompat.create(requireContext(), IconRes.anim_firmware_install)
        animation?.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                super.onAnimationEnd(drawable)
                if (animationLooping) animation?.start()
            }
        })

        viewModel.run {
            // Seeds the install view model with the values the activity view model holds right
            // now, before the install starts.
            setAuthorization(keypadViewModel.keypadAuthLiveData.value)
            setFirmware(keypadViewModel.firmware.value)
            viewState.observe(viewLifecycleOwner, ::handleChangeViewData)
            // Copies authorization and firmware changes from the install view model back to the
            // activity view model, which outlives this fragment.
            authorizationData.observe(viewLifecycleOwner) { auth -> keypadViewModel.setKeypadAuth(auth) }
            firmwareData.observe(viewLifecycleOwner) { firmware -> keypadViewModel.setFirmware(firmware) }

            // Clears any state left from an earlier view, so the first state the install emits is
            // handled even if it matches the old one.
            installState = null
            startInstall()
        }
    }

    private fun handleChangeViewData(event: Event2<FirmwareUpdateInstallViewModel.ViewData>?) {
        event?.content?.let { data ->
            if (LOG.isDebugEnabled) LOG.debug("handleChangeViewData, data = $data")

            // The same state emitted twice is dropped, so dialogs, animations and navigation run
            // only once per change.
            if (data.viewState != installState) {
                installState = data.viewState

                when (data.viewState) {
                    FirmwareUpdateInstallViewModel.ViewState.INSTALLING ->
                        showInstalling()

                    FirmwareUpdateInstallViewModel.ViewState.INSTALL_FINISHED ->
                        showSuccess()

                    FirmwareUpdateInstallViewModel.ViewState.INSTALL_FAILED -> {
                        // Passes the error's detailed and internal values to the dialog, or 0 and
                        // 0 when the event has no error.
                        data.error?.let {
                            showInstallFailedDialog(it.detailed, it.internal)
                        } ?: run { showInstallFailedDialog(0, 0) }
                    }

                    FirmwareUpdateInstallViewModel.ViewState.VERIFY_INSTALL_FAILED -> {
                        data.error?.let {
                            showVerifyFailedDialog(it.detailed, it.internal)
                        } ?: run { showVerifyFailedDialog(0, 0) }
                    }

                    // Leaves this screen to repeat the transfer step and does not stop the
                    // animation here.
                    FirmwareUpdateInstallViewModel.ViewState.RETRY_TRANSFER ->
                        navController.navigate(R.id.action_retry_transfer)
                }
            }
        }
    }

    override fun onClick(view: View) {
        when (view) {
            // Only this button is handled; showInstalling disables it and showFinishButton enables
            // it again as the finish button.
            binding.actionButton -> {
                keypadViewModel.postAction(KeypadActivityViewModel.ViewAction.FIRMWARE_UPDATE_SUCCESS)
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // Clears the flag before stopping, so the end callback does not restart the animation
        // while the fragment is paused.
        allowScreenOff()
        animationLooping = false
        animation?.stop()
    }

    override fun onResume() {
        super.onResume()

        // Restores the screen-on flag and looping only while installing; after success or failure
        // the animation stays stopped.
        if (installState == FirmwareUpdateInstallViewModel.ViewState.INSTALLING) {
            keepScreenOn()
            animationLooping = true
            animation?.start()
        }
    }

    override fun onDestroyView() {
        // Without this, a pending messageRotator could touch binding after the view is gone.
        handler.removeCallbacks(messageRotator)
        super.onDestroyView()
    }

    private fun pickRandomMessageId(): Int {
        // Removes the last shown message. Example: if message_2 was last, candidates are 1, 3 and
        // 4, nextInt(3) picks one index, and that id becomes lastMessageId.
        val candidates = messageIds.filter { it != lastMessageId }
        lastMessageId = candidates[random.nextInt(candidates.size)]
        return lastMessageId
    }

    private fun showInstalling() {
        keepScreenOn()

        binding.run {
            contentLayout.isVisible = true
            firstImage.isVisible = false
            TextAnimations.animateText(titleText, LabelRes.text_please_wait)
            // Removing before posting keeps a single rotation chain even if INSTALLING is shown
            // more than once, for example after a retry.
            handler.removeCallbacks(messageRotator)
            handler.post(messageRotator)
            fourthImage.setImageDrawable(animation)
            animationLooping = true
            animation?.start()

            actionButton.setText(LabelRes.text_please_wait)
            actionButton.isEnabled = false
        }
    }

    private fun showSuccess() {
        // Sets the activity's result to RESULT_OK as soon as the install finishes, before the
        // finish button is pressed.
        requireActivity().setResult(RESULT_OK)
        binding.apply {
            TextAnimations.animateText(statusText, LabelRes.text_firmware_installed)
            TextAnimations.animateTextString(titleText, "")     /* clear the title */

            /* fade out the progress content, then fade in the done icon */
            contentLayout
                .animate()
                .alpha(0f)
                .withEndAction { fadeInDoneIcon(this) }
        }
    }

    /**
     * Second step of the success sequence; it runs when the content fade-out ends.
     */
    private fun fadeInDoneIcon(statusBinding: io.obdavia.ScanStatusBinding) {
        statusBinding.run {
            contentLayout.isGone = true
            // Resets alpha after hiding, so contentLayout is fully opaque when showInstalling
            // makes it visible again.
            contentLayout.alpha = 1f

            // Starting at alpha 0 before making it visible keeps the icon from flashing at full
            // opacity before the fade.
            firstImage.alpha = 0f
            firstImage.isVisible = true

            firstImage.animate()
                .alpha(1f)
                .withEndAction { showFinishButton(this) }
        }
    }

    /**
     * Last step of the success sequence; only here does the button become the enabled finish
     * button.
     */
    private fun showFinishButton(statusBinding: io.obdavia.ScanStatusBinding) {
        statusBinding.run {
            firstImage.alpha = 1f

            actionButton.setText(LabelRes.text_finish)
            actionButton.isEnabled = true
        }
    }

    /**
     * Stops the loop first; the Try again button calls retryInstall, which can move the state back
     * to INSTALLING and restart it.
     */
    private fun showInstallFailedDialog(detailedError: Int, internalError: Int) {
        animationLooping = false
        animation?.stop()
        DialogBuilder(activity)
            .setTitle(LabelRes.title_error_while_installing_firmware)
            .setCounts(detailedError, internalError)
            .setCancelable(false)
            .setPositiveButton(LabelRes.text_try_again, ::onInstallFailedRetry)
            .setNegativeButton(LabelRes.text_cancel, ::onInstallFailedDismiss)
            .show()
    }

    private fun showVerifyFailedDialog(detailedError: Int, internalError: Int) {
        animationLooping = false
        animation?.stop()
        DialogBuilder(activity)
            .setTitle(LabelRes.title_error_while_verifying_firmware)
            .setCounts(detailedError, internalError)
            .setCancelable(false)
            .setPositiveButton(LabelRes.text_ok, ::onVerifyFailedDismiss)
            .show()
    }

    private fun onInstallFailedRetry(dialog: DialogInterface, id: Int) {
        viewModel.retryInstall()
    }

    private fun onInstallFailedDismiss(dialog: DialogInterface, id: Int) {
        // A failure reached from the upgrade-firmware origin navigates out of the update flow;
        // from any other origin it posts a cancel action to the activity view model.
        if (args.origin == "UPGRADE_FIRMWARE") {
            navController.navigate(Ids.action_leave_firmware_update)
        } else {
            keypadViewModel.postAction(KeypadActivityViewModel.ViewAction.FIRMWARE_UPDATE_CANCEL)
        }
    }

    /**
     * After a failed verify the only button leads out of the flow; it follows the same origin rule
     * as onInstallFailedDismiss.
     */
    private fun onVerifyFailedDismiss(dialog: DialogInterface, id: Int) {
        if (args.origin == "UPGRADE_FIRMWARE") {
            navController.navigate(Ids.action_leave_firmware_update)
        } else {
            keypadViewModel.postAction(KeypadActivityViewModel.ViewAction.FIRMWARE_UPDATE_CANCEL)
        }
    }

}
