/*
 * Screen that drives one fob-to-device pairing by wiring a FobNameChanger and a FobAuthorizer to
 * its views and to the view model. onViewCreated builds both helpers. Each onResume hands them the
 * activity, the communication endpoint and the current fob, and each onPause unregisters them, so
 * they report back only while the screen is resumed. Whether pairing starts on resume or waits for
 * the rename depends on whether the name field is hidden. Success, failure and a too-old firmware
 * each end by posting a destination to the view model or showing an error dialog that does so.
 */
package io.obdavia.fob.devicePairing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.CommunicationHelper;
import io.obdavia.DialogBuilder;
import io.obdavia.R;
import io.obdavia.fob.BaseFobFragment;
import io.obdavia.fob.FobViewModel;

/**
 * Pairs the fob with the device the view model's fob id names: on FOB_NAME_CHANGE the fob's name is asked for and
 * written to the fob first (FobNameChanger), on DEVICE_PAIRING the pairing starts at once (FobAuthorizer: the device
 * gets an authorization for the fob, the fob gets its id and key, the config is read back); the fob's page then
 * lists the new entry.
 */
public class FobDevicePairingFragment extends BaseFobFragment implements FobNameChanger.FobNameCallbacks, FobAuthorizer.AuthCallback2 {

    /**
     * Created in onViewCreated and used in onResume and onPause, so those methods expect the view
     * to exist.
     */
    public FobNameChanger nameChanger;
    public FobAuthorizer authorizer;
    public TextView statusText;
    public EditText nameInput;
    public Button confirmButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fob_device_pairing, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The step is set to pairing even when the screen opens for a name change.
        viewModel.setStep(FobViewModel.SetupStep.PAIR_FOB_WITH_DEVICE);
        // Looked up by the view model's fob id, which the activity filled from its device id
        // extra.
        Authorization device = AuthorizationStore.getById(viewModel.getFobId());
        // The fob being paired is the view model's current authorizations value; its name prefills
        // the name field.
        CommunicationHelper fob = viewModel.getAuthorizations().getValue();
        statusText = view.findViewById(R.id.fobDevicePairingStatus);
        nameInput = view.findViewById(R.id.fobDevicePairingName);
        confirmButton = view.findViewById(R.id.fobDevicePairingButton);
        statusText.setText(getString(R.string.fob_device_pairing_title, device.getName()));
        nameInput.setText(fob.getName());
        nameChanger = new FobNameChanger(this);
        authorizer = new FobAuthorizer(device, this);
        // The typed name goes to the name changer, whose answers arrive in the FobNameCallbacks
        // methods below; an unchanged name and a successful write both lead to startPairing.
        confirmButton.setOnClickListener(v -> nameChanger.renameFob(nameInput.getText().toString()));
        // Only FOB_NAME_CHANGE keeps the field and button visible. For any other destination they
        // are hidden, and onResume reads that hidden state to start pairing at once.
        if (viewModel.getDestination().getValue() != FobViewModel.Destination.FOB_NAME_CHANGE) {
            nameInput.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CommunicationHelper fob = viewModel.getAuthorizations().getValue();
        nameChanger.init(getActivity(), communicationEndpoint, fob);
        authorizer.init(getActivity(), communicationEndpoint, fob);
        // This check runs on every resume, so returning to the screen while the field is hidden
        // starts the pairing again.
        if (nameInput.getVisibility() == View.GONE) {
            startPairing();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        nameChanger.unregisterAll();
        authorizer.unregisterAll();
    }

    private void startPairing() {
        // The inputs are disabled so no rename can begin while the authorizer runs.
        nameInput.setEnabled(false);
        confirmButton.setEnabled(false);
        statusText.setText(getString(R.string.fob_device_pairing_running));
        authorizer.startPairing();
    }

    private void showError(int message, int detailedError, int internalError) {
        // A callback can arrive after the screen has left its activity or the activity is closing,
        // and then no dialog is shown.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Confirming any error returns to the main fob screen.
        new DialogBuilder(getActivity()).setTitle(R.string.error).setMessage(message).setCounts(detailedError, internalError)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> viewModel.navigateTo(FobViewModel.Destination.MAIN)).show();
    }

    @Override
    public void onNameUnchanged() {
        startPairing();
    }

    @Override
    public void onRenameStarted() {
        statusText.setText(getString(R.string.fob_settings_renaming));
    }

    @Override
    public void onConfigError(int detailedErrorState, int internalErrorCode) {
        showError(R.string.generic_error_description, detailedErrorState, internalErrorCode);
    }

    @Override
    public void onConfigSuccess() {
        startPairing();
    }

    @Override
    public void onConfigRead() {
        // the fob holds a new entry: its list is fetched from the fob again
        viewModel.getAuthorizations().getValue().setPrefetchedEntries(null);
        viewModel.trackAddFob(false);
        viewModel.navigateTo(FobViewModel.Destination.MAIN);
    }

    @Override
    public void onUserCountUpdated(int userCount) {
        showError(R.string.fob_auth_failed, 0, 0);
    }

    @Override
    public void onPinTimeout() {
        showError(R.string.fob_auth_failed, 0, 0);
    }

    @Override
    public void onAuthRemoved() {
        showError(R.string.fob_auth_failed, 0, 0);
    }

    @Override
    public void onLeaveMaintenance(boolean success) {
    }

    @Override
    public void onError(int userError, int detailedError, int internalError) {
        showError(userError, detailedError, internalError);
    }

    @Override
    public void onFirmwareTooOld() {
        // A too-old firmware skips the error dialog and opens the update-required screen instead.
        viewModel.navigateTo(FobViewModel.Destination.FIRMWARE_UPDATE_REQUIRED);
    }
}
