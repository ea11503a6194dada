/*
 * Shows the location step of pairing and forwards the user once the view model's checks pass. The
 * activity-scoped PinDialogViewModel provides three inputs: the notification permission, the
 * location permission result and the Bluetooth state. Each is copied into a fragment-scoped
 * EnableLocationViewModel by its own callback. Pressing the button calls checkPermissions, and the
 * resulting step event selects a nav action: the next pairing step, the Bluetooth-disabled screen
 * or the notification-permission screen. Retry events from the view model ask the shared view
 * model to retry enabling location.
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
import io.obdavia.door.viewmodel.pairing.EnableLocationViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorEnableLocationFragment extends DoorEnableLocationBaseFragment implements View.OnClickListener {

    public static final Logger LOG = TaggedLogger.getLogger(DoorEnableLocationFragment.class, "ui");

    public Button nextButton;
    public EnableLocationViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PinDialogViewModel sharedViewModel = new ViewModelProvider(requireActivity()).get(PinDialogViewModel.class);

        viewModel = new ViewModelProvider(this).get(EnableLocationViewModel.class);
        // The retry payload is ignored; each retry event calls retryLocationEnable on the shared
        // view model.
        viewModel.getRetryEvents().observe(getViewLifecycleOwner(), unused -> sharedViewModel.retryLocationEnable());
        // The three shared values each flow into a separate setter, giving checkPermissions the
        // inputs it uses to pick an event.
        sharedViewModel.getNotificationsEnabled().observe(getViewLifecycleOwner(), this::onNotificationPermission);
        sharedViewModel.getPermissionResult().observe(getViewLifecycleOwner(), this::onLocationAccuracy);
        sharedViewModel.getPermissionGranted().observe(getViewLifecycleOwner(), this::onBluetoothState);

        // Step events are observed with the view lifecycle too, so navigation is only attempted
        // while this view exists.
        viewModel.getStepEvents().observe(getViewLifecycleOwner(), this::handleNavigation);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragmentEnableLocation, container, false);
        nextButton = view.findViewById(ResourceIds9.enableLocationButton);
        nextButton.setOnClickListener(this);
        return view;
    }

    private void handleNavigation(@Nullable Event2<EnableLocationViewModel.LocationEvent> event) {
        if (event == null) {
            return;
        }

        final EnableLocationViewModel.LocationEvent action = event.getContent();
        if (LOG.isDebugEnabled()) {
            LOG.debug("navigation action = " + action);
        }
        // Three events map to nav actions; any other value is logged and ignored, and the screen
        // stays put.
        if (action == EnableLocationViewModel.LocationEvent.NEXT) {
            getNavController().navigate(ResourceIds9.pairingNextAction);
        } else if (action == EnableLocationViewModel.LocationEvent.BLE_DISABLED) {
            getNavController().navigate(ResourceIds9.bluetoothDisabledAction);
        } else if (action == EnableLocationViewModel.LocationEvent.NOTIFICATION_PERMISSION_MISSING) {
            getNavController().navigate(ResourceIds9.notificationPermissionAction);
        }
    }

    /**
     * Receives the notifications flag from the shared view model and stores it in this screen's
     * view model.
     */
    public final void onNotificationPermission(Boolean value) {
        if (LOG.isInfoEnabled()) {
            LOG.info("received notifications permission, value = " + value);
        }
        viewModel.setNotificationsEnabled(value);
    }

    public final void onLocationAccuracy(PermissionViewModel.PermissionResult permissionResult) {
        if (LOG.isInfoEnabled()) {
            LOG.info("received location accuracy, value = " + permissionResult);
        }
        viewModel.setLocationAccuracy(permissionResult);
    }

    public final void onBluetoothState(Boolean value) {
        if (LOG.isInfoEnabled()) {
            LOG.info("received bluetooth state, enabled = " + value);
        }
        viewModel.setBluetoothEnabled(value);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(nextButton)) {
            // The click only starts the check; the outcome arrives as a step event in
            // handleNavigation.
            viewModel.checkPermissions();
        }
    }

}
