/*
 * Shows the Bluetooth step of pairing and moves to the next step once the view model reports it is
 * ready. State from the activity-scoped PinDialogViewModel, namely the permission result and the
 * granted flag, is pushed into a fragment-scoped EnableBluetoothViewModel through
 * onLocationAccuracy and onBluetoothState. Pressing the button asks that view model to check the
 * state. It answers through step events, where NEXT navigates on, or through retry events, which
 * ask the shared view model to retry enabling Bluetooth.
 */
package io.obdavia.door.fragment.pairing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.PermissionViewModel;
import io.obdavia.PinDialogViewModel;
import io.obdavia.ResourceIds9;
import io.obdavia.door.viewmodel.pairing.EnableBluetoothViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorEnableBluetoothFragment extends DoorEnableBluetoothBaseFragment implements View.OnClickListener {

    public static final Logger LOG = TaggedLogger.getLogger(DoorEnableBluetoothFragment.class, "ui");

    public Button nextButton;

    public EnableBluetoothViewModel viewModel;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept as a local because only the retry lambda below needs it after this method returns.
        PinDialogViewModel sharedViewModel = new ViewModelProvider(requireActivity()).get(PinDialogViewModel.class);

        viewModel = new ViewModelProvider(this).get(EnableBluetoothViewModel.class);
        viewModel.getStepEvents().observe(getViewLifecycleOwner(), this::handleNavigation);
        // The retry event's payload is unused; any retry event triggers retryBluetoothEnable on
        // the shared view model.
        viewModel.getRetryEvents().observe(getViewLifecycleOwner(), unused -> sharedViewModel.retryBluetoothEnable());

        // These two observers copy shared state into this screen's view model, so checkEnabled
        // works from the latest values it has received.
        sharedViewModel.getPermissionResult().observe(getViewLifecycleOwner(), this::onLocationAccuracy);
        sharedViewModel.getPermissionGranted().observe(getViewLifecycleOwner(), this::onBluetoothState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragmentEnableBluetooth, container, false);
        nextButton = view.findViewById(ResourceIds9.enableBluetoothButton);
        nextButton.setOnClickListener(this);
        return view;
    }

    private void handleNavigation(@Nullable Event2<EnableBluetoothViewModel.BluetoothEvent> event) {
        if (event == null) {
            return;
        }

        final EnableBluetoothViewModel.BluetoothEvent action = event.getContent();
        if (LOG.isDebugEnabled()) {
            LOG.debug("navigation action = " + action);
        }
        // Only NEXT leads to navigation; any other event is just logged.
        if (action == EnableBluetoothViewModel.BluetoothEvent.NEXT) {
            getNavController().navigate(ResourceIds9.pairingNextAction);
        }
    }

    public final void onLocationAccuracy(PermissionViewModel.PermissionResult permissionResult) {
        if (LOG.isInfoEnabled()) {
            LOG.info("received location accuracy, accuracy = " + permissionResult);
        }
        viewModel.setAdapterState(permissionResult);
    }

    public final void onBluetoothState(Boolean enabled) {
        if (LOG.isInfoEnabled()) {
            LOG.info("received bluetooth state, enabled = " + enabled);
        }
        viewModel.setEnabled(enabled);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(nextButton)) {
            // The click starts a check only; navigation waits for the view model to emit NEXT.
            viewModel.checkEnabled();
        }
    }

}
