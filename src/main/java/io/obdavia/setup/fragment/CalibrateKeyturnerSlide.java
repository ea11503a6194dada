/*
 * Runs a calibration slide of setup, where the UI cross-fades between a static calibration image
 * and an animated CircleLockView. Button taps become SetupNavigator actions: 25 to calibrate or
 * retry and 26 to move on. startCalibration asks for a new PIN and hands it to the
 * CalibrationListener before it sends 25. Code outside this class then picks the visible state
 * through showCalibrationRunning, showCalibrationDone, showRetryState or one of the error methods.
 * handleError maps a calibration status code to a specific dialog. The intro appears whenever the
 * slide becomes visible, whether that is known when the view is created or only later through
 * setUserVisibleHint.
 */
package io.obdavia.setup.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.obdavia.SupportMailSender;
import io.obdavia.ErrorDialog;
import org.apache.log4j.Logger;
import io.obdavia.PinHelper;
import io.obdavia.R;
import io.obdavia.SetupNavigator;
import io.obdavia.HelpLauncher;
import io.obdavia.ui.view.CircleLockView;

public class CalibrateKeyturnerSlide extends BaseSlideFragment implements View.OnClickListener {

    public static final Logger LOG = Logger.getLogger(CalibrateKeyturnerSlide.class);

    /**
     * The listener receives the PIN chosen in startCalibration together with the flag from the PIN
     * prompt, and it is called before action 25 is sent.
     */
    public interface CalibrationListener {
        void onCalibrated(int pin, boolean pinRequested);
    }

    public View calibrationImage;
    public View progressView;
    public View checkView;
    public Button nextButton;
    public Button calibrateButton;
    public Button retryButton;
    /**
     * Only newInstance assigns this, and startCalibration calls it without a check, so a fragment
     * built any other way needs it set first.
     */
    public CalibrationListener calibrationListener;
    public CircleLockView circleLockView;
    public TextView titleView;

    public static CalibrateKeyturnerSlide newInstance(SetupNavigator navigator, CalibrationListener calibrationListener) {
        CalibrateKeyturnerSlide fragment = new CalibrateKeyturnerSlide();
        fragment.navigator = navigator;
        fragment.calibrationListener = calibrationListener;
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Calibrate and retry share action 25, so both start the same flow; only the next button
        // sends 26.
        if (v.equals(nextButton)) {
            navigator.handleAction(this, 26);
        } else if (v.equals(calibrateButton) || v.equals(retryButton)) {
            navigator.handleAction(this, 25);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setup_slide_calibrate_keyturner, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = view.findViewById(R.id.title);
        circleLockView = view.findViewById(R.id.circle);
        progressView = view.findViewById(R.id.show_progress);
        checkView = view.findViewById(R.id.check);
        nextButton = view.findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        calibrateButton = view.findViewById(R.id.calibrate);
        calibrateButton.setOnClickListener(this);
        retryButton = view.findViewById(R.id.retry);
        retryButton.setOnClickListener(this);
        calibrationImage = view.findViewById(R.id.calibration_image);

        // The circle is reset, sized to 0.7 and put in state 3 before the intro fades it, so later
        // animated setState calls start from state 3.
        circleLockView.reset();
        circleLockView.setCircleSize(0.7f);
        circleLockView.setState(3, false);

        // This covers a slide that was already marked visible before its view existed, because
        // setUserVisibleHint skipped the intro at that point.
        if (getUserVisibleHint()) {
            showCalibrationIntro();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The visibility hint can arrive before the view is created, when every view field is
        // still null; the getView check defers the intro to onViewCreated.
        if (isVisibleToUser && getView() != null) {
            showCalibrationIntro();
        }
    }

    @NonNull
    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        return SetUnlatchSettingSlide.class;
    }

    @Override
    public int getPageType() {
        return 2;
    }

    public void startCalibration() {
        // The retry look is set before the PIN prompt opens, so canceling the prompt still leaves
        // a working retry button.
        showRetryState();

        PinHelper.askForNewPinLegacy(getActivity(), false, true, 4, new PinHelper.LegacyPinCallback() {
            @Override
            public void onPinEntered(int action, int pin, boolean shouldEnablePinState) {
                // The listener gets the PIN before action 25 goes to the navigator, so the PIN is
                // delivered first.
                calibrationListener.onCalibrated(pin, shouldEnablePinState);
                navigator.handleAction(CalibrateKeyturnerSlide.this, 25);
            }

            @Override
            public void onCanceled() {

            }
        });
    }

    public final void showCalibrationIntro() {
        titleView.setText(R.string.setup_keyturner_calibrate_subtitle);
        // The circle fades out over 300 ms and the image fades in after a 300 ms delay, so the two
        // swap one after the other instead of overlapping.
        circleLockView.animate().alpha(0f).setDuration(300).start();
        calibrationImage.animate().alpha(1f).setDuration(300).setStartDelay(300).start();
        calibrateButton.setText(R.string.setup_keyturner_calibrate_button_start);
        calibrateButton.setEnabled(true);
        calibrateButton.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        // Alpha is restored while the view is hidden, so the progress view starts fully opaque the
        // next time it is shown.
        progressView.setAlpha(1f);
    }

    public void showCalibrationRunning() {
        calibrateButton.setText(R.string.setup_keyturner_calibrate_button_progress);
        // A disabled button ignores taps, so action 25 cannot be sent again while calibration
        // runs.
        calibrateButton.setEnabled(false);
        calibrationImage.animate().alpha(0f).setDuration(300).start();
        circleLockView.animate().alpha(1f).setDuration(300).setStartDelay(300).start();
        showSnackbarResId(titleView, 300, R.string.setup_keyturner_calibrate_running_title);

        circleLockView.setState(4, true);
    }

    public void showCalibrationDone() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("showFinishedInitialized");
        }
        // After the circle's fade callback runs, everything is timed. It waits 1000 ms, then the
        // check slides up over 300 ms, then after another 700 ms the progress view hides and the
        // next button appears, about 2000 ms after the callback.
        circleLockView.setAdditionalFadeCallback(new Runnable() {
            @Override
            public void run() {
                progressView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSnackbarResId(titleView, 300, R.string.setup_keyturner_calibrate_done_title);
                        calibrateButton.setVisibility(View.GONE);
                        progressView.setVisibility(View.VISIBLE);
                        progressView.setAlpha(1f);
                        // calibrateButton was set to GONE just above, but its height only changes
                        // on the next layout pass, so this still reads its last laid-out height
                        // and the check starts one button height down.
                        checkView.setTranslationY(calibrateButton.getHeight());
                        checkView.setVisibility(View.VISIBLE);
                        checkView.animate().translationY(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                progressView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressView.setVisibility(View.GONE);
                                        nextButton.setVisibility(View.VISIBLE);
                                    }
                                }, 700);
                            }
                        }).start();
                    }
                }, 1000);
            }
        });

        // The fade callback is registered above, before this state change is requested.
        circleLockView.setState(3, true);
    }

    public final void showFirmwareTooOldError() {
        ErrorDialog errorDialog = new ErrorDialog(getActivity());
        errorDialog.setMessage(R.string.setup_keyturner_calibrate_error_firmware_too_old_message);
        errorDialog.setPositiveButton(R.string.setup_keyturner_calibrate_error_firmware_too_old_button_update, (dialog, which) -> {
            // Action 78 is sent only from this dialog's positive button.
            navigator.handleAction(CalibrateKeyturnerSlide.this, 78);
        });
        errorDialog.setNegativeButton(R.string.text_dialog_cancel, null);
        errorDialog.show();
    }

    public void showRetryState() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("showRetry");
        }
        // This uses the same cross-fade as the intro, but the title and button changes wait for
        // the circle's fade callback instead of being applied at once.
        circleLockView.animate().alpha(0f).setDuration(300).start();
        calibrationImage.animate().alpha(1f).setDuration(300).setStartDelay(300).start();
        circleLockView.setAdditionalFadeCallback(new Runnable() {
            @Override
            public void run() {
                showSnackbarResId(titleView, 300, R.string.setup_keyturner_calibrate_subtitle);
                // The button now carries the retry label, while a tap on it still sends action 25.
                calibrateButton.setText(R.string.reset_kt_button_retry);
                calibrateButton.setEnabled(true);
                calibrateButton.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                progressView.setAlpha(1f);
            }
        });
        circleLockView.setState(3, true);
    }

    @SuppressWarnings("Convert2MethodRef")
    public void handleError(int commandId, int errorCode, int calibrationStatus, short[] bytes) {
        // The UI goes back to the retry state before any dialog opens, whatever the status is.
        showRetryState();
        // The dialog is chosen by calibrationStatus, not errorCode. For example, 73 and 76 both
        // show the low-battery dialog, with 73 linking the motor low-voltage help page and 76 the
        // voltage-too-low page. 77 opens the firmware dialog, and unlisted values fall to the
        // generic retry dialog.
        switch (calibrationStatus) {
            case 77:
                showFirmwareTooOldError();
                break;
            case 73:
            case 76:
                // calibrationStatus fills the dialog's cmdId parameter here and in the branches
                // below.
                showErrorWithHelp(errorCode, calibrationStatus, R.string.setup_keyturner_calibrate_error_battery_low_title, R.string.setup_keyturner_calibrate_error_battery_low,
                        calibrationStatus == 73 ?
                                R.string.support_calibration_motor_low_voltage_resolution_url :
                                R.string.support_calibration_voltage_too_low_resolution_url);
                break;
            case 68:
                showErrorWithHelp(errorCode, calibrationStatus, R.string.setup_keyturner_calibrate_error_title, R.string.setup_keyturner_calibrate_error_motor_timeout,
                        R.string.support_calibration_motor_timeout_resolution_url);
                break;
            case 66:
                showErrorDialog(errorCode, calibrationStatus, R.string.setup_keyturner_calibrate_error_motor_blocked);
                break;
            case 74:
            case 75:
                // commandId fills the dialog's errorCode parameter and calibrationStatus fills its
                // cmdId, and the raw bytes are passed along for the report mail.
                showDefectDialog(commandId, calibrationStatus, bytes);
                break;
            default:
                showErrorDialog(errorCode, calibrationStatus, R.string.setup_keyturner_calibrate_error_message);
        }
    }

    public final void showErrorWithHelp(int errorCode, int cmdId, int titleId, int messageId, int urlId) {
        ErrorDialog errorDialog = new ErrorDialog(getActivity());
        errorDialog.setTitle(titleId);
        errorDialog.setMessage(messageId);
        errorDialog.setErrorCodes(errorCode, cmdId);
        // The help button opens the URL resource chosen by handleError; requireActivity is
        // evaluated only when the button is tapped.
        errorDialog.setPositiveButton(R.string.text_dialog_help, (dialog, which) -> new HelpLauncher().open(requireActivity(), urlId));
        errorDialog.setNegativeButton(R.string.text_dialog_cancel, null);
        errorDialog.show();
    }

    public void showNoConnectionError(Integer errorCode) {
        // This switches to the retry look first, then shows a single error code, unlike
        // handleError's dialogs, which show two.
        showRetryState();
        ErrorDialog errorDialog = new ErrorDialog(getActivity());
        errorDialog.setMessage(R.string.text_calibrate_nuki_no_connection);
        errorDialog.setErrorCode(errorCode);
        errorDialog.setPositiveButton(R.string.text_dialog_retry, (dialog, which) -> {
            navigator.handleAction(CalibrateKeyturnerSlide.this, 25);
        });
        errorDialog.setNegativeButton(R.string.text_dialog_cancel, null);
        errorDialog.show();
    }

    public final void showDefectDialog(int errorCode, int cmdId, short[] errorBytes) {
        // Nothing is shown when the fragment has no activity or its activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            final ErrorDialog errorDialog = new ErrorDialog(getActivity());
            errorDialog.setDetailCode(cmdId);
            errorDialog.setMessage(R.string.setup_keyturner_calibrate_error_defect);
            errorDialog.setTitle(R.string.text_fragment_calibrate_error_title);
            errorDialog.setPositiveButton(R.string.setup_keyturner_calibrate_button_report_defect, (dialog, which) -> {
                // The report carries the codes and the raw error bytes that were captured when the
                // dialog was built.
                new SupportMailSender().sendCalibrationDefectMail(getActivity(), errorCode, cmdId, errorBytes);
            });
            errorDialog.setNegativeButton(R.string.text_dialog_cancel, null);
            errorDialog.show();
        }
    }

    public final void showErrorDialog(int errorCode, int cmdId, int errorMessageId) {
        ErrorDialog errorDialog = new ErrorDialog(getActivity());
        errorDialog.setTitle(R.string.setup_keyturner_calibrate_error_title);
        errorDialog.setMessage(errorMessageId);
        errorDialog.setErrorCodes(errorCode, cmdId);
        // Retry sends action 25, the same as the calibrate button.
        errorDialog.setPositiveButton(R.string.text_dialog_retry, (dialog, which) -> {
            navigator.handleAction(CalibrateKeyturnerSlide.this, 25);
        });
        errorDialog.setNegativeButton(R.string.text_dialog_cancel, null);
        errorDialog.show();
    }
}
