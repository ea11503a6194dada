/*
 * Runs the install step of a firmware update and animates it while it runs. The device, firmware,
 * scenario and PIN are copied from the activity-wide ActivitySharedViewModel into a
 * fragment-scoped InstallingViewModel. That model's device-info, state and navigation streams then
 * update the views, while firmware and update results flow back to the shared model. In the
 * INSTALLING state a main-thread Handler cycles two runnables that animate the lock, plus a third
 * that fades in a new status message every ten seconds; all three are gated by isInstalling. The
 * failure states open dialogs whose buttons call back into the model to retry or cancel.
 */
package io.obdavia.firmware.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.ActivitySharedViewModel;
import io.obdavia.DeviceType;
import io.obdavia.DialogBuilder;
import io.obdavia.Event2;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.firmware.viewmodel.InstallingViewModel;
import io.obdavia.help.ui.activity.CreateServiceTicketActivity;
import io.obdavia.main.MainActivity;
import io.obdavia.ui.view.CircleLockView;

import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class FirmwareUpdateInstallingFragment extends FirmwareUpdateInstallingFragmentBase implements View.OnClickListener {

    public static final Logger log3 = TaggedLogger.getLogger(FirmwareUpdateInstallingFragment.class, "ui");

    /**
     * Assigned in onActivityCreated; the click handlers, dialog callbacks and onResume all use it
     * afterwards.
     */
    public InstallingViewModel viewModel;
    public CircleLockView lockView;
    public TextView calibrationHint;
    public TextView titleText;
    public TextView statusText;
    public TextView deviceNameText;
    public View infoText;

    public Button actionButton;
    /**
     * Last state rendered. handleStateChange ignores repeats of it, and onDestroyView resets it to
     * null so a new view renders the current state again.
     */
    public InstallingViewModel.InstallState currentState;

    public View contentView;
    public View startView;

    /**
     * Interval between status message swaps, 10,000 ms; the first swap starts one full interval
     * after INSTALLING is entered.
     */
    public final long stepDurationMillis = TimeUnit.SECONDS.toMillis(10);
    /**
     * Length of one fade, 1,000 ms; each swap is a fade-out followed by a fade-in, 2,000 ms in
     * total.
     */
    public final long fadeDurationMillis = TimeUnit.SECONDS.toMillis(1);

    /**
     * Bound to the main looper, so every posted task touches the views on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Replaced on each entry into INSTALLING. runFirstStep and runSecondStep post each other
     * through these references, and fadeStatusText reposts fadeTask.
     */
    public Runnable firstStepTask;
    public Runnable secondStepTask;
    public Runnable fadeTask;

    /**
     * Gate for every posted task. Clearing it stops the lock animation and the status cycling at
     * their next run. Queued callbacks are removed on a state change and when the view is destroyed.
     */
    public boolean isInstalling = false;

    /**
     * Handles two actions independently: OPEN_CALIBRATION starts MainActivity without finishing
     * this one, and FINISH finishes the activity. Any other action is ignored.
     */
    private void handleNavigationEvent(Event2<InstallingViewModel.UpdateNavigation> event) {
        if (event != null) {
            InstallingViewModel.UpdateNavigation action = event.getContent();

            if (log3.isDebugEnabled()) {
                log3.debug("navigation action = " + action);
            }

            if (action == InstallingViewModel.UpdateNavigation.OPEN_CALIBRATION) {
                requireActivity().startActivity(MainActivity.createIntent(requireContext(), viewModel.getNukiId(), true));
            }

            if (action == InstallingViewModel.UpdateNavigation.FINISH) {
                requireActivity().finish();
            }
        }
    }

    private void handleStateChange(Event2<InstallingViewModel.UpdateState> event) {
        if (event != null) {
            InstallingViewModel.UpdateState data = event.getContent();

            if (log3.isDebugEnabled()) {
                log3.debug("handleChangeViewData, data = " + data);
            }

            // A state equal to currentState is skipped, so LiveData re-emitting the same state
            // does not restart animations or reopen dialogs.
            if (data != null && data.getState() != currentState) {

                currentState = data.getState();

                // Every state change first stops the loop and drops all queued callbacks, so only
                // INSTALLING restarts the animation.
                isInstalling = false;
                handler.removeCallbacksAndMessages(null);

                if (data.getState() == InstallingViewModel.InstallState.INSTALLING) {
                    isInstalling = true;
                    statusText.setVisibility(View.VISIBLE);

                    // New runnables are created on each entry into INSTALLING. Any callbacks still
                    // queued from before were removed above.
                    firstStepTask = () -> runFirstStep();
                    secondStepTask = () -> runSecondStep();
                    fadeTask = () -> fadeStatusText();

                    // The lock animation starts at once, but the first status fade waits one full
                    // step of 10,000 ms.
                    handler.post(firstStepTask);
                    handler.postDelayed(fadeTask, stepDurationMillis);

                } else if (data.getState() == InstallingViewModel.InstallState.UPDATE_FAILED) {

                    statusText.setVisibility(View.GONE);
                    // Both failure states hide the status text and set the lock view the same way
                    // before opening a dialog that cannot be cancelled.
                    lockView.setState(3, false);

                    showUpdateFailedDialog(data.getDetailedError(), data.getInternalError());

                } else if (data.getState() == InstallingViewModel.InstallState.UPDATE_FAILED_BINARY_MISMATCH) {

                    statusText.setVisibility(View.GONE);
                    lockView.setState(3, false);

                    showBinaryMismatchDialog(data.getInternalError());
                } else if (data.getState() == InstallingViewModel.InstallState.UPDATE_FINISHED_CALIBRATION_NECESSARY ||
                        data.getState() == InstallingViewModel.InstallState.UPDATE_FINISHED ||
                        data.getState() == InstallingViewModel.InstallState.UPDATE_FINISHED_SILENT_CALIBRATION) {

                    statusText.setVisibility(View.GONE);
                    // CALIBRATION_NECESSARY passes (true, true), giving the calibrate button with
                    // the hint shown. FINISHED passes (false, true) and SILENT_CALIBRATION passes
                    // (false, false); both give the done button with the hint hidden.
                    showFinishedState(
                            data.getState() == InstallingViewModel.InstallState.UPDATE_FINISHED_CALIBRATION_NECESSARY,
                            data.getState() != InstallingViewModel.InstallState.UPDATE_FINISHED_SILENT_CALIBRATION
                    );
                } else if (data.getState() == InstallingViewModel.InstallState.REBOOTING) {

                    // Rebooting hides the status, info, start view and action button before
                    // changing the lock view.
                    statusText.setVisibility(View.GONE);
                    infoText.setVisibility(View.GONE);
                    startView.setVisibility(View.GONE);
                    actionButton.setVisibility(View.GONE);

                    lockView.setState(4, true);
                }
            }
        }
    }

    /**
     * Sets the version line and title for the device. Only the keyturner branch sets the
     * calibration hint text, and an unlisted device type changes nothing.
     */
    public final void showDeviceInfo(InstallingViewModel.DeviceInfo deviceInfo) {
        if (deviceInfo.getDevice() == DeviceType.OPENER) {
            deviceNameText.setText(getResources().getString(ResourceIds14.opener_firmware_version, deviceInfo.getFirmwareVersion()));
            titleText.setText(ResourceIds14.installing_title_opener);
        } else if (deviceInfo.getDevice() == DeviceType.DOOR) {
            deviceNameText.setText(getResources().getString(ResourceIds14.door_firmware_version, deviceInfo.getFirmwareVersion()));
            titleText.setText(ResourceIds14.installing_title_door);
        } else if (deviceInfo.getDevice() == DeviceType.KEYTURNER) {
            deviceNameText.setText(getResources().getString(ResourceIds14.keyturner_firmware_version, deviceInfo.getFirmwareVersion()));
            titleText.setText(ResourceIds14.installing_title_keyturner);
            calibrationHint.setText(ResourceIds14.calibration_hint_keyturner);
        }
    }

    // The two steps post each other in turn to animate the lock while installing
    public final void runFirstStep() {

        // Checked on every run, so a step still queued after installing stops does nothing and the
        // chain ends.
        if (isInstalling) {
            lockView.setState(65534, false);
            // One lock cycle lasts 1,500 ms: the first state for 500 ms, then the second state for
            // 1,000 ms, then back to the first.
            handler.postDelayed(secondStepTask, 500);
        }
    }

    public final void runSecondStep() {

        if (isInstalling) {
            lockView.setState(131072, false);
            handler.postDelayed(firstStepTask, 1000);
        }
    }

    // Fades the status text out, swaps in the current message and fades it back in; repeats while installing
    public final void fadeStatusText() {
        if (isInstalling) {
            Animation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setDuration(fadeDurationMillis);
            fadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Checked again at the end of the fade-in, because installing may have stopped
                    // while the animation ran.
                    if (isInstalling) {
                        statusText.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            Animation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setDuration(fadeDurationMillis);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The text is swapped while it is invisible, between the two fades, to the
                    // string whose id pickNextState returns.
                    statusText.setVisibility(View.INVISIBLE);
                    statusText.setText(FirmwareUpdateInstallingFragment.this.getString(
                            viewModel.pickNextState()));
                    statusText.startAnimation(fadeIn);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            statusText.startAnimation(fadeOut);

            // Reposted as soon as the fade-out starts, not when the animation ends, so swaps begin
            // every 10,000 ms and each takes 2,000 ms of that.
            handler.postDelayed(fadeTask, stepDurationMillis);
        }

    }

    /**
     * Dialog button callbacks with the DialogInterface.OnClickListener signature. Cancelling or
     * contacting support cancels the update, and retry asks the model to try again.
     */
    public final void onUpdateFailedDismiss(DialogInterface d, int i) {
        viewModel.cancelUpdate();
    }

    public final void onContactSupportClick(DialogInterface d, int i) {
        // Opens the service-ticket screen, then cancels the update.
        CreateServiceTicketActivity.start(requireContext());
        viewModel.cancelUpdate();
    }

    public final void onRetryClick(DialogInterface d, int i) {
        viewModel.retry();
    }

    public final void onCancelClick(DialogInterface d, int i) {
        viewModel.cancelUpdate();
    }

    /**
     * The dialog cannot be cancelled, so the user must press a button. The contact-support button
     * is added only outside the welcome scenario; otherwise cancel is the only choice.
     */
    public final void showBinaryMismatchDialog(Integer errorCode) {
        AlertDialog.Builder dialog = new MaterialAlertDialogBuilder(getActivity())
                .setTitle(ResourceIds14.binary_mismatch_title)
                .setMessage(getString(ResourceIds14.binary_mismatch_message, errorCode))
                .setCancelable(false)
                .setNegativeButton(ResourceIds14.button_cancel, this::onUpdateFailedDismiss);

        if (!viewModel.isWelcomeScenario()) {
            dialog.setPositiveButton(ResourceIds14.button_contact_support, this::onContactSupportClick);
        }

        dialog.show();
    }

    /**
     * Called with the detailed and internal error values from the failed state. The dialog cannot
     * be cancelled, and its retry and cancel buttons both report back to the model.
     */
    public final void showUpdateFailedDialog(Integer titleId, Integer messageId) {
        new DialogBuilder(getActivity())
                .setMessage(ResourceIds14.update_failed_title)
                .setCounts(titleId, messageId)
                .setCancelable(false)
                .setPositiveButton(ResourceIds14.button_retry, this::onRetryClick)
                .setNegativeButton(ResourceIds14.button_cancel, this::onCancelClick)
                .show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (log3.isDebugEnabled()) {
            log3.debug("onActivityCreated");
        }

        ActivitySharedViewModel activitySharedViewModel = new ViewModelProvider(requireActivity()).get(ActivitySharedViewModel.class);

        viewModel = new ViewModelProvider(this).get(InstallingViewModel.class);
        viewModel.setDevice(activitySharedViewModel.getDevice().getValue());
        viewModel.setFirmware(activitySharedViewModel.getFirmware().getValue());
        viewModel.setScenario(activitySharedViewModel.getScenario());
        // A missing PIN becomes 0, so the model always gets a plain number.
        viewModel.setPin(activitySharedViewModel.getPin().getValue() == null ? 0 : activitySharedViewModel.getPin().getValue());

        // All observers are bound to the view lifecycle and stop when the view is destroyed.
        viewModel.getDeviceInfoLiveData()
                .observe(getViewLifecycleOwner(), this::showDeviceInfo);

        viewModel.getStateEvents()
                .observe(getViewLifecycleOwner(), state -> handleStateChange(new Event2<>(state)));

        viewModel.getNavigationEvents()
                .observe(getViewLifecycleOwner(), navigation -> handleNavigationEvent(new Event2<>(navigation)));

        viewModel.getFirmwareLiveData()
                .observe(getViewLifecycleOwner(), firmware -> {
                    activitySharedViewModel.updateFirmware(firmware);
                });

        viewModel.getUpdateFinishedLiveData()
                .observe(getViewLifecycleOwner(), result -> {
                    activitySharedViewModel.onUpdateFinished(result);
                });

        // The update is started only after the model has its inputs and every observer is
        // attached.
        viewModel.startFirmwareUpdate();
    }


    @Override
    public void onClick(View v) {
        if (v.equals(actionButton)) {
            viewModel.onContinue();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound in onViewCreated rather than here.
        return inflater.inflate(LayoutIds.fragment_firmware_update_installing, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including when this screen returns to the foreground after the
        // activity started for OPEN_CALIBRATION.
        viewModel.notifyCalibrationState();
    }

    @Override
    public void onDestroyView() {
        // Stops the loop and removes queued tasks before the views they touch are released.
        isInstalling = false;
        handler.removeCallbacksAndMessages(null);
        currentState = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lockView = view.findViewById(ResourceIds9.installing_lock_view);
        contentView = view.findViewById(ResourceIds9.installing_content);
        startView = view.findViewById(ResourceIds9.installing_start_view);
        actionButton = view.findViewById(ResourceIds9.installing_action_button);
        calibrationHint = view.findViewById(ResourceIds9.installing_calibration_hint);
        titleText = view.findViewById(ResourceIds9.installing_title);
        deviceNameText = view.findViewById(ResourceIds9.installing_device_name);
        infoText = view.findViewById(ResourceIds9.installing_info);
        statusText = view.findViewById(ResourceIds9.installing_status);

        startView.setOnClickListener(this);
        actionButton.setOnClickListener(this);

        lockView.hideText();
        lockView.setCircleSize(0.7f);
    }

    /**
     * Replaces the lock view with the content view and shows the action button. The calibration
     * hint is shown only when both flags are true.
     */
    public final void showFinishedState(boolean calibrationNecessary, boolean showCalibrationHint) {

        actionButton.setText(calibrationNecessary ? ResourceIds14.button_calibrate : ResourceIds14.button_done);
        lockView.setVisibility(View.GONE);

        contentView.setVisibility(View.VISIBLE);
        startView.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        infoText.setVisibility(View.GONE);

        statusText.setVisibility(View.GONE);

        calibrationHint.setVisibility(
                calibrationNecessary && showCalibrationHint ? View.VISIBLE : View.GONE
        );
    }
}
