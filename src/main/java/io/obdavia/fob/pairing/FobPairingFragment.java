/*
 * Hosts the pairing screen and links the pairing controller to the view model. Each resume starts
 * a fresh pairing run and keeps the screen on, and each pause stops the scan and unregisters its
 * receivers. Controller callbacks become navigation: either to the failure screen, or, once the
 * collected pairing data and firmware are stored, to the next step.
 */
package io.obdavia.fob.pairing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import io.obdavia.fob.BaseFobFragment;
import io.obdavia.CommunicationHelper;
import io.obdavia.LabelRes;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds9;
import io.obdavia.data.Firmware;
import io.obdavia.fob.FobViewModel;
import io.obdavia.ui.view.PairingAnimationHelper;

public class FobPairingFragment extends BaseFobFragment implements FobPairingController.PairingCallback {
    public FobPairingController pairingController;
    public PairingAnimationHelper animationHelper;
    public TextView statusText;
    public Button statusButton;

    @Override
    public void onPairingFailed() {
        viewModel.navigateTo(FobViewModel.Destination.PAIRING_FAILED);
    }

    @Override
    public void onFirmwareChecked(CommunicationHelper pairingInfo, Firmware latestAppVersion) {
        viewModel.setAuthorization(pairingInfo);
        viewModel.setFirmware(latestAppVersion);
        // The firmware check follows only when the current step is PAIR_FOB_WITH_DEVICE and a fob
        // id above zero is set; for example, a fob id of 0 leads to MAIN.
        if (viewModel.getStep() == FobViewModel.SetupStep.PAIR_FOB_WITH_DEVICE && viewModel.getFobId() > 0) {
            viewModel.navigateTo(FobViewModel.Destination.FIRMWARE_CHECK);
        } else {
            viewModel.navigateTo(FobViewModel.Destination.MAIN);
        }
    }

    @Override
    public void showStatusText() {
        statusText.setText(getString(LabelRes.fobPairingStatus));
        statusButton.setText(getString(LabelRes.fobPairingStatus));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragmentFobPairing, container, false);
        animationHelper = new PairingAnimationHelper(view);

        statusText = view.findViewById(ResourceIds9.statusText);
        statusButton = view.findViewById(ResourceIds9.statusButton);
        // Created with the view, so it exists before onResume calls init on it.
        pairingController = new FobPairingController(this);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        animationHelper.resetAnimations();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getView().getRootView().setKeepScreenOn(false);
        // Also stops the fob scan, so neither scan results nor the timeout arrive while paused.
        pairingController.unregisterAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new CommunicationHelper is passed each time, so resuming after a failure restarts
        // pairing from the scan.
        pairingController.init(getActivity(), this.communicationEndpoint, new CommunicationHelper());
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getView().getRootView().setKeepScreenOn(true);
        animationHelper.playIntroAnimation();
    }
}
