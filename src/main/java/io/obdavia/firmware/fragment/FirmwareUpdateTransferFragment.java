/*
 * Runs the firmware transfer screen. It hands the shared device, firmware and security PIN to
 * TransferViewModel and starts it with the shared origin. It then renders what the view model
 * emits: progress animates the bar and percentage, device info sets the titles, and phase changes
 * open error or retry dialogs or finish the bar. Navigation targets close the activity, open the
 * main screen or move to maintenance or install destinations. The transfer is paused in onPause
 * and resumed in onResume with the restart flag from the navigation arguments. Dialog buttons call
 * back into the view model to cancel, reboot, restart or verify.
 */
package io.obdavia.firmware.fragment;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.ActivitySharedViewModel;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.DeviceType;
import io.obdavia.DialogBuilder;
import io.obdavia.Event2;
import io.obdavia.LabelRes;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds9;
import io.obdavia.TransferFragmentArgs;
import io.obdavia.TransitionAnimations;
import io.obdavia.firmware.viewmodel.TransferViewModel;
import io.obdavia.main.MainActivity;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Transfers the firmware to the device and shows the progress
 */
public class FirmwareUpdateTransferFragment extends FirmwareUpdateTransferFragmentBase {
    public static Logger log = TaggedLogger.getLogger(FirmwareUpdateTransferFragment.class, "ui");

    public ProgressBar progressBar;
    public TextView titleText;
    public TextView subtitleText;
    public TextView percentageText;
    public View contentView;

    public TransferViewModel viewModel;
    /**
     * The last phase acted on. onResume resets it to TRANSFERRING, so a failure or finish phase
     * emitted after resuming is handled again.
     */
    public TransferViewModel.TransferPhase lastTransferState;
    /**
     * The percentage the bar was last set to. It is the start value of the next animation.
     */
    public int progress = 0;
    /**
     * Taken from the navigation arguments in onActivityCreated and passed to resumeTransfer on
     * every resume.
     */
    public boolean restartFlag;

    /**
     * Complete the progress and hide it shortly after
     */
    private void finishTransfer() {
        // Fills the bar to 100 first. After 1.5 seconds, hideProgressBar hides the content and
        // plays the exit animation on the bar.
        animateProgress(100);
        new Handler().postDelayed(() -> {
            hideProgressBar();
        }, 1500);
    }

    /**
     * Hide content and animate the progress bar out
     */
    public final void hideProgressBar() {
        contentView.setVisibility(View.INVISIBLE);
        // The exit animation is loaded against the activity and played on the bar, while the
        // content stays invisible.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), TransitionAnimations.i);
        progressBar.startAnimation(animation);
    }

    /**
     * User cancelled the bad parameter error
     */
    public final void onBadParameterConfirmed(DialogInterface dialogInterface, int i) {
        // Bound to the negative button of the bad-parameter dialog.
        viewModel.onUserCancel();
    }

    /**
     * Request a reboot after the bad parameter error
     */
    public final void onInstallErrorCancelled(DialogInterface dialogInterface, int i) {
        // Bound to the device-specific positive button of the bad-parameter dialog, and asks the
        // view model for a reboot.
        viewModel.requestReboot();
    }

    /**
     * User cancelled the retry dialog
     */
    public final void onRetryDialogRestart(DialogInterface dialogInterface, int which) {
        // Bound to the negative button of the retry dialog, and cancels through the view model.
        viewModel.onUserCancel();
    }

    /**
     * Restart the transfer if allowed, otherwise start the verification
     */
    public final void onRetryDialogChoice(boolean restartTransfer, DialogInterface dialogInterface, int which) {
        // allowRetry comes from the failure phase. TRANSFER_FAILED_ALLOW_RETRY restarts the
        // transfer, while TRANSFER_FAILED_DISALLOW_RETRY starts verification instead.
        if (!restartTransfer) {
            viewModel.startVerification();
        } else {
            viewModel.restartTransfer();
        }
    }

    /**
     * Animate the progress and update percentage
     */
    private void animateProgress(int progressInPercent) {
        // Only a positive percentage animates; 0 or a negative value resets the bar. Example: with
        // progress at 40, a call with 65 animates the bar from 40 to 65 over 300 ms and shows
        // "65%".
        if (progressInPercent > 0) {
            ObjectAnimator mProgressBarAnimator = ObjectAnimator.ofInt(progressBar, "progress", progress, progressInPercent);
            mProgressBarAnimator.setDuration(300);
            mProgressBarAnimator.setInterpolator(new DecelerateInterpolator());
            mProgressBarAnimator.start();

            percentageText.setText(String.format("%d%%", progressInPercent));
        } else {
            resetProgress();
        }
        // Stored on both paths, so the next animation starts from this value.
        progress = progressInPercent;
    }

    /**
     * Handle data events
     */
    private void handleTransferStateChanged(Event2<TransferViewModel.TransferState> rebootResultEvent) {
        if (rebootResultEvent != null) {
            final TransferViewModel.TransferState data = rebootResultEvent.getContent();
            if (log.isDebugEnabled()) {
                log.debug("handleChangeViewData, data = " + data);
            }
            if (data != null) {
                // Only a phase that differs from the last one is handled, so repeated emissions of
                // the same failure show one dialog.
                if (data.getPhase() != lastTransferState) {
                    lastTransferState = data.getPhase();
                    if (data.getPhase() == TransferViewModel.TransferPhase.TRANSFER_FAILED_BAD_PARAMETER) {
                        showErrorDialog(data.getDeviceType());
                    } else if (data.getPhase() == TransferViewModel.TransferPhase.TRANSFER_FAILED_ALLOW_RETRY ||
                            data.getPhase() == TransferViewModel.TransferPhase.TRANSFER_FAILED_DISALLOW_RETRY) {
                        // The detailed error goes into the targetDeviceType parameter. The last
                        // argument is true only for TRANSFER_FAILED_ALLOW_RETRY.
                        showRetryDialog(data.getDeviceType(), data.getDetailedError(), data.getInternalError(), data.getPhase() == TransferViewModel.TransferPhase.TRANSFER_FAILED_ALLOW_RETRY);
                    } else if (data.getPhase() == TransferViewModel.TransferPhase.TRANSFER_FINISHED_AND_VERIFYING) {
                        finishTransfer();
                    }
                }
            }
        }
    }

    /**
     * Show overlay dialog with possible retry options
     */
    public final void showRetryDialog(DeviceType deviceType, int targetDeviceType, int internalError, boolean allowRetry) {
        if (log.isInfoEnabled()) {
            log.info("showRetryDialog, restartTransfer = " + allowRetry);
        }
        // This is the default message. It is replaced by a device-specific one only for the two
        // detailed error values checked below.
        int message = LabelRes.qO;
        // Stops any running view animation on the bar before the dialog appears.
        progressBar.clearAnimation();
        // For detailed error 812 or 505, the message depends on the device type: OPENER, DOOR, or
        // any other type. Example: 505 on a KEYTURNER picks LabelRes.xO.
        if (targetDeviceType == 812 || targetDeviceType == 505) {
            if (deviceType == DeviceType.OPENER) {
                message = LabelRes.yO;
            } else if (deviceType == DeviceType.DOOR) {
                message = LabelRes.wO;
            } else {
                message = LabelRes.xO;
            }
        }
        // The dialog shows both error codes. The negative button cancels, and the positive button
        // restarts or verifies depending on allowRetry.
        new DialogBuilder(getActivity()).setMessage(message).setCancelable(false).setCounts(targetDeviceType, internalError)
                .setNegativeButton(LabelRes.bN, (dialogInterface, i) -> onRetryDialogRestart(dialogInterface, i))
                .setPositiveButton(LabelRes.oN, (dialogInterface, i) -> onRetryDialogChoice(allowRetry, dialogInterface, i))
                .show();
    }

    /**
     * Show overlay dialog after bad parameter status
     */
    public final void showErrorDialog(DeviceType event) {
        // Stops any running view animation on the bar before the dialog appears.
        progressBar.clearAnimation();
        int errorMsg;
        int errorOk;
        // Both the message and the positive button text follow the device type. Any type other
        // than OPENER or DOOR, including null, uses the third pair.
        if (event == DeviceType.OPENER) {
            errorMsg = LabelRes.oO;
            errorOk = LabelRes.kO;
        } else if (event == DeviceType.DOOR) {
            errorMsg = LabelRes.mO;
            errorOk = LabelRes.iO;
        } else {
            errorMsg = LabelRes.nO;
            errorOk = LabelRes.jO;
        }
        // The dialog is not cancelable, so the user must pick cancel or the device-specific
        // action.
        new MaterialAlertDialogBuilder(getActivity()).setTitle(LabelRes.pO).setMessage(errorMsg).setCancelable(false)
                .setNegativeButton(LabelRes.bN, (dialogInterface, i) -> onBadParameterConfirmed(dialogInterface, i))
                .setPositiveButton(errorOk, (dialogInterface, i) -> onInstallErrorCancelled(dialogInterface, i)).show();
    }

    /**
     * Handle navigation from event
     */
    private void onNavigationAction(Event2<TransferViewModel.NavigationTarget> navigationEvent) {
        if (navigationEvent != null) {
            final TransferViewModel.NavigationTarget action = navigationEvent.getContent();
            if (log.isDebugEnabled()) {
                log.debug("navigation action = " + action);
            }
            // GO_BACK finishes the whole host activity rather than popping a single destination.
            if (action == TransferViewModel.NavigationTarget.GO_BACK) {
                getActivity().finish();
            } else if (action == TransferViewModel.NavigationTarget.OPEN_DEVICES_OVERVIEW) {
                // Starts the main screen through MainActivity.createIntent with null and true.
                // This fragment's activity is not finished here.
                startActivity(MainActivity.createIntent(requireContext(), null, true));
            } else if (action == TransferViewModel.NavigationTarget.MAINTENANCE_MODE_KEYTURNER) {
                // Each maintenance target leads to its own destination. Targets not listed here
                // are ignored.
                getNavController().navigate(ResourceIds9.Nj);
            } else if (action == TransferViewModel.NavigationTarget.MAINTENANCE_MODE_OPENER) {
                getNavController().navigate(ResourceIds9.Oj);
            } else if (action == TransferViewModel.NavigationTarget.MAINTENANCE_MODE_DOOR) {
                getNavController().navigate(ResourceIds9.Mj);
            } else if (action == TransferViewModel.NavigationTarget.INSTALL_IMMEDIATELY) {
                getNavController().navigate(ResourceIds9.Yd);
            }
        }
    }

    /**
     * Reset the progress bar and percentage to zero
     */
    public final void resetProgress() {
        // Clears the view animation started by hideProgressBar, then sets the bar and label to
        // zero.
        progressBar.clearAnimation();
        progressBar.setProgress(0);
        percentageText.setText("0%");
    }

    /**
     * Inflate layout and assign views
     * @param layoutInflater Inflater
     * @param viewGroup container
     * @param bundle Saved temporary values
     * @return View of the screen
     */
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, @Nullable final Bundle bundle) {
        // The view references are kept in fields for the handlers below and belong to this
        // inflated layout only.
        final View root = layoutInflater.inflate(LayoutIds.T2, viewGroup, false);
        titleText = root.findViewById(ResourceIds9.Lk);
        subtitleText = root.findViewById(ResourceIds9.ps);
        progressBar = root.findViewById(ResourceIds9.ym);
        percentageText = root.findViewById(ResourceIds9.Cm);
        contentView = root.findViewById(ResourceIds9.xm);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getArguments() must hold the arguments TransferFragmentArgs expects.
        final TransferFragmentArgs args = TransferFragmentArgs.fromBundle(getArguments());
        this.restartFlag = args.getRestartFlag();

        if (log.isDebugEnabled()) {
            log.debug("onActivityCreated");
        }
        final ActivitySharedViewModel sharedViewModel = new ViewModelProvider(requireActivity()).get(ActivitySharedViewModel.class);
        viewModel = new ViewModelProvider(this).get(TransferViewModel.class);
        viewModel.setDevice(sharedViewModel.getAuthorizationLiveData().getValue());
        viewModel.setFirmware(sharedViewModel.getFirmwareLiveData().getValue());
        // The security PIN (which the view model's services take as the PIN); a missing one is passed as 0.
        viewModel.setTransferOffset(sharedViewModel.getSecurityPin().getValue() == null ? 0 : sharedViewModel.getSecurityPin().getValue());
        // Each value is wrapped in a new Event2, so repeats are filtered only by
        // lastTransferState.
        viewModel.getStateEvents().observe(getViewLifecycleOwner(), (event) -> {
            handleTransferStateChanged(new Event2<>(event));
        });
        viewModel.getNavigationEvents().observe(getViewLifecycleOwner(), (event) -> {
            onNavigationAction(new Event2<>(event));
        });
        // Firmware changes reported by the transfer are copied back into the activity-scoped
        // shared view model.
        viewModel.getFirmwareLiveData().observe(getViewLifecycleOwner(), (firmware) -> {
            sharedViewModel.setFirmware(firmware);
        });
        viewModel.getProgressEvents().observe(getViewLifecycleOwner(), (progress) -> {
            animateProgress((int) progress);
        });
        viewModel.getDeviceInfoLiveData().observe(getViewLifecycleOwner(), (info) -> {
            updateTitle(info);
        });
        // Called only after every observer is registered, with the origin held by the shared view
        // model.
        viewModel.init(sharedViewModel.getOrigin());
    }

    /**
     * Show content title for the given connected device based on type
     */
    public final void updateTitle(TransferViewModel.DeviceInfo info) {
        // A null timestamp is shown as an empty string. Any device type other than these three
        // leaves both texts unchanged.
        if (info.getDeviceType() == DeviceType.OPENER) {
            titleText.setText(getResources().getString(LabelRes.Nx, info.getTimestamp() != null ? info.getTimestamp() : ""));
            subtitleText.setText(LabelRes.BO);
        } else if (info.getDeviceType() == DeviceType.DOOR) {
            titleText.setText(getResources().getString(LabelRes.Ix, info.getTimestamp() != null ? info.getTimestamp() : ""));
            subtitleText.setText(LabelRes.zO);
        } else if (info.getDeviceType() == DeviceType.KEYTURNER) {
            titleText.setText(getResources().getString(LabelRes.Mx, info.getTimestamp() != null ? info.getTimestamp() : ""));
            subtitleText.setText(LabelRes.AO);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause pauses the transfer, and onResume resumes it.
        viewModel.pauseTransfer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset before resuming, so the next failure or finish phase counts as a change even if it
        // equals the one handled before the pause.
        lastTransferState = TransferViewModel.TransferPhase.TRANSFERRING;
        viewModel.resumeTransfer(restartFlag);
        viewModel.trackWelcomeScenario();
    }
}
