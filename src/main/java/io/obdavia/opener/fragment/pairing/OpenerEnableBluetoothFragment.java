/*
 * Handles the pairing step that asks for Bluetooth to be turned on. Bluetooth state and location
 * permission results come from the activity-scoped OpenerActivityViewModel and are passed on to
 * the fragment-scoped EnableBluetoothViewModel. The button asks that view model to continue. Its
 * NEXT navigation event moves to the next screen, and its disabled signal makes the fragment ask
 * the activity view model for Bluetooth. State therefore flows from activity to fragment view
 * model, and requests flow back the other way.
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
import io.obdavia.opener.viewmodel.pairing.EnableBluetoothViewModel;
import io.obdavia.opener.viewmodel.pairing.EnableBluetoothViewModel.EnableBluetoothStep;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerEnableBluetoothFragment extends BaseOpenerEnableBluetoothFragment implements View.OnClickListener {

    public static final Logger logger = TaggedLogger.getLogger(OpenerEnableBluetoothFragment.class, "ui");

    public Button button;

    public EnableBluetoothViewModel viewModel;

    /**
     * Null events are ignored, and only NEXT leads anywhere; every other step value does nothing
     * here.
     */
    private void handleNavigation(Event2<EnableBluetoothStep> event2) {
        if (event2 != null) {
            EnableBluetoothStep step = event2.getContent();

            if (logger.isDebugEnabled()) {
                logger.debug("navigation action = " + step);
            }

            if (step == EnableBluetoothStep.NEXT) {
                getNavController().navigate(ResourceIds9.action_next);
            }
        }
    }

    /**
     * Passes the activity's location permission result to the step's view model as received,
     * without checking it.
     */
    private void handleLocationAccuracy(PermissionResult result) {
        if (logger.isInfoEnabled()) {
            logger.info("received location accuracy, accuracy = " + result);
        }

        viewModel.setLocationAccuracy(result);
    }

    /**
     * The value is forwarded unchanged, including null if the LiveData ever holds null.
     */
    private void handleBluetoothState(Boolean enabled) {
        if (logger.isInfoEnabled()) {
            logger.info("received bluetooth state, enabled = " + enabled);
        }

        viewModel.setBluetoothEnabled(enabled);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Kept as a local variable; the disabled-signal lambda below captures it, so no field is
        // needed.
        OpenerActivityViewModel activityViewModel = new ViewModelProvider(requireActivity()).get(OpenerActivityViewModel.class);
        viewModel = new ViewModelProvider(this).get(EnableBluetoothViewModel.class);
        viewModel.getNavigation().observe(getViewLifecycleOwner(), this::handleNavigation);
        // The signal's payload is ignored; each emission only triggers a Bluetooth request through
        // the activity view model.
        viewModel.getDisabledSignal().observe(getViewLifecycleOwner(), event2 -> activityViewModel.requestBluetooth());

        // These observers are registered after viewModel is assigned. LiveData delivers any value
        // it already holds once the owner is active, and both handlers dereference viewModel.
        activityViewModel.getPermissionResult().observe(getViewLifecycleOwner(), this::handleLocationAccuracy);
        activityViewModel.getBluetoothState().observe(getViewLifecycleOwner(), this::handleBluetoothState);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(button)) {
            // The button does not navigate directly; the view model decides and answers through
            // the navigation LiveData.
            viewModel.continueIfEnabled();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_opener_enable_bluetooth, container, false);

        button = view.findViewById(ResourceIds9.enable_bluetooth_button);
        button.setOnClickListener(this);

        return view;
    }
}
