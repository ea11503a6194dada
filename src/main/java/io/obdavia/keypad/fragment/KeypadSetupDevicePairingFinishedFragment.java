/*
 * Shows which device a keypad was paired with, then takes the keypad out of maintenance by
 * rebooting it. onActivityCreated shares KeypadActivityViewModel with the activity, gives a
 * fragment-scoped DevicePairingFinishedViewModel the keypad auth value, observes pairing and
 * reboot state, and only then asks for the paired state. The confirm button and back navigation
 * both start the reboot behind a progress dialog. The reboot observer closes that dialog and
 * either posts SETUP_FINISHED or shows an error dialog whose OK button posts it. onCreateView must
 * have bound the views before the pairing observer writes to them.
 */
package io.obdavia.keypad.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.DeviceInfo3;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.slf4j.LoggerFactory;
import android.app.ProgressDialog;
import io.obdavia.LayoutIds;
import io.obdavia.Event2;
import io.obdavia.StringRes;
import io.obdavia.ViewIds;
import io.obdavia.ErrorDialog;
import io.obdavia.keypad.ManageKeypadActivity;
import io.obdavia.keypad.viewmodel.DevicePairingFinishedViewModel;
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel;

public class KeypadSetupDevicePairingFinishedFragment extends BaseKeypadFragment
        implements View.OnClickListener {
    public static final Logger LOG =
            TaggedLogger.getLogger(KeypadSetupDevicePairingFinishedFragment.class, "ui");

    public KeypadActivityViewModel keypadViewModel;
    public DevicePairingFinishedViewModel devicePairingViewModel;

    public TextView titleView;
    public TextView messageView;
    public Button confirmButton;

    /**
     * Null until the first showProgressDialog call; dismissProgress checks for that.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.keypadViewModel =
                new ViewModelProvider(requireActivity()).get(KeypadActivityViewModel.class);
        // Scoped to this fragment, unlike keypadViewModel, which is shared through the activity.
        this.devicePairingViewModel = new ViewModelProvider(this).get(DevicePairingFinishedViewModel.class);
        // The device must be set before determinePairedState runs below.
        this.devicePairingViewModel.setDevice(this.keypadViewModel.getKeypadAuth().getValue());

        this.devicePairingViewModel.getPairedState().observe(getViewLifecycleOwner(),
                state -> this.handlePairingState(state));

        this.keypadViewModel.getRebootStateView().observe(getViewLifecycleOwner(),
                data -> this.handleLeaveMaintenanceUpdate(data));

        // Runs last, once the device is set and both observers are in place.
        this.devicePairingViewModel.determinePairedState();
    }

    private void handlePairingState(Event2<DevicePairingFinishedViewModel.PairingResult> state) {
        DevicePairingFinishedViewModel.PairingResult data = state.getContentIfNotHandled();
        // Null content means there is nothing to handle, so the views stay as they are.
        if (data == null) {
            return;
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("handleChangeViewState, state = " + data);
        }

        // Only the keyturner case hides the PIN hint; any state not listed here leaves the title
        // and message unchanged.
        if (data.getState() == DevicePairingFinishedViewModel.PairedDeviceType.KEYTURNER_PAIRED) {
            this.titleView.setText(StringRes.keypad_keyturner_paired_title);
            this.messageView.setText(StringRes.keypad_keyturner_paired_message);
            this.keypadViewModel.setPinHintVisible(false);
        } else if (data.getState() == DevicePairingFinishedViewModel.PairedDeviceType.OPENER_PAIRED) {
            this.titleView.setText(StringRes.keypad_opener_paired_title);
            this.messageView.setText(StringRes.keypad_opener_paired_message);
        } else if (data.getState() == DevicePairingFinishedViewModel.PairedDeviceType.DOOR_PAIRED) {
            this.titleView.setText(StringRes.keypad_door_paired_title);
            this.messageView.setText(StringRes.keypad_door_paired_message);
        }
    }

    private void handleLeaveMaintenanceUpdate(KeypadActivityViewModel.RebootStatus data) {
        if (data == null) {
            return;
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("handleLeaveMaintenanceModeUpdate, data = " + data);
        }

        // Only the failed and rebooted states act; any other state keeps the progress dialog
        // showing.
        if (data.getState() == KeypadActivityViewModel.RebootState.KEYPAD_REBOOT_FAILED) {
            this.dismissProgress();
            this.showRebootFailedDialog(data.getDetailedError(), data.getInternalError());
        } else if (data.getState() == KeypadActivityViewModel.RebootState.KEYPAD_REBOOTED) {
            this.dismissProgress();
            this.notifySetupFinished();
        }
    }

    /**
     * Setup is reported as finished even after a failed reboot, once the user confirms the error.
     */
    private void onRebootErrorConfirmed(DialogInterface dialog, int which) {
        this.notifySetupFinished();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment manager adds the view to the container.
        View view = inflater.inflate(LayoutIds.fragment_keypad_setup_device_pairing_finished, container, false);
        this.titleView = (TextView) view.findViewById(ViewIds.keypad_pairing_finished_title);
        this.messageView = (TextView) view.findViewById(ViewIds.keypad_pairing_finished_message);
        this.confirmButton = (Button) view.findViewById(ViewIds.keypad_pairing_finished_button);
        this.confirmButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(this.confirmButton)) {
            this.startLeavingMaintenance();
        }
    }

    @Override
    public void navigateBack() {
        this.startLeavingMaintenance();
    }

    @Override
    public String getTitle() {
        ((ManageKeypadActivity) this.requireActivity()).setupToolbar();
        return null;
    }

    private void startLeavingMaintenance() {
        // The progress dialog is shown before the reboot starts, so a reboot state that arrives
        // afterwards finds a dialog to dismiss.
        this.showProgressDialog(StringRes.keypad_leaving_maintenance_mode);
        this.keypadViewModel.rebootKeypad();
    }

    private void showRebootFailedDialog(Integer maintenanceErrorCode,
                                        Integer keypadErrorCode) {
        // Passes both the detailed and the internal error from the reboot status, in that order.
        new ErrorDialog(getActivity())
                .setTitle(StringRes.keypad_reboot_failed_title)
                .setMessage(StringRes.keypad_reboot_failed_message)
                .setErrorCodes(maintenanceErrorCode, keypadErrorCode)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> this.onRebootErrorConfirmed(dialog,
                                which))
                .show();
    }

    private void notifySetupFinished() {
        this.keypadViewModel.postAction(KeypadActivityViewModel.ViewAction.SETUP_FINISHED);
    }

    private void showProgressDialog(int resId) {
        // Indeterminate and not cancelable, so it stays until a failed or rebooted state dismisses
        // it.
        this.progressDialog = ProgressDialog.show(this.getActivity(), null,
                this.getResources().getString(resId), true, false);
    }

    private void dismissProgress() {
        // Guards against a reboot state arriving before any progress dialog was shown.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }
}
