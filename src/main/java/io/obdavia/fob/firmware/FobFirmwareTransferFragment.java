/*
 * Shows firmware transfer progress and, once the transfer completes, moves to the update screen
 * after a short delay. On each resume it initialises a FirmwareTransferController with the
 * activity and the current authorizations and starts a transfer. On pause it drops the
 * controller's receivers and any pending delayed navigation. An error shows a non-cancelable
 * dialog: retry goes back through the controller, and cancel routes onward by origin, setup step
 * and fob firmware version.
 */
package io.obdavia.fob.firmware;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.fragment.NavHostFragment;

import io.obdavia.fob.BaseFobFragment;
import io.obdavia.DialogBuilder;
import io.obdavia.FirmwareVersions;
import io.obdavia.LabelRes;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds;
import io.obdavia.FirmwareUpdateArgs;
import io.obdavia.data.Firmware;
import io.obdavia.fob.FobViewModel;

public class FobFirmwareTransferFragment extends BaseFobFragment implements FirmwareTransferController.FirmwareTransferCallbacks {

    private Firmware firmware;
    private ProgressBar progressBar;
    private TextView percentText;
    private AlertDialog dialog;
    private TextView statusText;
    private FirmwareUpdateArgs args;
    private FirmwareTransferController transferController;
    /**
     * Runs the delayed navigation. onPause clears all its messages, so navigation never fires
     * after the fragment has paused.
     */
    private final Handler handler = new Handler();

    private void onDialogCancel(DialogInterface dialog, int id) {
        navigateNext();
    }

    private void onDialogRetry(DialogInterface dialog, int id) {
        dialog.dismiss();
        // scheduleRetry waits 2 s and raises the retry count. Because errors reach this fragment
        // only after that count exceeds 2, each dialog retry makes one attempt before the dialog
        // can appear again.
        transferController.scheduleRetry();
    }

    // FirmwareTransferCallbacks

    @Override
    public void onProgress(int progress) {
        progressBar.setProgress(progress);
        percentText.setText(String.format("%d%%", progress));
    }

    @Override
    public void onTransferComplete() {
        // Sets 100% directly instead of relying on a final progress event.
        progressBar.setProgress(100);
        percentText.setText(String.format("%d%%", 100));

        Bundle navArgs = new Bundle();
        navArgs.putString("origin", args.getOrigin());

        // Navigation runs 1 s later. If the fragment pauses first, onPause removes it.
        handler.postDelayed(() -> navigateTo(navArgs), 1000);
    }

    private void navigateTo(Bundle args) {
        NavHostFragment.findNavController(this).navigate(ResourceIds.action_transfer_to_update, args);
    }

    /**
     * Routes in order: origin "UPGRADE_FIRMWARE" goes to FIRMWARE_UPDATE_REQUIRED, the
     * FOB_SETTINGS step goes to MAIN, and any other case depends on the fob's firmware version.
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

        // A device already at or above the fob name-change firmware may be renamed next. Older
        // devices go straight to pairing.
        if (FirmwareVersions.isAtLeast(viewModel.getAuthorizations().getValue().getFirmwareVersion(), FirmwareVersions.nameChangeVersion())) {
            viewModel.navigateTo(FobViewModel.Destination.FOB_NAME_CHANGE);
            return;
        }

        viewModel.navigateTo(FobViewModel.Destination.DEVICE_PAIRING);
    }

    @Override
    public void onTransferError(int primaryCount, int secondaryCount) {
        // With no activity the fragment is detached, so no dialog is built.
        if (getActivity() == null) {
            return;
        }

        // Only one dialog is shown at a time. Errors that arrive while it is visible are ignored.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new DialogBuilder(getActivity())
                    .setTitle(getResources().getString(LabelRes.fob_firmware_transfer_error_title))
                    .setCounts(primaryCount, secondaryCount)
                    .setCancelable(false)
                    .setNegativeButton(android.R.string.cancel, this::onDialogCancel)
                    .setPositiveButton(LabelRes.fob_firmware_transfer_retry, this::onDialogRetry)
                    .show();
        }
    }

    // Fragment

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.args = FirmwareUpdateArgs.fromBundle(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_fob_firmware_transfer, container, false);
        statusText = (TextView) view.findViewById(ResourceIds.status_text);
        progressBar = (ProgressBar) view.findViewById(ResourceIds.progress_bar);
        percentText = (TextView) view.findViewById(ResourceIds.percent_text);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the controller's receivers, so results arriving after pause do not touch this
        // fragment's views.
        transferController.unregisterAll();
        handler.removeCallbacksAndMessages(null);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroyView() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // init must precede startTransfer. Because the transfer restarts on every resume and
        // begins with a status request, it continues from the offset the fob reports.
        transferController.init(getActivity(), communicationEndpoint, viewModel.getAuthorizations().getValue());
        transferController.startTransfer(firmware);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.firmware = viewModel.getFirmware().getValue();
        // The version label is filled only when a firmware is present.
        if (firmware != null) {
            statusText.setText(getString(LabelRes.firmware_version,
                    firmware.getVersionName()));
        }
        setActivityTitle(getString(LabelRes.fob_firmware_transfer_title));
        // Created here so the controller exists before onResume uses it.
        transferController = new FirmwareTransferController(this);
    }

}
