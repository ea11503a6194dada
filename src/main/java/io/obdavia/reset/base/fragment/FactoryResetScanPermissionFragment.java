/*
 * The scan-permission screen of the factory reset. It links two view models: the activity-shared
 * AuthorizationLevel and a fragment-scoped ScanPermissionViewModel seeded with the device type.
 * Scan-settings results from the shared model are forwarded into the scan model. The scan model's
 * enable-location events are turned into a first-step request on the shared model. The reset
 * button starts that chain, and resolved targets from the scan model select the next destination
 * or a hand-off activity.
 */
package io.obdavia.reset.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.AuthorizationLevel;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.external_doorsensor.ui.activity.ExternalDoorSensorActivity;
import io.obdavia.factory_reset.SmartLockFactoryResetActivity;
import io.obdavia.reset.base.viewmodel.ScanPermissionViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class FactoryResetScanPermissionFragment extends HiltScanPermissionFragment implements View.OnClickListener {

    public static final Logger LOG = TaggedLogger.getLogger(FactoryResetScanPermissionFragment.class, "ui");

    public AuthorizationLevel activityViewModel;
    public ScanPermissionViewModel scanViewModel;

    public Button resetButton;

    private void onNavigationAction(Event2<ScanPermissionViewModel.ResolvedTarget> event) {
        if (event != null) {
            ScanPermissionViewModel.ResolvedTarget target = event.getContentIfNotHandled();
            // A null content means the event was already consumed, so a re-delivered event does
            // not navigate again.
            if (target == null) return;
            if (LOG.isDebugEnabled()) LOG.debug("navigation action = " + target);
            // Device selection takes precedence over whatever target was resolved.
            if (activityViewModel.needsDeviceSelection()) {
                getNavController().navigate(ResourceIds9.action_to_device_selection);
            } else if (target == ScanPermissionViewModel.ResolvedTarget.RESOLVED_GOTO_KEYTURNER) {
                Integer tempNukiId = activityViewModel.getNukiId().getValue();
                // A missing id or pin becomes -1. For example, a null id and a pin of 123456 pass
                // -1 and 123456 to the smart-lock activity.
                int nukiId = (tempNukiId == null? -1:tempNukiId);
                tempNukiId = activityViewModel.getSecurityPin().getValue();
                int securityPin = (tempNukiId == null? -1:tempNukiId);
                startActivity(SmartLockFactoryResetActivity.createIntent(requireActivity(), nukiId, securityPin));
                getActivity().finish();
            } else if (target == ScanPermissionViewModel.ResolvedTarget.RESOLVED_GOTO_OPENER) {
                getNavController().navigate(ResourceIds9.action_to_opener_reset);
            } else if (target == ScanPermissionViewModel.ResolvedTarget.RESOLVED_GOTO_DOOR) {
                getNavController().navigate(ResourceIds9.action_to_door_reset);
            } else if (target == ScanPermissionViewModel.ResolvedTarget.RESOLVED_GOTO_DOOR_SENSOR) {
                // Door-sensor resets leave this flow: the host finishes and the door-sensor
                // factory-reset activity is started.
                requireActivity().finish();
                startActivity(ExternalDoorSensorActivity.Companion.createFactoryResetIntent(requireContext()));
            }
        }
    }

    @Override
    public String getToolbarTitle() {
        return getString(ResourceIds14.factory_reset_scan_permission_title);
    }

    public final void forwardScanSettings(boolean correct) {
        if (LOG.isDebugEnabled()) LOG.debug("forwarding current scan settings, correct = " + correct);

        // Feeds the shared model's scan-settings state into the fragment's own model, which may
        // then resolve a navigation target.
        scanViewModel.onScanSettingsResult(correct);
    }

    public final void onRequestScanSettings(Event2<Object> event) {
        // Consumes the event, so a re-delivery of an already handled event sends no request.
        if ((event != null) && !event.hasBeenHandled()) {
            event.getContentIfNotHandled();
            if (LOG.isDebugEnabled()) LOG.debug("requesting correct scan settings");

            // Hands the request to the shared view model, leaving the host activity to act on it.
            activityViewModel.triggerFirstStep();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // init the view-models
        this.activityViewModel = new ViewModelProvider(requireActivity()).get(AuthorizationLevel.class);
        // Scoped to this fragment, unlike the shared model above, so its state ends with this
        // fragment.
        this.scanViewModel = new ViewModelProvider(this).get(ScanPermissionViewModel.class);
        // Must run before the observers below so the scan model knows the device type when results
        // arrive.
        scanViewModel.setDeviceType(activityViewModel.getDeviceType());

        // wire the forwarding of scan-settings
        activityViewModel.getScanSettingsCorrect().observe(getViewLifecycleOwner(), this::forwardScanSettings);

        // listen for results and navigation-actions
        scanViewModel.getResolvedTargets().observe(getViewLifecycleOwner(), this::onNavigationAction);
        scanViewModel.getEnableLocationEvents().observe(getViewLifecycleOwner(), this::onRequestScanSettings);
    }

    @Override
    public void onClick(View view) {
        // The listener reacts only to the reset button and ignores clicks on any other view.
        if (view.equals(resetButton)) {
            scanViewModel.requestEnableLocation();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_factory_reset_scan_permission, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The inflated layout must contain this button id; otherwise setOnClickListener throws.
        resetButton = view.findViewById(ResourceIds9.scan_permission_button);
        resetButton.setOnClickListener(this);
    }
}
