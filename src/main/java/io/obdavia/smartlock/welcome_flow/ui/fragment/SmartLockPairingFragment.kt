/*
 * Runs the smart lock pairing screen. When the view is created, it observes one-time view-data
 * events from SmartLockPairingViewModel and starts pairing. Each incoming state is routed to a
 * show method, which animates the title text through ViewAnimations, switches which view groups
 * are visible, and plays or cancels the PairingAnimationHelper animation. The idle layout and the
 * scan-retry layout move animationView in opposite directions by half the combined height of the
 * hint and the instructions button. All four buttons share one onClick, which sends flow events,
 * restarts pairing or asks the activity view model to decide the next step.
 */
package io.obdavia.smartlock.welcome_flow.ui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import io.obdavia.App
import org.apache.log4j.Logger
import io.obdavia.MountingFlowViewModel
import io.obdavia.OneTimeEvent
import io.obdavia.SmartLockPairingBinding
import io.obdavia.StringRes
import io.obdavia.ViewAnimations
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockPairingViewModel
import io.obdavia.ui.view.PairingAnimationHelper
import java.util.Locale

/**
 * The fragment is itself the click listener, so every button registered with `this` ends up in the
 * single onClick below.
 */
class SmartLockPairingFragment : BaseWelcomeFragment(), View.OnClickListener {
    /**
     * Binding
     */
    lateinit var binding: SmartLockPairingBinding

    /**
     * Assigned in onViewCreated. Every show method except showFoundDevice uses it, so those
     * methods must not run before the view exists.
     */
    lateinit var pairingAnimationHelper: PairingAnimationHelper

    /**
     * [ViewModel]
     */
    val viewModel by viewModels<SmartLockPairingViewModel>()

    /**
     * Logger
     */
    val logger: Logger = Logger.getLogger(SmartLockPairingFragment::class.java)

    //region Lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passes false for attachToParent because the fragment manager adds the returned root to
        // the container itself.
        binding = SmartLockPairingBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Only logs. No animation or listener is torn down here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (logger.isDebugEnabled) {
            logger.debug("onDestroyView")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so events stop reaching handleViewData once the view is
        // destroyed.
        viewModel.viewDataEvents().observe(viewLifecycleOwner, ::handleViewData)
        pairingAnimationHelper = PairingAnimationHelper(view)

        // Setup UI
        binding.mountingInstructionsButton.text = Html.fromHtml(getString(StringRes.pairing_mounting_instructions))
        // This listener is removed again in showScanRetry and registered again in showIdleState.
        binding.mountingInstructionsButton.setOnClickListener(this)
        binding.startButton.setOnClickListener(this)
        binding.continueButton.setOnClickListener(this)
        binding.closeButton.setOnClickListener(this)

        if (logger.isDebugEnabled) {
            logger.debug("onViewCreated")
        }

        // Initiate scanning
        viewModel.startPairing(App.getInstance().getAppId(), App.getInstance().appName, requireContext().getString(StringRes.pairing_device_name))
    }
    //endregion

    //region View methods
    private fun handleViewData(event: OneTimeEvent<SmartLockPairingViewModel.ViewData>) {
        // A null content ends handling with no UI change.
        val viewData = event.content ?: return
        when (viewData.state) {
            SmartLockPairingViewModel.State.SCANNING -> showScanning()
            SmartLockPairingViewModel.State.SCANNING_RETRY -> showScanRetry()
            SmartLockPairingViewModel.State.SCAN_ERROR -> showScanError()
            // No device found and the not-allowed pairing error both reuse the scan-error screen,
            // which leads back to the idle layout.
            SmartLockPairingViewModel.State.NO_DEVICE_FOUND -> showScanError()
            SmartLockPairingViewModel.State.FOUND_DEVICE -> showFoundDevice()
            SmartLockPairingViewModel.State.PAIRING_ERROR_GENERAL -> showPairingError()
            SmartLockPairingViewModel.State.PAIRING_SUCCESSFUL -> {
                // The authorization is updated before the success UI appears. showPairingSuccess
                // calls foundDevice() again to build its title.
                activityViewModel.updateAuthorization(viewModel.foundDevice())
                showPairingSuccess()
            }
            SmartLockPairingViewModel.State.PAIRING_ERROR_NOT_ALLOWED -> showScanError()
            SmartLockPairingViewModel.State.PAIRING_ERROR_TOO_MANY_USERS -> showTooManyUsersError()
            SmartLockPairingViewModel.State.FOUND_ALREADY_KNOWN_DEVICE -> showKnownDevice(viewModel.knownDeviceName())
            else -> Unit
        }
    }

    private fun showIdleState() {
        binding.searchingGroup.visibility = GONE
        binding.startButton.visibility = VISIBLE
        binding.foundDeviceGroup.visibility = GONE
        binding.continueButton.visibility = GONE

        // Heights are read at call time. For example, a 60 px hint plus a 40 px button gives a
        // bias of 100, so animationView moves down by 50, which is the reverse of showScanRetry's
        // -50. Integer division truncates toward zero, so an odd sum such as 101 gives 50 and -50,
        // keeping the two shifts equal.
        val bias = binding.hintText.height + binding.mountingInstructionsButton.height
        // Setup The Hint text
        binding.hintText.animate()
            .alpha(1f)
            .setStartDelay(300)
            .setDuration(300)
            .start()

        // Setup The mounting instruction button
        binding.mountingInstructionsButton.animate()
            .alpha(1f)
            .setStartDelay(300)
            .setDuration(300)
            .start()
        // Re-registers the click that showScanRetry cleared while the button was faded out.
        binding.mountingInstructionsButton.setOnClickListener(this)

        // Setup The Animation view
        val biasPart = bias / 2
        // translationYBy is relative to the current offset, so the view's position depends on how
        // idle and retry calls alternate.
        binding.animationView.animate()
            .translationYBy(biasPart.toFloat())
            .setStartDelay(300)
            .setDuration(300)
            .start()

        // Stop the animation
        pairingAnimationHelper.cancel()
    }

    fun showScanning() {
        // Defers the title change and intro animation by 100 ms.
        binding.title.postDelayed({ showScanningDelayed() }, 100)
    }

    private fun showScanningDelayed() {
        binding.title.setText(StringRes.pairing_scanning)
        pairingAnimationHelper.playIntroAnimation()
    }

    fun showScanRetry() {
        ViewAnimations.animateTextRes(binding.title, StringRes.pairing_scanning_retry, 300) {
            // View setup
            binding.searchingGroup.visibility = VISIBLE
            binding.startButton.visibility = GONE
            binding.foundDeviceGroup.visibility = GONE
            binding.continueButton.visibility = GONE

            // Hide the hint
            binding.hintText.animate()
                .alpha(0f)
                .setDuration(300)
                .start()

            // Hide The mounting instructions button
            binding.mountingInstructionsButton.animate()
                .alpha(0f)
                .setDuration(300)
                .start()
            // The button fades to alpha 0 but stays in the layout, so its click is removed to keep
            // invisible taps from opening the instructions.
            binding.mountingInstructionsButton.setOnClickListener(null)

            // Setup The Animation view
            val bias = binding.hintText.height + binding.mountingInstructionsButton.height
            // Negative half of the same sum used in showIdleState, which moves animationView back
            // up.
            val biasPart = -bias / 2
            binding.animationView.animate()
                .translationYBy(biasPart.toFloat())
                .setDuration(300)
                .start()

            // Undoes the end state of showPairingSuccess, hiding the success text and bringing the
            // animation view back.
            binding.successText.visibility = GONE
            binding.animationView.visibility = VISIBLE

            // Start the animation
            pairingAnimationHelper.playIntroAnimation()
        }
    }

    fun showKnownDevice(name: String?) {
        // The name may be null. String formatting then inserts the text "null".
        ViewAnimations.animateText(binding.title, getString(StringRes.pairing_known_device, name), 300) {
            binding.hintText.alpha = 0.0f
            binding.hintText.visibility = VISIBLE
            binding.hintText.setText(StringRes.pairing_known_device_hint)
            binding.hintText.animate().alpha(1.0f).setDuration(300).start()
        }

        // Alpha is forced to 1 so the fade always starts from fully visible, even if an earlier
        // fade left it at 0.
        binding.animationView.alpha = 1f
        binding.animationView.animate()
            .alpha(0f)
            .setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                // Runs only after the fade finishes, so knownDeviceText appears in the space the
                // animation view leaves.
                override fun onAnimationEnd(animation: Animator) {
                    binding.animationView.visibility = GONE
                    binding.knownDeviceText.alpha = 0f
                    binding.knownDeviceText.visibility = VISIBLE
                    binding.knownDeviceText.animate().alpha(1f).setDuration(300).start()
                }
            }).start()

        // Stop the animation
        pairingAnimationHelper.cancel()

        binding.searchingGroup.visibility = GONE
        binding.startButton.visibility = GONE
        binding.foundDeviceGroup.visibility = GONE
        binding.continueButton.visibility = GONE
        // The only action offered here is closing the welcome flow.
        binding.closeButton.visibility = VISIBLE
    }

    @SuppressLint("StringFormatInvalid")
    fun showPairingSuccess() {
        // The device id is shown as uppercase hex: 255 becomes "FF", and a negative id such as -1
        // becomes "FFFFFFFF" in two's complement.
        ViewAnimations.animateText(
            view = binding.title,
            text = getString(StringRes.pairing_successful, Integer.toHexString(viewModel.foundDevice().id).uppercase(Locale.getDefault())),
            animationDuration = 300,
        ) {
            binding.searchingGroup.visibility = GONE
            binding.startButton.visibility = GONE
            binding.foundDeviceGroup.visibility = GONE
            // Continue leads to decideInitialStep in onClick.
            binding.continueButton.visibility = VISIBLE

            binding.animationView.alpha = 1f
            binding.animationView.animate()
                .alpha(0f)
                .setDuration(300)
                .setListener(object : AnimatorListenerAdapter() {
                    // Swaps the faded animation view for the success text, which fades in over
                    // another 300 ms.
                    override fun onAnimationEnd(animation: Animator) {
                        binding.animationView.visibility = GONE
                        binding.successText.alpha = 0f
                        binding.successText.visibility = VISIBLE
                        binding.successText.animate().alpha(1f).setDuration(300).start()
                    }
                }).start()

            // Stop The animation
            pairingAnimationHelper.cancel()
        }
    }

    fun showPairingError() {
        ViewAnimations.animateTextRes(binding.title, StringRes.pairing_error_general, 300) {
            // Once the error title has animated in, the screen returns to idle so the user can
            // press start again.
            showIdleState()
        }
    }

    fun showScanError() {
        ViewAnimations.animateTextRes(binding.title, StringRes.pairing_scan_error, 300) {
            showIdleState()
        }
    }

    private fun showTooManyUsersError() {
        // The dialog opens right away while the scan-error title is still animating. Its OK button
        // only dismisses it.
        showScanError()
        AlertDialog.Builder(activity)
            .setMessage(getString(StringRes.pairing_error_too_many_users))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    private fun showFoundDevice() {
        // There is no completion block, so the visibility changes below apply immediately and do
        // not wait for the title animation.
        ViewAnimations.animateTextRes(binding.title, StringRes.pairing_found_device, 300)
        binding.searchingGroup.visibility = GONE
        binding.startButton.visibility = GONE
        binding.foundDeviceGroup.visibility = VISIBLE
        binding.continueButton.visibility = GONE
    }
    //endregion

    //region Listeners
    override fun onClick(view: View) {
        // Matches the clicked view against the binding's views. A click from any other view falls
        // through and does nothing.
        when (view) {
            binding.mountingInstructionsButton -> {
                // SHow the mounting instructions
                getFlowViewModel().onEvent(MountingFlowViewModel.MountingFlowEvent.SHOW_MOUNTING_INSTRUCTIONS_FROM_PAIRING)
            }

            binding.startButton -> {
                // Initiate scanning
                viewModel.startPairing(App.getInstance().getAppId(), App.getInstance().appName, requireContext().getString(StringRes.pairing_device_name), true)
            }

            binding.continueButton -> {
                // On continue
                activityViewModel.decideInitialStep()
            }

            binding.closeButton -> {
                getFlowViewModel().onEvent(MountingFlowViewModel.MountingFlowEvent.CLOSE_WELCOME_FLOW)
            }
        }
    }
    //endregion

    companion object {
        const val PAGE_COUNT = 8
    }
}
