/*
 * Handles the pairing step that asks for location access. Three inputs from the activity-scoped
 * OpenerActivityViewModel are forwarded to the fragment-scoped EnableLocationViewModel: Bluetooth
 * state, location permission result and notification permission. The button asks that view model
 * to check its requirements. The view model answers with a navigation step: move on, go to the
 * Bluetooth-disabled screen, or go to the missing-notification-permission screen. Its location
 * signal makes the fragment ask the activity view model to request location. All observers are
 * tied to the view lifecycle, so each recreated view registers a fresh set.
 */
package io.obdavia.opener.fragment.pairing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.PermissionViewModel.PermissionResult;
import io.obdavia.ResourceIds9;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.pairing.EnableLocationViewModel;
import io.obdavia.opener.viewmodel.pairing.EnableLocationViewModel.EnableLocationStep;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerEnableLocationFragment extends BaseOpenerEnableLocationFragment implements View.OnClickListener {

    public static final Logger logger = TaggedLogger.getLogger(OpenerEnableLocationFragment.class, "ui");

    public Button button;

    public EnableLocationViewModel viewModel;

    /**
     * Maps each navigation step to one navigation action. Null events and unlisted step values
     * cause no navigation.
     */
    private void handleNavigation(Event2<EnableLocationStep> event2) {
        if (event2 != null) {
            EnableLocationStep step = event2.getContent();

            if (logger.isDebugEnabled()) {
                logger.debug("navigation action = " + step);
            }

            if (step == EnableLocationStep.NEXT) {
                getNavController().navigate(ResourceIds9.action_next);
            } else if (step == EnableLocationStep.BLE_DISABLED) {
                // The step can report Bluetooth as disabled because the Bluetooth state is also
                // forwarded into this view model, not only handled on the Bluetooth screen.
                getNavController().navigate(ResourceIds9.action_ble_disabled);
            } else if(step == EnableLocationStep.NOTIFICATION_PERMISSION_MISSING) {
                getNavController().navigate(ResourceIds9.action_notification_permission_missing);
            }
        }
    }

    /**
     * Forwards the activity's Bluetooth flag unchanged; null is passed through as is.
     */
    private void handleBluetoothState(Boolean enabled) {
        if (logger.isInfoEnabled()) {
            logger.info("received bluetooth state, enabled = " + enabled);
        }

        viewModel.setBluetoothEnabled(enabled);
    }

    private void handleLocationAccuracy(PermissionResult result) {
        if (logger.isInfoEnabled()) {
            logger.info("received location accuracy, value = " + result);
        }

        viewModel.setLocationAccuracy(result);
    }

    /**
     * Notification permission is forwarded too, which is what allows
     * NOTIFICATION_PERMISSION_MISSING to be emitted from this step.
     */
    private void handleNotificationPermission(Boolean permissionGiven) {
        if (logger.isInfoEnabled()) {
            logger.info("received notifications permission, value = " + permissionGiven);
        }

        viewModel.setNotificationsPermitted(permissionGiven);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity-scoped instance is shared with the other pairing fragments, so state
        // delivered here is the same state they see.
        OpenerActivityViewModel activityViewModel = new ViewModelProvider(requireActivity()).get(OpenerActivityViewModel.class);
        viewModel = new ViewModelProvider(this).get(EnableLocationViewModel.class);
        // The signal's content is not read; each emission only triggers a location request through
        // the activity view model.
        viewModel.getLocationSignal().observe(getViewLifecycleOwner(), event2 -> activityViewModel.requestLocation());

        // These observers run after viewModel is assigned, so values LiveData already holds can be
        // delivered straight to the handlers without a null viewModel.
        activityViewModel.getBluetoothState().observe(getViewLifecycleOwner(), this::handleBluetoothState);
        activityViewModel.getPermissionResult().observe(getViewLifecycleOwner(), this::handleLocationAccuracy);
        activityViewModel.getNotificationsEnabled().observe(getViewLifecycleOwner(), this::handleNotificationPermission);

        viewModel.getNavigation().observe(getViewLifecycleOwner(), this::handleNavigation);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(button)) {
            // Navigation is not decided here; the result of the check comes back through the
            // navigation LiveData observed above.
            viewModel.checkRequirements();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_opener_enable_location, container, false);

        button = view.findViewById(ResourceIds9.enable_location_button);
        button.setOnClickListener(this);

        return view;
    }
}
