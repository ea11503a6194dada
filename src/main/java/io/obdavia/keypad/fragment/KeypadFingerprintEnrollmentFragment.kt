/*
 * Drives the fingerprint enrollment screen by observing the view model's viewState events and
 * turning each ViewState into a vibration, a frame segment of one Lottie animation, and changes to
 * the title, subtitle and buttons. The activity-scoped activityViewModel supplies the keypad and
 * security pin, and it receives the skip and done actions. After a failed enrollment step,
 * startErrorAnimation stores the matching reverse segment in pendingAnimation. The next
 * step-success state plays that reverse segment first and then its own segment. Back navigation
 * aborts an enrollment in progress, or reboots the keypad outside setup or checklist.
 */
package io.obdavia.keypad.fragment

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.airbnb.lottie.LottieDrawable
import io.obdavia.DialogBuilder
import io.obdavia.Event2
import io.obdavia.KeypadFingerprintBinding
import io.obdavia.KeypadFingerprintEnrollmentFragmentArgs
import android.app.ProgressDialog
import io.obdavia.R
import io.obdavia.TitleSetter
import io.obdavia.keypad.ManageKeypadActivity
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel.ViewAction
import io.obdavia.keypad.viewmodel.KeypadFingerprintEnrollmentViewModel
import io.obdavia.keypad.viewmodel.KeypadFingerprintEnrollmentViewModel.ViewData
import io.obdavia.keypad.viewmodel.KeypadFingerprintEnrollmentViewModel.Error as ViewError
import io.obdavia.keypad.viewmodel.KeypadFingerprintEnrollmentViewModel.ViewState
import io.obdavia.setTextAnimated
import io.obdavia.TextAnimations
import io.obdavia.vibratePattern
import io.obdavia.vibrateShort
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class KeypadFingerprintEnrollmentFragment : KeypadFingerprintEnrollmentFragmentBase() {

    /**
     * Assigned in onCreateView; every UI helper reads it, so calling any of them before the view
     * is inflated throws.
     */
    lateinit var binding: KeypadFingerprintBinding

    private val logger: Logger = TaggedLogger.getLogger(
        KeypadFingerprintEnrollmentFragment::class.java,
        "ui"
    )

    /**
     * Only addAnother is read, in onActivityCreated, to restart enrollment in add-another mode.
     */
    val args by navArgs<KeypadFingerprintEnrollmentFragmentArgs>()
    private val sharedViewModel: KeypadActivityViewModel by activityViewModels()
    val viewModel: KeypadFingerprintEnrollmentViewModel by viewModels()

    // reverse error animation that has to be played before the next step success animation
    private var pendingAnimation: FingerprintAnimation? = null
    /**
     * Set by showProgressDialog and closed by dismissProgressDialog; it stays null until the first
     * progress dialog is shown, so dismissing before then does nothing.
     */
    private var loadingDialog: ProgressDialog? = null

    /**
     * Frame ranges within a single Lottie composition. Step segments are 60 frames wide (for
     * example 120–179), and error segments are 19 frames wide. Each REVERSE entry shares its
     * error's range with speed -1.0, so it plays backwards and undoes that error. Every entry has
     * loop false, so playAnimation always takes the repeat-count-0 branch.
     */
    enum class FingerprintAnimation(
        val startFrame: Int,
        val endFrame: Int,
        val loop: Boolean,
        val animationSpeed: Float = 1.0f
    ) {
        START(0, 59, false),
        INITIAL_FINGERPRINT_CHECK_SUCCESS(60, 119, false),
        ENROLLMENT_STEP1_SUCCESS(120, 179, false),
        ENROLLMENT_STEP2_SUCCESS(180, 239, false),
        ENROLLMENT_STEP3_SUCCESS(240, 299, false),
        ENROLLMENT_STEP4_SUCCESS(300, 359, false),
        ENROLLMENT_STEP5_SUCCESS(360, 419, false),
        FINAL_FINGERPRINT_CHECK_SUCCESS(420, 479, false),
        SUCCESS(480, 538, false),
        ERROR(540, 598, false),
        /**
         * Iteration error segments start every 20 frames: iteration n covers 600+20n to 618+20n,
         * so iteration 2 is 640–658. startErrorAnimation chooses n from the remaining step count.
         */
        ENROLLMENT_ITERATION_0_ERROR(600, 618, false),
        ENROLLMENT_ITERATION_0_ERROR_REVERSE(600, 618, false, -1.0f),
        ENROLLMENT_ITERATION_1_ERROR(620, 638, false),
        ENROLLMENT_ITERATION_1_ERROR_REVERSE(620, 638, false, -1.0f),
        ENROLLMENT_ITERATION_2_ERROR(640, 658, false),
        ENROLLMENT_ITERATION_2_ERROR_REVERSE(640, 658, false, -1.0f),
        ENROLLMENT_ITERATION_3_ERROR(660, 678, false),
        ENROLLMENT_ITERATION_3_ERROR_REVERSE(660, 678, false, -1.0f),
        ENROLLMENT_ITERATION_4_ERROR(680, 698, false),
        ENROLLMENT_ITERATION_4_ERROR_REVERSE(680, 698, false, -1.0f),
        FINAL_FINGERPRINT_CHECK_ERROR(700, 718, false),
        FINAL_FINGERPRINT_CHECK_ERROR_REVERSE(700, 718, false, -1.0f)
    }

    /**
     * Copies the keypad and security pin into the fragment's view model, then subscribes to its
     * state. The !! throws if the activity model's keypadAuthLiveData is null.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel.keypad = activityViewModel.keypadAuthLiveData!!.value
        viewModel.securityPin = activityViewModel.securityPin

        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed; the
        // !! throws if a null event is posted.
        viewModel.viewState.observe(viewLifecycleOwner) { onEnrollmentEvent(it!!) }

        // On the ENROLL_FINGERPRINT screen the skip button starts hidden, and showSkipButton makes
        // the same check, so it stays hidden on that screen.
        if (activityViewModel.currentStep == KeypadActivityViewModel.Screen.ENROLL_FINGERPRINT) {
            hideSkipButton()
        }

        // Runs on every creation, so in setup or checklist the host activity's UI state is reset
        // each time this screen is built.
        leaveKeypadIfNeeded()

        // Only an add-another navigation restarts enrollment here; otherwise the screen waits for
        // the INITIAL state or a button press.
        if (args.addAnother) {
            viewModel.restartEnrollment(isAddAnother = true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = KeypadFingerprintBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Pairs with keepScreenOn in onResume, so the screen is held on only while this fragment
        // is resumed.
        allowScreenOff()
    }

    override fun onResume() {
        super.onResume()
        // The title is set again on every resume, and the cast throws if the host does not
        // implement TitleSetter.
        keepScreenOn()
        (requireActivity() as TitleSetter).setTitle(getString(R.string.keypad_fingerprint_screen_title))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            // The action button retries enrollment by default. Within this class only
            // showEnrollmentSuccess replaces this listener, so after a success the button keeps
            // posting the done action until the view is recreated.
            actionButton.setOnClickListener { viewModel.retryEnrollment() }
            skipButton.setOnClickListener { activityViewModel.postAction(ViewAction.SKIP_FINGERPRINT) }
        }
    }

    override fun navigateBack() {
        // peekContent reads the latest event without consuming it, so the observer can still
        // handle that event afterwards.
        val viewData = viewModel.viewState.peekContent()

        // ViewState values are compared by declaration order, so any state declared from
        // PREPARATION through FINAL_CHECK_ERROR_ON_FIRST_TRY counts as an enrollment in progress.
        // Outside that range, in setup or checklist, back does nothing here.
        if (viewData != null &&
            viewData.viewState >= ViewState.PREPARATION &&
            viewData.viewState <= ViewState.FINAL_CHECK_ERROR_ON_FIRST_TRY
        ) {
            // ongoing enrollment
            viewModel.abortEnrollment()
        } else if (!activityViewModel.isSetupOrChecklist) {
            // The progress dialog cannot be cancelled by the user; this method never dismisses it.
            showProgressDialog(R.string.keypad_reboot_progress)
            activityViewModel.rebootKeypad()
        }
    }

    private fun onEnrollmentEvent(viewStateEvent: Event2<ViewData>) {
        // getContentIfNotHandled yields each event only once; when it returns null, the whole when
        // is skipped and nothing changes.
        val viewData = viewStateEvent.getContentIfNotHandled()
        if (viewData != null) {
            when (viewData.viewState) {
                ViewState.INITIAL -> {
                    resetToStart()
                }

                // Clearing pendingAnimation here stops a reverse segment left over from an earlier
                // attempt from being played before the new run's first step success.
                ViewState.PREPARATION -> {
                    binding.actionButton.showProgress()
                    pendingAnimation = null
                    refreshKeypadActivity()
                    hideSkipButton()
                }

                ViewState.INITIAL_CHECK_READY -> {
                    playAnimation(FingerprintAnimation.START)
                    showInitialCheck()
                }

                ViewState.INITIAL_CHECK_READY_AFTER_ERROR -> {
                    // Pins both the minimum and maximum frame to 59, the last frame of START, so
                    // the finger image is shown already in place instead of replaying the start
                    // segment.
                    binding.animationView.setMinAndMaxFrame(
                        FingerprintAnimation.START.endFrame,
                        FingerprintAnimation.START.endFrame
                    )
                    binding.animationView.setFrame(0)
                    showInitialCheck()
                }

                // Uses the 540–598 error segment and offers the already-exists button, which keeps
                // the retry listener unless a success replaced it.
                ViewState.FINGERPRINT_ALREADY_EXISTS -> {
                    requireContext().vibratePattern()
                    playAnimation(FingerprintAnimation.ERROR)
                    showAlreadyEnrolled()
                }

                ViewState.INITIAL_CHECK_SUCCESS -> {
                    requireContext().vibrateShort()
                    playAnimation(FingerprintAnimation.INITIAL_FINGERPRINT_CHECK_SUCCESS)
                }

                // When a step error is pending, the subtitle goes back from error text to the
                // hint, and the reverse segment plays first. Its andThen clears pendingAnimation
                // and then plays this step's segment. For example, remaining steps 4 played
                // 620–638, so here 638→620 runs backwards before 120–179.
                ViewState.ENROLLMENT_STEP1_SUCCESS -> {
                    requireContext().vibrateShort()
                    if (pendingAnimation != null) {
                        binding.subtitle.setTextAnimated(
                            R.string.fingerprint_enrollment_hint,
                            color = ContextCompat.getColor(requireContext(), R.color.fingerprint_hint_text)
                        )
                        playAnimation(pendingAnimation!!, andThen = {
                            pendingAnimation = null

                            playAnimation(FingerprintAnimation.ENROLLMENT_STEP1_SUCCESS)
                        })
                    } else {
                        playAnimation(FingerprintAnimation.ENROLLMENT_STEP1_SUCCESS)
                    }
                }

                // Same sequence as step 1; steps 3 to 5 repeat it with their own segments (180–239
                // here).
                ViewState.ENROLLMENT_STEP2_SUCCESS -> {
                    requireContext().vibrateShort()
                    if (pendingAnimation != null) {
                        binding.subtitle.setTextAnimated(
                            R.string.fingerprint_enrollment_hint,
                            color = ContextCompat.getColor(requireContext(), R.color.fingerprint_hint_text)
                        )
                        playAnimation(pendingAnimation!!, andThen = {
                            pendingAnimation = null

                            playAnimation(FingerprintAnimation.ENROLLMENT_STEP2_SUCCESS)
                        })
                    } else {
                        playAnimation(FingerprintAnimation.ENROLLMENT_STEP2_SUCCESS)
                    }
                }

                ViewState.ENROLLMENT_STEP3_SUCCESS -> {
                    requireContext().vibrateShort()
                    if (pendingAnimation != null) {
                        binding.subtitle.setTextAnimated(
                            R.string.fingerprint_enrollment_hint,
                            color = ContextCompat.getColor(requireContext(), R.color.fingerprint_hint_text)
                        )
                        playAnimation(pendingAnimation!!, andThen = {
                            pendingAnimation = null

                            playAnimation(FingerprintAnimation.ENROLLMENT_STEP3_SUCCESS)
                        })
                    } else {
                        playAnimation(FingerprintAnimation.ENROLLMENT_STEP3_SUCCESS)
                    }
                }

                ViewState.ENROLLMENT_STEP4_SUCCESS -> {
                    requireContext().vibrateShort()
                    if (pendingAnimation != null) {
                        binding.subtitle.setTextAnimated(
                            R.string.fingerprint_enrollment_hint,
                            color = ContextCompat.getColor(requireContext(), R.color.fingerprint_hint_text)
                        )
                        playAnimation(pendingAnimation!!, andThen = {
                            pendingAnimation = null

                            playAnimation(FingerprintAnimation.ENROLLMENT_STEP4_SUCCESS)
                        })
                    } else {
                        playAnimation(FingerprintAnimation.ENROLLMENT_STEP4_SUCCESS)
                    }
                }

                ViewState.ENROLLMENT_STEP5_SUCCESS -> {
                    requireContext().vibrateShort()
                    if (pendingAnimation != null) {
                        binding.subtitle.setTextAnimated(
                            R.string.fingerprint_enrollment_hint,
                            color = ContextCompat.getColor(requireContext(), R.color.fingerprint_hint_text)
                        )
                        playAnimation(pendingAnimation!!, andThen = {
                            pendingAnimation = null

                            playAnimation(FingerprintAnimation.ENROLLMENT_STEP5_SUCCESS)
                        })
                    } else {
                        playAnimation(FingerprintAnimation.ENROLLMENT_STEP5_SUCCESS)
                    }
                }

                // Chains 420–479 into 480–538; the success UI appears only after the final-check
                // segment ends, because it runs in the andThen callback.
                ViewState.ENROLLMENT_PROCESS_SUCCESSFUL -> {
                    requireContext().vibrateShort()
                    playAnimation(
                        FingerprintAnimation.FINAL_FINGERPRINT_CHECK_SUCCESS,
                        andThen = {
                            playAnimation(FingerprintAnimation.SUCCESS)
                            showEnrollmentSuccess()
                        })
                }

                // FINAL_CHECK_ERROR_ON_FIRST_TRY left the 700–718 error segment on screen, so this
                // state plays it backwards first. It then chains the check-success segment and
                // SUCCESS, and shows the success UI, through two nested andThen callbacks.
                ViewState.ENROLLMENT_PROCESS_SUCCESSFUL_AFTER_CHECK_RETRY -> {
                    requireContext().vibrateShort()
                    playAnimation(
                        FingerprintAnimation.FINAL_FINGERPRINT_CHECK_ERROR_REVERSE,
                        andThen = {
                            playAnimation(
                                FingerprintAnimation.FINAL_FINGERPRINT_CHECK_SUCCESS,
                                andThen = {
                                    playAnimation(FingerprintAnimation.SUCCESS)
                                    showEnrollmentSuccess()
                                })
                        })
                }

                ViewState.ENROLLMENT_PROCESS_FAILED -> {
                    requireContext().vibratePattern()
                    playAnimation(FingerprintAnimation.ERROR)
                    showEnrollmentFailed()
                }

                // If remainingEnrollmentSteps is null or outside 1–5, no animation plays and
                // pendingAnimation stays as it was, but the subtitle still shows the failure text.
                // The three failure states that follow differ only in their subtitle text.
                ViewState.ENROLLMENT_STEP_FAILED -> {
                    requireContext().vibratePattern()
                    startErrorAnimation(viewData.error?.remainingEnrollmentSteps)
                    binding.subtitle.setTextAnimated(
                        R.string.fingerprint_step_failed,
                        color = ContextCompat.getColor(requireContext(), R.color.fingerprint_error_text)
                    )
                }

                ViewState.ENROLLMENT_STEP_FAILED_LOW_QUALITY -> {
                    requireContext().vibratePattern()
                    startErrorAnimation(viewData.error?.remainingEnrollmentSteps)
                    binding.subtitle.setTextAnimated(
                        R.string.fingerprint_step_failed_low_quality,
                        color = ContextCompat.getColor(requireContext(), R.color.fingerprint_error_text)
                    )
                }

                ViewState.ENROLLMENT_STEP_FAILED_LOW_MOBILITY -> {
                    requireContext().vibratePattern()
                    startErrorAnimation(viewData.error?.remainingEnrollmentSteps)
                    binding.subtitle.setTextAnimated(
                        R.string.fingerprint_step_failed_low_mobility,
                        color = ContextCompat.getColor(requireContext(), R.color.fingerprint_error_text)
                    )
                }

                ViewState.ENROLLMENT_STEP_FAILED_LOW_COVERAGE -> {
                    requireContext().vibratePattern()
                    startErrorAnimation(viewData.error?.remainingEnrollmentSteps)
                    binding.subtitle.setTextAnimated(
                        R.string.fingerprint_step_failed_low_coverage,
                        color = ContextCompat.getColor(requireContext(), R.color.fingerprint_error_text)
                    )
                }

                // Does not set pendingAnimation; the reverse of this segment is played only by
                // ENROLLMENT_PROCESS_SUCCESSFUL_AFTER_CHECK_RETRY.
                ViewState.FINAL_CHECK_ERROR_ON_FIRST_TRY -> {
                    requireContext().vibratePattern()
                    playAnimation(FingerprintAnimation.FINAL_FINGERPRINT_CHECK_ERROR)
                    showFinalCheckError()
                }

                ViewState.MAX_FINGERPRINT_ERROR -> {
                    // The UI is reset before the dialog opens; the dialog's only button leads to
                    // skipOrBack.
                    resetToStart()
                    showMaxErrorDialog(viewData.error)
                }

                ViewState.GENERAL_ERROR -> {
                    resetToStart()
                    showEnrollmentError(viewData.error)
                }

                ViewState.ABORT_ENROLLMENT_ERROR -> {
                    // Closes the progress dialog opened by ABORT_ENROLLMENT_SHOW_PROGRESS before
                    // the retry/cancel dialog appears.
                    dismissProgressDialog()
                    showAbortDialog()
                    leaveKeypadIfNeeded()
                }

                ViewState.ABORT_ENROLLMENT_SHOW_PROGRESS -> {
                    showProgressDialog(R.string.fingerprint_abort_progress)
                }

                ViewState.ABORT_ENROLLMENT_SUCCESSFUL -> {
                    // Dismisses the abort progress, shows the start screen, and in setup or
                    // checklist resets the host activity's UI state.
                    dismissProgressDialog()
                    resetToStart()
                    leaveKeypadIfNeeded()
                }
                else -> {
                    // do nothing
                }
            }
        }
    }

    // MARK: Helper

    private fun dismissProgressDialog() {
        loadingDialog?.dismiss()
    }

    fun hideSkipButton() {
        // INVISIBLE rather than GONE keeps the button's layout space, so the other views do not
        // shift.
        binding.skipButton.setVisibility(View.INVISIBLE)
    }

    /**
     * The cast throws ClassCastException if the host is not ManageKeypadActivity; outside setup or
     * checklist nothing happens.
     */
    private fun leaveKeypadIfNeeded() {
        if (activityViewModel.isSetupOrChecklist) {
            (requireActivity() as ManageKeypadActivity).resetUiState()
        }
    }

    /**
     * Sets the segment and speed before playing. A negative speed runs from endFrame back to
     * startFrame.
     */
    fun playAnimation(animation: FingerprintAnimation, andThen: Runnable? = null) {
        binding.animationView.setMinAndMaxFrame(animation.startFrame, animation.endFrame)
        binding.animationView.setSpeed(animation.animationSpeed)

        if (animation.loop) {
            binding.animationView.setRepeatCount(LottieDrawable.INFINITE)
            binding.animationView.setRepeatMode(LottieDrawable.RESTART)
        } else {
            binding.animationView.setRepeatCount(0)
        }

        // Removing earlier listeners means only the latest andThen can fire. A call without
        // andThen, such as a step-failure animation arriving mid-chain, drops any callbacks still
        // waiting in that chain.
        binding.animationView.removeAllAnimatorListeners()

        if (andThen != null) {
            binding.animationView.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {

                }

                // Chains continue from here: an andThen that calls playAnimation removes this
                // listener and installs the next one.
                override fun onAnimationEnd(animation: Animator) {
                    andThen.run()
                }

                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {

                }

            })
        }

        binding.animationView.playAnimation()
    }

    /**
     * Maps remaining steps to an iteration index of 5 − remaining: 5 → iteration 0 (600–618) and 1
     * → iteration 4 (680–698). It stores the matching reverse segment in pendingAnimation before
     * the error segment plays.
     */
    fun startErrorAnimation(enrollmentStep: Int?) {
        val animation: FingerprintAnimation? = when (enrollmentStep) {
            5 -> {
                pendingAnimation = FingerprintAnimation.ENROLLMENT_ITERATION_0_ERROR_REVERSE
                FingerprintAnimation.ENROLLMENT_ITERATION_0_ERROR
            }
            4 -> {
                pendingAnimation = FingerprintAnimation.ENROLLMENT_ITERATION_1_ERROR_REVERSE
                FingerprintAnimation.ENROLLMENT_ITERATION_1_ERROR
            }
            3 -> {
                pendingAnimation = FingerprintAnimation.ENROLLMENT_ITERATION_2_ERROR_REVERSE
                FingerprintAnimation.ENROLLMENT_ITERATION_2_ERROR
            }
            2 -> {
                pendingAnimation = FingerprintAnimation.ENROLLMENT_ITERATION_3_ERROR_REVERSE
                FingerprintAnimation.ENROLLMENT_ITERATION_3_ERROR
            }
            1 -> {
                pendingAnimation = FingerprintAnimation.ENROLLMENT_ITERATION_4_ERROR_REVERSE
                FingerprintAnimation.ENROLLMENT_ITERATION_4_ERROR
            }
            else -> null
        }

        if (animation != null) {
            playAnimation(animation)
        }
    }

    /**
     * Limiting the range to frames 0–1 and setting frame 0 shows the first frame still. The button
     * is labelled start, but its listener is unchanged, so a press still calls retryEnrollment.
     */
    fun resetToStart() {
        binding.actionButton.showButton()
        binding.actionButton.setVisibility(View.VISIBLE)
        binding.actionButton.setText(R.string.start)
        showSkipButton()

        binding.animationView.setMinAndMaxFrame(0, 1)
        binding.animationView.setFrame(0)
        binding.title.setText(R.string.fingerprint_enrollment_start_title)
        binding.subtitle.setVisibility(View.INVISIBLE)
    }

    /**
     * Leaves no action button and no skip button, so the user gets no on-screen control in this
     * state.
     */
    fun showFinalCheckError() {
        binding.actionButton.setVisibility(View.INVISIBLE)
        binding.subtitle.setVisibility(View.VISIBLE)
        TextAnimations.animateText(binding.title, R.string.fingerprint_final_check_error_title)
        binding.subtitle.setTextAnimated(
            R.string.fingerprint_final_check_error_subtitle,
            color = ContextCompat.getColor(requireContext(), R.color.fingerprint_error_text)
        )
        hideSkipButton()
    }

    /**
     * The retry button relies on the retryEnrollment listener set in onViewCreated; the skip
     * button appears unless this is the ENROLL_FINGERPRINT screen.
     */
    fun showEnrollmentFailed() {
        binding.actionButton.showButton()
        binding.actionButton.setVisibility(View.VISIBLE)
        binding.actionButton.setText(R.string.retry)
        binding.subtitle.setTextAnimated(
            R.string.fingerprint_enrollment_failed,
            color = ContextCompat.getColor(requireContext(), R.color.fingerprint_error_text)
        )
        showSkipButton()
    }

    fun showEnrollmentSuccess() {
        binding.actionButton.showButton()
        binding.actionButton.setVisibility(View.VISIBLE)
        binding.actionButton.setText(R.string.done)
        // Replaces the default retry listener for as long as the current view lives.
        binding.actionButton.setOnClickListener {
            // The challenge is set before the done action is posted, so it already holds the
            // fingerprint id when that action is handled.
            activityViewModel.challenge = viewModel.lastFingerprintId
            activityViewModel.postAction(ViewAction.FINGERPRINT_ENROLLMENT_DONE)
        }
        binding.subtitle.setVisibility(View.VISIBLE)
        TextAnimations.animateText(binding.title, R.string.fingerprint_enrollment_success_title)
        binding.subtitle.setTextAnimated(
            R.string.fingerprint_enrollment_success_subtitle,
            color = ContextCompat.getColor(requireContext(), R.color.fingerprint_hint_text)
        )
        hideSkipButton()
    }

    /**
     * The button only gets a new label here; pressing it still runs the listener set earlier.
     */
    fun showAlreadyEnrolled() {
        binding.actionButton.showButton()
        binding.actionButton.setVisibility(View.VISIBLE)
        binding.actionButton.setText(R.string.fingerprint_already_exists_button)
        TextAnimations.animateText(binding.title, R.string.fingerprint_already_exists_title)
        binding.subtitle.setTextAnimated(
            R.string.fingerprint_already_exists_subtitle,
            color = ContextCompat.getColor(requireContext(), R.color.fingerprint_error_text)
        )
        showSkipButton()
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Both counts receive null when error
     * is null. Retry calls retryEnrollment, and cancel goes through skipOrBack.
     */
    fun showEnrollmentError(error: ViewError?) {
        DialogBuilder(requireContext())
            .setTitle(R.string.fingerprint_enrollment_error_title)
            .setMessage(R.string.fingerprint_enrollment_error_message)
            .setCancelable(false)
            .setSecondaryCount(error?.internal)
            .setPrimaryCount(error?.detailed)
            .setPositiveButton(R.string.retry) { di, _ ->
                di.dismiss()

                viewModel.retryEnrollment()
            }
            .setNegativeButton(R.string.cancel) { di, _ ->
                di.dismiss()
                skipOrBack()
            }
            .create()
            .show()
    }

    /**
     * OK is the only way out; it skips in setup or checklist and otherwise goes back.
     */
    fun showMaxErrorDialog(error: ViewError?) {
        DialogBuilder(requireContext())
            .setTitle(R.string.fingerprint_max_error_title)
            .setMessage(R.string.fingerprint_max_error_message)
            .setCancelable(false)
            .setSecondaryCount(error?.internal)
            .setPrimaryCount(error?.detailed)
            .setPositiveButton(R.string.ok) { di, _ ->
                di.dismiss()
                skipOrBack()
            }
            .create()
            .show()
    }

    /**
     * Retry asks the view model to abort again. Cancel only resets the UI and makes no view-model
     * call.
     */
    fun showAbortDialog() {
        DialogBuilder(requireContext())
            .setMessage(R.string.fingerprint_abort_failed_message)
            .setCancelable(false)
            .setPositiveButton(R.string.retry) { di, _ ->
                di.dismiss()
                viewModel.abortEnrollment()
            }
            .setNegativeButton(R.string.cancel) { di, _ ->
                di.dismiss()

                resetToStart()
            }
            .create()
            .show()
    }

    private fun showProgressDialog(@StringRes message: Int) {
        // The dialog is indeterminate, has no title and cannot be cancelled, so it closes only
        // through dismissProgressDialog.
        loadingDialog = ProgressDialog.show(
            activity,
            null,
            getString(message),
            true,
            false
        )
    }

    /**
     * showButton undoes the progress state set in PREPARATION while the button is hidden, so it
     * shows as a normal button when it is next made visible.
     */
    fun showInitialCheck() {
        binding.actionButton.setVisibility(View.INVISIBLE)
        binding.actionButton.showButton()
        binding.subtitle.setVisibility(View.VISIBLE)
        TextAnimations.animateText(binding.title, R.string.fingerprint_initial_check_title)
        binding.subtitle.setTextAnimated(
            R.string.fingerprint_enrollment_hint,
            color = ContextCompat.getColor(requireContext(), R.color.fingerprint_hint_text)
        )
        hideSkipButton()
    }

    fun showSkipButton() {
        // Keeps the skip button hidden on the ENROLL_FINGERPRINT screen, matching the check in
        // onActivityCreated.
        if (activityViewModel.currentStep != KeypadActivityViewModel.Screen.ENROLL_FINGERPRINT) {
            binding.skipButton.setVisibility(View.VISIBLE)
        }
    }

    /**
     * In setup or checklist, posts SKIP_FINGERPRINT. Otherwise it calls navigateBack, which either
     * aborts or, outside setup or checklist, reboots the keypad.
     */
    fun skipOrBack() {
        if (activityViewModel.isSetupOrChecklist) {
            activityViewModel.postAction(ViewAction.SKIP_FINGERPRINT)
        } else {
            navigateBack()
        }
    }

    /**
     * Called at PREPARATION to have the host activity reset its dialogs; the cast throws if the
     * host is not ManageKeypadActivity.
     */
    private fun refreshKeypadActivity() {
        (requireActivity() as ManageKeypadActivity).resetDialogs()
    }
}
