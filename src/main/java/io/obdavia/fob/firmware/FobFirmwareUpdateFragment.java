/*
 * Installs the transferred firmware on the fob. After each resume it waits 4 s, then starts the
 * update through a FirmwareUpdateController while the lock view shows progress, and success
 * switches to a view with the pair button. On error a dialog offers retry or skip. Retry either
 * returns to the previous screen with the transfer offset forced back to zero, or restarts the
 * update here, depending on whether the error was a timeout. Skip also forces the offset reset and
 * routes onward. Back presses are sent to the initial firmware update destination.
 */
package io.obdavia.fob.firmware;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.fragment.NavHostFragment;

import androidx.activity.OnBackPressedCallback;
import io.obdavia.fob.BaseFobFragment;
import io.obdavia.DialogBuilder;
import io.obdavia.FirmwareVersions;
import io.obdavia.LabelRes;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds;
import io.obdavia.FobFirmwareUpdateFragmentArgs;
import io.obdavia.data.Firmware;
import io.obdavia.fob.FobViewModel;
import io.obdavia.fob.ManageFobActivity;
import io.obdavia.ui.view.CircleLockView;

public class FobFirmwareUpdateFragment extends BaseFobFragment implements FirmwareUpdateController.FirmwareUpdateCallbacks, View.OnClickListener {

    private FirmwareUpdateController updateController;
    private final Handler updateHandler = new Handler();
    /**
     * A single Runnable instance lets onPause remove exactly the start that onResume posted.
     */
    private final Runnable retryUpdateRunnable = this::retryUpdate;

    /**
     * Read from the view model in onViewCreated. onResume needs it to be non-null because it reads
     * the version name.
     */
    private Firmware firmware;

    private CircleLockView lockView;
    private View busyView;
    private View idleView;
    private View pairButton;
    private View doneView;
    private TextView statusText;

    private AlertDialog dialog;
    private FobFirmwareUpdateFragmentArgs args;

    /**
     * Same routing as the transfer screen: origin first, then setup step, then the fob firmware
     * version checked against the name-change version.
     */
    private void navigateNext() {
        if (this.args.getOrigin().equals("UPGRADE_FIRMWARE")){
            viewModel.navigateTo(FobViewModel.Destination.FIRMWARE_UPDATE_REQUIRED);
            return;
        }

        if (viewModel.getStep() == FobViewModel.SetupStep.FOB_SETTINGS) {
            viewModel.navigateTo(FobViewModel.Destination.MAIN);
            return;
        }

        if (FirmwareVersions.isAtLeast(viewModel.getAuthorizations().getValue().getFirmwareVersion(), FirmwareVersions.nameChangeVersion())) {
            viewModel.navigateTo(FobViewModel.Destination.FOB_NAME_CHANGE);
            return;
        }

        viewModel.navigateTo(FobViewModel.Destination.DEVICE_PAIRING);
    }

    // FirmwareUpdateCallbacks

    @Override
    public void onUpdateError(int primaryCount, int secondaryCount, boolean shouldRetry) {
        // Skips the UI when the fragment is detached or its activity is closing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        lockView.setState(3, false);
        // Only one dialog at a time. A later error while it shows only updates the lock view
        // state.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new DialogBuilder(getActivity())
                    .setTitle(getString(LabelRes.fob_firmware_update_error_title))
                    .setCounts(primaryCount, secondaryCount)
                    .setCancelable(false)
                    .setPositiveButton(LabelRes.fob_firmware_update_retry, (dialogInterface, id) -> onErrorDialogAction(shouldRetry, dialogInterface, id))
                    .setNegativeButton(LabelRes.fob_firmware_update_skip, this::onUpdateCancel)
                    .show();
        }
    }

    private void retryUpdate() {
        updateController.startUpdate(firmware);
    }

    /**
     * For a non-timeout error, the firmware is marked for an offset reset and the back stack is
     * popped, so the next transfer status is handled with offset 0. After a timeout the update
     * restarts here at once, without the 4 s delay.
     */
    private void onErrorDialogAction(boolean shouldRetry, DialogInterface dialogInterface, int id) {
        if (shouldRetry) {
            viewModel.getFirmware().getValue().setForceOffsetReset(true);
            NavHostFragment.findNavController(this).popBackStack();
        } else {
            updateController.startUpdate(firmware);
            lockView.setState(4, true);
        }
    }

    private void onUpdateCancel(DialogInterface dialogInterface, int id) {
        // Marks the firmware so any later transfer starts from offset 0, then leaves by the usual
        // routing.
        viewModel.getFirmware().getValue().setForceOffsetReset(true);
        navigateNext();
    }

    @Override
    public void onUpdateSuccess() {
        // On success the busy view and pair button show and the lock, idle, done and status views
        // are hidden.
        lockView.setVisibility(View.GONE);
        busyView.setVisibility(View.VISIBLE);
        idleView.setVisibility(View.GONE);
        pairButton.setVisibility(View.VISIBLE);
        doneView.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
    }

    // BackPressedCallback
    private void onBackPressedAction() {
        viewModel.navigateTo(FobViewModel.Destination.FIRMWARE_UPDATE_INITIAL);
    }

    // Fragment

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.args = FobFirmwareUpdateFragmentArgs.fromBundle(getArguments());
    }

    @Override
    public void onClick(View view) {
        // Only the pair button acts. In the FOB_SETTINGS step it finishes the activity; otherwise
        // it navigates to PAIRING. Clicks on idleView reach this method but do nothing.
        if (view.equals(pairButton)) {
            if (viewModel.getStep() == FobViewModel.SetupStep.FOB_SETTINGS) {
                ((ManageFobActivity) getActivity()).finishWithTransition();
                return;
            }

            viewModel.navigateTo(FobViewModel.Destination.PAIRING);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is created enabled, and registering it with this fragment as owner ties its
        // activity to the fragment's lifecycle.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackPressedAction();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_fob_firmware_update, container, false);
        lockView = (CircleLockView) view.findViewById(ResourceIds.lock_view);
        busyView = view.findViewById(ResourceIds.busy_view);
        idleView = view.findViewById(ResourceIds.idle_view);
        pairButton = view.findViewById(ResourceIds.pair_button);
        statusText = (TextView) view.findViewById(ResourceIds.status_text);
        doneView = view.findViewById(ResourceIds.done_view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        updateHandler.removeCallbacks(retryUpdateRunnable);
        updateController.unregisterAll();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Requires firmware to be non-null.
        statusText.setText(getResources().getString(LabelRes.firmware_version,
                firmware.getVersionName()));

        // init runs before the delayed start, so the controller is ready when startUpdate is
        // called.
        updateController.init(getActivity(), communicationEndpoint, viewModel.getAuthorizations().getValue());
        lockView.setState(4, true);
        // The update starts 4 s after each resume. The pending start is cancelled in onPause.
        updateHandler.postDelayed(retryUpdateRunnable, 4000);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // idleView gets this listener too, although onClick reacts only to pairButton.
        idleView.setOnClickListener(this);
        pairButton.setOnClickListener(this);

        lockView.hideText();
        lockView.setCircleSize(0.7f);

        this.firmware = viewModel.getFirmware().getValue();
        // Created here so the controller exists before onResume posts the delayed start.
        updateController = new FirmwareUpdateController(this);
    }
}
