/*
 * Runs a smart-lock calibration screen. onCreateView takes the lock id, authorization and pin from
 * the activity-scoped ViewModel and builds a CalibrationController with this fragment as its
 * listener; each state it reports reaches onCalibrationStateChanged, which switches buttons,
 * keep-screen-on and the animations of the circle, illustration and hint. Button taps go back to
 * the controller, except done, which stores the device as calibrated and navigates on. The
 * circle's fade callbacks chain the steps: the done state leads to the completion panel and
 * ViewSwitchListener, the info and retry states back to the start prompt.
 */
package io.obdavia.ui.fragment.keyturner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.CalibrationController;
import io.obdavia.AuthorizationStore;
import io.obdavia.DrawableRes;
import io.obdavia.LayoutIds;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import io.obdavia.StringRes;
import io.obdavia.ViewIds;
import io.obdavia.ui.view.CircleLockView;
import io.obdavia.viewmodel.SmartlockAdminSettingsActivityViewModel;

public class KeyturnerCalibrationFragment extends BaseSetupFragment
        implements View.OnClickListener, CalibrationController.CalibrationListener {

    public static final Logger logger = TaggedLogger.getLogger(KeyturnerCalibrationFragment.class, "ui");

    public Authorization nukiDevice;
    public boolean isAdmin;
    public int securityPin;
    public CalibrationController calibrationController;
    public TextView infoText;
    public CircleLockView circleView;
    public Button actionButton;
    public Button doneButton;
    public View finishView;
    public View sliderView;
    public Button liftButton;
    public Runnable retryRunnable;
    public Button cancelButton;
    public ImageView illustration;
    public View hintView;
    public SmartlockAdminSettingsActivityViewModel viewModel;

    public KeyturnerCalibrationFragment() {
        this.isAdmin = false;
        this.nukiDevice = null;
    }

    /**
     * Static accessors used by ViewSwitchListener once the completion slide ends.
     */
    public static Button getDoneButton(KeyturnerCalibrationFragment fragment) {
        return fragment.doneButton;
    }

    public static View getFinishView(KeyturnerCalibrationFragment fragment) {
        return fragment.finishView;
    }

    /**
     * Packs id, pin and origin flag for navigation; onCreateView reads back only "isOriginAdmin"
     * and takes the id and pin from the ViewModel.
     */
    public static Bundle createArguments(int id, int securityPin, boolean admin) {
        Bundle ret = new Bundle();
        ret.putInt("nukiId", id);
        ret.putInt("securityPin", securityPin);
        ret.putBoolean("isOriginAdmin", admin);
        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public CharSequence getDescription() {
        return nukiDevice.getName();
    }

    @Override
    public int getTitleResource() {
        return StringRes.calibration_title;
    }

    @Override
    public void onPinEntered(Integer pin, Integer securityPin, boolean isRequestedByAdmin) {
        // With both values present the base class continues the pin flow; a null in either cancels
        // it.
        if (pin != null && securityPin != null) {
            super.continueWithPin(pin, securityPin);
        } else {
            super.cancelPinEntry();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(doneButton)) {
            // Done marks the device calibrated, saves it, records a status stamped with the
            // current time, then navigates to the admin or plain done destination depending on
            // where the flow started.
            nukiDevice.setCalibrated(true);
            AuthorizationStore.save(nukiDevice);
            AuthorizationStore.applyStatus(nukiDevice, 65534, System.currentTimeMillis(), 0);
            viewModel.navigate(isAdmin ? SmartlockAdminSettingsActivityViewModel.Destination.CALIBRATION_DONE_ADMIN : SmartlockAdminSettingsActivityViewModel.Destination.CALIBRATION_DONE);
        } else if (v.equals(actionButton)) {
            calibrationController.next();
        } else if (v.equals(liftButton)) {
            calibrationController.confirmLiftUpHandle(true);
        } else if (v.equals(cancelButton)) {
            // Cancel advances the controller exactly as the action button does.
            calibrationController.next();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(requireActivity()).get(SmartlockAdminSettingsActivityViewModel.class);
        nukiId = viewModel.getLockValue();
        nukiDevice = viewModel.getAuthorization();
        securityPin = viewModel.getPinValue();

        Bundle args = getArguments();
        if (args != null) {
            isAdmin = args.getBoolean("isOriginAdmin", false);
        }

        if (logger.isInfoEnabled()) {
            logger.info("showing keyturner calibration fragment, nuki id = " + nukiId + ", admin = " + isAdmin);
        }
        // The controller gets this fragment as listener, so its states arrive through
        // onCalibrationStateChanged.
        calibrationController = new CalibrationController(nukiDevice, securityPin, getActivity(), this);
        View rootView = inflater.inflate(LayoutIds.fragment_keyturner_calibration, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.infoText = (TextView) view.findViewById(ViewIds.calibration_info_text);
        this.circleView = (CircleLockView) view.findViewById(ViewIds.circle_lock_view);
        this.finishView = view.findViewById(ViewIds.finish_view);
        this.sliderView = view.findViewById(ViewIds.slider_view);

        this.doneButton = (Button) view.findViewById(ViewIds.done_button);
        doneButton.setOnClickListener(this);

        this.actionButton = (Button) view.findViewById(ViewIds.action_button);
        actionButton.setOnClickListener(this);

        this.liftButton = (Button) view.findViewById(ViewIds.lift_button);
        liftButton.setOnClickListener(this);

        cancelButton = (Button) view.findViewById(ViewIds.cancel_button);
        cancelButton.setOnClickListener(this);

        illustration = (ImageView) view.findViewById(ViewIds.illustration);
        hintView = view.findViewById(ViewIds.hint_view);

        // The circle is set to state 3 without animation before any controller state arrives.
        circleView.reset();
        circleView.setCircleSize(0.7f);
        circleView.setState(3, false);

        // Locks that use a lift-up handle get their own intro text and illustration.
        if (calibrationController.usesLiftUpHandle()) {
            infoText.setText(StringRes.calibration_lift_up_handle_info);
            illustration.setImageResource(DrawableRes.calibration_lift_up_handle);
        }
    }

    private void showCalibrating() {
        // Shows a disabled running button while the illustration and hint fade out over 300 ms and
        // the circle fades in after a 300 ms delay.
        liftButton.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(StringRes.calibration_running);
        actionButton.setEnabled(false);

        illustration.animate().alpha(0.0f).setDuration(300).start();
        hintView.animate().alpha(0.0f).setDuration(300).start();
        circleView.animate().alpha(1.0f).setDuration(300).setStartDelay(300).start();
        fadeTextRes(infoText, 300, StringRes.calibration_in_progress);
        // Clearing the callback before entering state 4 keeps an earlier done or retry callback
        // from running during calibration.
        circleView.setAdditionalFadeCallback(null);
        circleView.setState(4, true);
    }

    private void showCalibrationDone() {
        // Same circle state 3 as showCalibrationInfo; only the registered callback differs,
        // leading here to the completion panel and there to the retry prompt.
        circleView.setAdditionalFadeCallback(this::scheduleCompletionPanel);
        circleView.setState(3, true);
    }

    private void showCalibrationInfo() {
        circleView.setAdditionalFadeCallback(this::showRetryState);
        circleView.setState(3, true);
    }

    public final void scheduleCompletionPanel() {
        // Waits one second on the finish view's message queue before showing the panel.
        finishView.postDelayed(this::showCompletionPanel, 1000);
    }

    public void fadeTextRes(final TextView textView, final long duration, int resId) {
        // A resource id of 0 passes null, which leaves the view empty after the fade-out.
        fadeText(textView, duration, resId == 0 ? null : getString(resId));
    }

    public void fadeText(final TextView textView, final long duration, final String text) {
        // Fades out, sets the text when that ends, then fades back in for the same duration; with
        // 300 the whole change takes 600 ms.
        textView.setAlpha(1f);
        textView.animate()
                .alpha(0f)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        textView.setText(text);
                        // The listener is cleared because a view's animator keeps it; left set,
                        // the end of the fade-in would set the text and start the fade again.
                        textView.animate()
                                .alpha(1f)
                                .setDuration(duration)
                                .setListener(null)
                                .start();
                    }
                }).start();
    }

    public final void showCompletionPanel() {
        fadeTextRes(infoText, 300, StringRes.calibration_done);
        actionButton.setVisibility(View.GONE);

        finishView.setVisibility(View.VISIBLE);
        finishView.setAlpha(1f);
        // The slider starts pushed down by the action button's height and rises to 0 over 300 ms;
        // ViewSwitchListener takes over when the slide ends.
        sliderView.setTranslationY(actionButton.getHeight());
        sliderView.setVisibility(View.VISIBLE);
        sliderView.animate()
                .translationY(0)
                .setDuration(300)
                .setListener(new ViewSwitchListener(this))
                .start();
    }

    public final void scheduleCalibrationStart() {
        // The runnable is kept so the retry state can remove it from doneButton's queue if it
        // arrives within the 110 ms delay.
        retryRunnable = this::showCalibrating;
        doneButton.postDelayed(retryRunnable, 110);
    }

    public final void showRetryState() {
        // Returns to the start prompt: enabled start button, illustration back in view, circle and
        // hint faded out, lift and finish views hidden, finish alpha reset for the next
        // completion.
        fadeTextRes(infoText, 300, StringRes.calibration_info);
        actionButton.setText(StringRes.calibration_start);
        actionButton.setEnabled(true);
        actionButton.setVisibility(View.VISIBLE);
        circleView.animate().alpha(0.0f).setDuration(300).start();
        hintView.animate().alpha(0.0f).setDuration(300).start();
        illustration.animate().alpha(1.0f).setDuration(300).setStartDelay(300).start();
        liftButton.setVisibility(View.GONE);
        finishView.setVisibility(View.GONE);
        finishView.setAlpha(1f);
    }

    public void setKeepScreenOn(boolean keep) {
        if (keep) {
            requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onCalibrationStateChanged(CalibrationController.CalibrationState newState) {
        switch (newState) {
            case SMARTLOCK_CALIBRATION_INFO_LIFT_UP_HANDLE:
                showLiftHandleHint();
                break;
            case SMARTLOCK_CALIBRATION_INFO:
                showCalibrationInfo();
                break;
            case SMARTLOCK_CALIBRATION:
                // The screen is kept on only during the calibration run; every later handled state
                // except the two info states clears the flag.
                setKeepScreenOn(true);
                scheduleCalibrationStart();
                break;
            case SMARTLOCK_CALIBRATION_DONE:
                setKeepScreenOn(false);
                showCalibrationDone();
                break;
            case SMARTLOCK_CALIBRATION_RETRY:
                setKeepScreenOn(false);
                // Removes a showCalibrating still pending before showing the start prompt again.
                doneButton.removeCallbacks(retryRunnable);
                showCalibrationInfo();
                break;
            case SMARTLOCK_CALIBRATION_FAILED_FW_UPDATE_REQUIRED:
                setKeepScreenOn(false);
                viewModel.navigate(SmartlockAdminSettingsActivityViewModel.Destination.CALIBRATION_FW_TOO_OLD);
                break;
            case SMARTLOCK_CALIBRATION_FAILED:
                // A failure only releases the screen; the views stay as they are.
                setKeepScreenOn(false);
                break;
        }
    }

    public final void showLiftHandleHint() {
        // Swaps the action button for the lift button, fades the illustration out and fades the
        // hint in after it.
        actionButton.setVisibility(View.GONE);
        liftButton.setVisibility(View.VISIBLE);
        fadeTextRes(infoText, 300, StringRes.calibration_lift_up_handle_hint);
        illustration.animate().alpha(0.0f).setDuration(300).start();
        hintView.animate().alpha(1.0f).setDuration(300).setStartDelay(300).start();
    }

    /** The host's part of the calibration: a calibration is asked for or finished (backstacked: the screen was on the back stack). */
    public interface Listener {
        void onCalibrate(int nukiId, int securityPin);
        void onCalibrationFinished(int nukiId, int securityPin, boolean backstacked);
    }
}
